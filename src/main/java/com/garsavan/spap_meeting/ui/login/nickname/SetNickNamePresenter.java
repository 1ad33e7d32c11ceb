/*
 * Sends a new nickname through UserManager on a stream scheduled from io to main and passes the
 * outcome to the view. The loading dialog opens before the request and closes on error or
 * completion. On a true result a stored flag is set before the view is told.
 */
package com.garsavan.spap_meeting.ui.login.nickname;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.manager.UserManager;

public class SetNickNamePresenter extends SetNickNameContract.Presenter {

    public SetNickNamePresenter(Context context, SetNickNameContract.View view) {
        super(context, view);
    }

    @Override
    public void setNickName(String nickName) {
        // Each view call is guarded because mView can be null. In that case the request still
        // runs, but no UI is touched, and the flag write in _onNext is skipped as well, since it
        // sits inside the same guard.
        if (mView != null) {
            mView.showLoading();
        }

        UserManager.getInstance().updateNickName(nickName)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<Boolean>(mContext) {
                    @Override
                    protected void _onNext(Boolean success) {
                        if (mView != null){
                            // The flag is stored only when the nickname was set, before the view
                            // reacts to it.
                            if (Boolean.TRUE.equals(success)) {
                                UserSP.getInstance().setIsNickName("1");
                            }
                            mView.onSuccess(success);
                        }
                    }

                    @Override
                    protected void _onError(String errorMsg, int statusCode) {
                        if (mView != null){
                            // Loading is hidden here before the error is shown, because in Rx a
                            // stream that errors does not also complete.
                            mView.hideLoading();
                            mView.onError(errorMsg,statusCode);
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                       if (mView != null) {
                           mView.hideLoading();
                       }
                    }
                });
    }
}
