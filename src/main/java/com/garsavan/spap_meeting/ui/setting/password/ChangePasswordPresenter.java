/*
 * Sends the password change through UserManager and reports back to the view. RxSchedulers.io_main
 * runs the request off the main thread and delivers results on it. Loading is shown before
 * subscribing. An error hides the loading and forwards the message, success calls onSuccess and
 * records the change in UserSP, and completion hides the loading. Each callback first checks that
 * mView is non-null.
 */
package com.garsavan.spap_meeting.ui.setting.password;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.manager.UserManager;

public class ChangePasswordPresenter extends ChangePasswordContract.Presenter {

    public ChangePasswordPresenter(Context context, ChangePasswordContract.View view) {
        super(context, view);
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword) {
        if (mView != null) {
            mView.showLoading();
        }
        UserManager.getInstance().updatePassword(oldPassword, newPassword)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void _onNext(BaseData baseData) {
                        if (mView != null) {
                            mView.onSuccess();
                            // The flag is written only when a view is still attached.
                            UserSP.getInstance().setIsChangePwd(true);
                        }
                    }

                    @Override
                    protected void _onError(String errMsg, int errCode) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(errMsg, errCode);
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // On success the loading is hidden here, after onSuccess, since _onNext
                        // does not hide it.
                        if (mView != null) {
                            mView.hideLoading();
                        }
                    }
                });
    }
}
