/*
 * Signs a user in with an account and password for the login view. It shows the loading indicator,
 * subscribes to LoginManager's login stream through ApiSubscriber, and passes the resulting
 * UserViewModel or the error to the view. Every callback checks mView first, so a view that is
 * null by then receives nothing.
 */
package com.garsavan.spap_meeting.ui.login.pwd;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.manager.LoginManager;

public class LoginByPwdPresenter extends LoginByPwdContract.Presenter {

    public LoginByPwdPresenter(Context context, LoginByPwdContract.View view) {
        super(context, view);
    }

    @Override
    public void login(String account, String password) {
        if (mView != null) {
            mView.showLoading();
        }

        // The indicator is hidden only in _onError and _onCompleted; _onNext hands the user to
        // loginSuccess and leaves the dialog to the completion callback.
        LoginManager.getInstance().login(account, password)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UserViewModel>(mContext) {
                    @Override
                    protected void _onNext(UserViewModel userViewModel) {
                        if (mView != null) {
                            mView.loginSuccess(userViewModel);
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
