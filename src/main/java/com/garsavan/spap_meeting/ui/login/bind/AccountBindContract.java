package com.garsavan.spap_meeting.ui.login.bind;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

public interface AccountBindContract {
    /**
     * bindMobileByWeiChat takes the Wechat unionId, along with profile fields. The
     * activity passes gender as 0 unset, 1 male, 2 female.
     */
    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        /**
         * 获取验证码
         *
         * @param phone
         */
        public abstract void getWeiChatCaptcha(String phone);

        /**
         * 调用服务器接口绑定手机
         *
         * @param unionId
         * @param phone
         * @param captcha
         */
        public abstract void bindMobileByWeiChat(String unionId, String phone, String captcha, String name, String icon, String province, String city, String country, int gender);

    }

    /**
     * Bind failures reach the view through BaseView.onError. Captcha failures come through
     * getWeiChatCaptchaError instead.
     */
    interface View extends BaseView {
        /**
         * 成功获取到验证码
         */
        void getWeiChatCaptchaSuccess(String value);

        /**
         * 获取验证码错误
         *
         * @param errorCode
         */
        void getWeiChatCaptchaError(String msg, int errorCode);

        /**
         * 绑定成功
         */
        void bindSuccess();

    }
}
