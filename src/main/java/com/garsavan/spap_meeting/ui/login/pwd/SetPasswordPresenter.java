/*
 * Runs the two password requests for SetPasswordContract's view. Each one shows the loading
 * indicator, subscribes through ApiSubscriber, sends errors to onError, and hides the indicator on
 * error or completion. A result alone does not hide the indicator, so the dialog stays up until
 * completion or an error arrives.
 */
package com.garsavan.spap_meeting.ui.login.pwd;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.manager.UserManager;

public class SetPasswordPresenter extends SetPasswordContract.Presenter {

    public SetPasswordPresenter(Context context, SetPasswordContract.View view) {
        super(context, view);
    }

    @Override
    public void setPassword(String password) {
        if (mView != null) {
            mView.showLoading();
        }
        UserManager.getInstance().setPassword(password)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<Boolean>(mContext) {
                    @Override
                    protected void _onNext(Boolean isSuccess) {
                        if (mView != null) {
                            // "1" is stored whenever a result arrives while a view is attached,
                            // whether isSuccess is true or false. Nothing is stored if mView is
                            // null at that point.
                            UserSP.getInstance().setIsPwd("1");
                            mView.onSuccess(isSuccess);
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(message, code);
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

    @Override
    public void forgetPassword(String mobile, String password) {
        if (mView != null) {
            mView.showLoading();
        }
        // The request carries both the mobile number and the new password; its result is a
        // BaseData rather than a Boolean.
        UserManager.getInstance().forgetPwd(mobile,password)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void _onNext(BaseData baseData) {
                        if (mView != null) {
                            // The BaseData content is not inspected, so any emitted item counts as
                            // success and the view runs its reset-mode branch.
                            mView.onSuccess(true);
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(message, code);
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
