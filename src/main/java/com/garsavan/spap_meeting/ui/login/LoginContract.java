/*
 * Contract between the login screen and its presenter. View lists the result callbacks the
 * presenter reports into, and Presenter declares the three requests a View triggers: captcha,
 * phone login and WeChat login. The Context and View given to the Presenter constructor are passed
 * on to BasePresenter.
 */
package com.garsavan.spap_meeting.ui.login;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;
import com.garsavan.spap_meeting.data.model.viewmodel.UserViewModel;

public interface LoginContract {
    interface View extends BaseView {
        void getCaptchaSuccess();

        void getCaptchaError(String message, int code);

        void loginSuccess(UserViewModel userViewModel);

        void loginWeiChatSuccess(UserViewModel userViewModel);

        void loginWeiChatError(String message, int code);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        /** 获取验证码 */
        public abstract void getCaptcha(String phone);

        /** 登录 */
        public abstract void login(String phone, String validCode);

        /** 微信登录 */
        public abstract void loginWeiChat(String unionid);
    }
}
