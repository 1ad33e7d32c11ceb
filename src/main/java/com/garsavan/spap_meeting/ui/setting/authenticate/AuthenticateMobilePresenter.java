/*
 * Carries out the captcha screen's four server requests through CommonManager and UserManager,
 * subscribing with ApiSubscriber so results arrive in _onNext, _onError and _onCompleted. Each
 * callback first checks that a view is still attached and then reports to it. Every request except
 * sending a code shows the loading dialog first and hides it on error or completion. Request type
 * strings are passed through unchanged from the activity.
 */
package com.garsavan.spap_meeting.ui.setting.authenticate;

import android.content.Context;

import com.garsavan.meeting.lib_common.rx.RxSchedulers;
import com.garsavan.spap_meeting.base.BaseData;
import com.garsavan.spap_meeting.data.api.ApiSubscriber;
import com.garsavan.spap_meeting.data.api.ResponseState;
import com.garsavan.spap_meeting.data.model.response.UserInfoData;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.manager.CommonManager;
import com.garsavan.spap_meeting.manager.UserManager;

public class AuthenticateMobilePresenter extends AuthenticateMobileContract.Presenter {

    public AuthenticateMobilePresenter(Context context, AuthenticateMobileContract.View view) {
        super(context, view);
    }

    /**
     * @param type 类型  2 忘记登录密码（修改密码）  3 更换手机号  5 注销验证码
     */
    @Override
    public void getCaptcha(String mobile, String type) {
        // No loading dialog here; the activity's countdown already marks that a send is in
        // progress.
        CommonManager.getInstance().sendMsg(mobile, type)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {

                    @Override
                    protected void _onNext(BaseData baseData) {
                        if (mView != null) {
                            // desc from the response is handed on; the activity only displays it
                            // in debug builds.
                            mView.onGetCaptchaSuccess(baseData.desc);
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            // Failures go to getCaptchaError rather than onError, so the activity
                            // shows them in a dialog.
                            mView.getCaptchaError(message, code);
                        }
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    /**
     * @param type 类型 2 忘记登录密码(修改登录密码) 3 更换手机号
     */
    @Override
    public void checkCode(String mobile, String code, String type) {
        // A null view skips the dialog, but the request is still sent.
        if (mView != null) {
            mView.showLoading();
        }
        CommonManager.getInstance().check_code(mobile, code, type)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void _onNext(BaseData baseData) {
                        if (mView != null) {
                            // Loading is not hidden here; only _onError and _onCompleted hide it.
                            mView.onCheckSuccess();
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            // Errors must hide the dialog themselves, because an Rx stream that
                            // errors does not also complete.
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
    public void updateMobile(String mobile, String code) {
        if (mView != null) {
            mView.showLoading();
        }
        UserManager.getInstance().updateMobile(mobile, code)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void _onNext(BaseData baseData) {
                        if (mView != null) {
                            mView.updateMobileSuccess();
                            // Writes the new mobile into the cached user info after the server
                            // accepts it, so later reads get the changed number; this happens only
                            // while a view is attached.
                            UserInfoData userInfo = UserSP.getInstance().getUserInfo();
                            userInfo.mobile = mobile;
                            UserSP.getInstance().setUserInfo(userInfo);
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
    public void cancellation(String code) {
        if (mView != null) {
            mView.showLoading();
        }
        UserManager.getInstance().cancellation(code)
                .compose(RxSchedulers.io_main())
                .subscribe(new ApiSubscriber<BaseData>(mContext) {
                    @Override
                    protected void _onNext(BaseData baseData) {
                        if (mView != null) {
                            // Reports success to the view, which navigates to the cancellation
                            // success screen.
                            mView.cancellationSuccess();
                        }
                    }

                    @Override
                    protected void _onError(String message, int code) {
                        if (mView != null) {
                            mView.hideLoading();
                            // The CancellationFailed code is an expected refusal and opens the
                            // failure screen; any other code goes to the generic onError toast.
                            if (code == ResponseState.CancellationFailed.getCode()) {
                                mView.cancellationFailed();
                            } else {
                                mView.onError(message, code);
                            }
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
