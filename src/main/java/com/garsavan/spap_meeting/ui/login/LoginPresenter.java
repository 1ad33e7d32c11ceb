/*
 * Drives the login screen's three network actions for its view: code-based login, the captcha
 * request and loginWeiChat. Each one builds an observable from LoginManager or CommonManager and
 * passes it through the RxSchedulers.io_main transformer. It then subscribes with an
 * ApiSubscriber, whose _onNext, _onError and _onCompleted hooks forward results to mView. Every
 * hook checks mView for null first, so a callback that arrives after the view is gone does
 * nothing. Both login calls show a loading indicator up front and hide it on error or completion,
 * while the captcha call shows none.
 */
package com.garsavan.spap_meeting.ui.login;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;
import com.garsavan.spap_meeting.manager.CommonManager;
import com.garsavan.spap_meeting.manager.LoginManager;

/**
 * **************************************************
 * 类名称: LoginPresenter
 * <p>
 * 类描述: 登陆
 */
public class LoginPresenter extends LoginContract.Presenter {

    public LoginPresenter(Context context, LoginContract.View view) {
        super(context, view);
    }

    @Override
    public void login(String phone, String validCode) {
        // Loading is shown before subscribing. On success it is hidden by _onCompleted rather than
        // _onNext, so the view gets loginSuccess while the indicator is still up.
        if (mView != null) {
            mView.showLoading();
        }
        LoginManager.getInstance().login(phone, validCode)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<UserViewModel>(mContext) {
                    @Override
                    protected void _onNext(UserViewModel userViewModel) {
                        if (mView != null) {
                            mView.loginSuccess(userViewModel);
                        }
                    }

                    @Override
                    protected void _onError(String message, int errorCode) {
                        // An Rx stream ends with either an error or a completion, never both, so
                        // the indicator must also be hidden here before the error is passed on.
                        if (mView != null) {
                            mView.hideLoading();
                            mView.onError(message, errorCode);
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
    public void getCaptcha(String mobile) {
        // Asks CommonManager to send a message to the given mobile with the fixed second argument
        // "1". No loading indicator is shown, and success or failure goes to the view's captcha
        // callbacks.
        CommonManager.getInstance().sendMsg(mobile, "1")
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void _onNext(BaseData baseData) {
                        if (mView != null) {
                            mView.getCaptchaSuccess();
                        }
                    }

                    @Override
                    protected void _onError(String message, int errorCode) {
                        if (mView != null) {
                            mView.getCaptchaError(message, errorCode);
                        }
                    }

                    // Nothing to do on completion, because no loading indicator was shown for this
                    // request.
                    @Override
                    protected void _onCompleted() {
                    }
                });
    }

    @Override
    public void loginWeiChat(String unionId) {
        if (mView != null) {
            mView.showLoading();
        }
        // Uses the same loading lifecycle as login: shown first, then hidden on error or
        // completion. Results go to the loginWeiChat callbacks instead of the login ones.
        LoginManager.getInstance().loginWeiChat(unionId).compose(RxSchedulers.io_main()).subscribe(new ApiSubscriber<UserViewModel>(mContext) {
            @Override
            protected void _onNext(UserViewModel userViewModel) {
                if (mView != null) {
                    mView.loginWeiChatSuccess(userViewModel);
                }
            }

            @Override
            protected void _onError(String message, int errorCode) {
                if (mView != null) {
                    mView.hideLoading();
                    mView.loginWeiChatError(message, errorCode);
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
