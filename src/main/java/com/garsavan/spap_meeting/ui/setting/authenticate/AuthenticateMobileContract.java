/*
 * Declares the callbacks the presenter delivers to the captcha screen and the requests the screen
 * can ask of the presenter, joined through BasePresenter's context and view.
 */
package com.garsavan.spap_meeting.ui.setting.authenticate;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

public interface AuthenticateMobileContract {

    /**
     * Each callback reports the outcome of one presenter request, success or failure.
     */
    interface View extends BaseView {
        void updateMobileSuccess();

        void onGetCaptchaSuccess(String desc);

        void getCaptchaError(String message, int code);

        void onCheckSuccess();

        void cancellationSuccess();

        void cancellationFailed();
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        //获取验证码
        public abstract void getCaptcha(String mobile, String type);

        //校验验证码
        public abstract void checkCode(String mobile, String code, String type);

        //修改手机号
        public abstract void updateMobile(String mobile, String code);

        //注销
        public abstract void cancellation(String code);
    }
}
