/*
 * Sends the settings requests through LoginManager and UserManager and answers the view from
 * ApiSubscriber callbacks. Every callback checks mView first, because unSubscribe sets it to null
 * when the screen is destroyed. Camera and microphone share update, which differs only in the
 * request and in which success callback it runs.
 */
package com.garsavan.spap_meeting.ui.setting;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.manager.LoginManager;
import com.garsavan.spap_meeting.manager.UserManager;

import io.reactivex.Observable;

public class SettingPresenter extends SettingContract.Presenter {

    public SettingPresenter(Context context, SettingContract.View view) {
        super(context, view);
    }

    /**
     * The account is logged out on this device whatever the server answers.
     */
    @Override
    public void loginOut() {
        LoginManager.getInstance().loginOut()
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void _onNext(BaseData data) {
                    }

                    @Override
                    protected void _onCompleted() {
                        // Completion, not _onNext, ends the logout, so the view is told once the
                        // stream finishes.
                        if (mView != null) {
                            mView.loginOutFinished();
                        }
                    }

                    @Override
                    protected void _onError(String msg, int code) {
                        if (mView != null) {
                            mView.loginOutFinished();
                        }
                    }
                });
    }

    @Override
    public void updateCamera(int isUseCamera) {
        // Runs only after update has checked that mView is set and that the server answered true.
        update(UserManager.getInstance().updateCamera(isUseCamera), () -> mView.updateCameraSuccess());
    }

    @Override
    public void updateMicrophone(int isUseMicrophone) {
        update(UserManager.getInstance().updateMicrophone(isUseMicrophone), () -> mView.updateMicrophoneSuccess());
    }

    private void update(Observable<Boolean> request, Runnable onSuccess) {
        request.compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<Boolean>(mContext) {
                    @Override
                    protected void _onNext(Boolean ok) {
                        // A false answer calls neither success nor onError, so the switch keeps
                        // its pre-tap state.
                        if (mView != null && ok) {
                            onSuccess.run();
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                    }

                    @Override
                    protected void _onError(String msg, int code) {
                        if (mView != null) {
                            // SettingActivity shows msg in a toast here.
                            mView.onError(msg, code);
                        }
                    }
                });
    }
}
