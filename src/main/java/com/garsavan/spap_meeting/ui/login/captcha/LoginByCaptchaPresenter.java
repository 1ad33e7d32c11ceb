/*
 * Implements the login presenter on top of CommonManager and LoginManager: each method starts a
 * remote call, runs it through RxSchedulers.io_main and reports the result to the view through an
 * ApiSubscriber. The three login methods show a loading indicator before the request and hide it
 * on error or on completion, while getCaptcha shows none. Every callback checks mView for null, so
 * a response that arrives after mView becomes null is ignored.
 */
package com.garsavan.spap_meeting.ui.login.captcha;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.manager.CommonManager;
import com.garsavan.spap_meeting.manager.LoginManager;

public class LoginByCaptchaPresenter extends LoginByCaptchaContract.Presenter {

    public LoginByCaptchaPresenter(Context context,LoginByCaptchaContract.View mView) {
        super(context, mView);
    }

    @Override
    public void getCaptcha(String mobile) {
        // Passes the literal "1" along with the number; on success, the server's desc text is
        // handed to the view as the message.
        CommonManager.getInstance().sendMsg(mobile,"1")
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void _onNext(BaseData baseData) {
                        if (mView != null)
                            mView.getCaptchaSuccess(baseData.desc);
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null)
                            mView.getCaptchaError(message,code);
                    }

                    // Left empty because this request never shows a loading indicator.
                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    @Override
    public void loginWeiChat(String unionId) {
        if (mView != null) {
            // Shown before subscribing so that it covers the whole request; it is hidden in
            // _onError or _onCompleted, never in _onNext.
            mView.showLoading();
        }
        LoginManager.getInstance().loginWeiChat(unionId)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UserViewModel>(mContext) {
                    @Override
                    protected void _onNext(UserViewModel viewModel) {
                        if (mView != null) {
                            // The indicator stays up here and is hidden by the _onCompleted that
                            // follows a normal finish.
                            mView.loginWeiChatSuccess(viewModel);
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            // Hidden here because an error ends the stream without _onCompleted,
                            // which would otherwise leave the indicator showing.
                            mView.hideLoading();
                            mView.loginWeiChatError(message,code);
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
    public void loginByCode(String tel, String code) {
        if (mView != null) {
            mView.showLoading();
        }
        LoginManager.getInstance().loginByCode(tel, code)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UserViewModel>(mContext) {
                    @Override
                    protected void _onNext(UserViewModel viewModel) {
                        if (mView != null) {
                            mView.loginSuccess(viewModel);
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Unlike the other two logins, a code-login failure goes to the
                            // general onError callback rather than a dedicated one.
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
    public void loginByPwd(String mobile, String pwd) {
        if (mView != null) {
            mView.showLoading();
        }
        // Success goes to the same loginSuccess that loginByCode uses, so the view cannot tell
        // from the callback alone which path logged in.
        LoginManager.getInstance().login(mobile, pwd)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UserViewModel>(mContext) {
                    @Override
                    protected void _onNext(UserViewModel viewModel) {
                        if (mView != null) {
                            mView.loginSuccess(viewModel);
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            mView.hideLoading();
                            // Only the code reaches the view; the subscriber's message is dropped.
                            mView.loginByPwdFailed(code);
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
