/*
 * Declares the login screen's view callbacks and the abstract presenter that drives them. The
 * screen calls a Presenter method to request an SMS captcha or to log in by code, password or
 * WeChat union id, and the presenter answers through the matching View success or failure method.
 */
package com.garsavan.spap_meeting.ui.login.captcha;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;

/**
 * 登录契约
 */
public interface LoginByCaptchaContract {
    interface View extends BaseView {

        void getCaptchaSuccess(String msg);

        void getCaptchaError(String msg, int code);

        void loginSuccess(UserViewModel viewModel);//登录成功

        /**
         * Receives only the error code, while the other failure callbacks also get a message.
         */
        void loginByPwdFailed(int code);//密码登录失败

        void loginWeiChatSuccess(UserViewModel viewModel);//登录微信成功

        void loginWeiChatError(String msg, int code);//登录微信失败
    }

    abstract class Presenter extends BasePresenter<LoginByCaptchaContract.View> {
        public Presenter(Context context, LoginByCaptchaContract.View mView) {
            super(context, mView);
        }

        public abstract void getCaptcha(String mobile);

        public abstract void loginWeiChat(String unionId);

        public abstract void loginByCode(String tel, String code);

        public abstract void loginByPwd(String mobile, String pwd);//通过用户名和密码登录
    }
}
