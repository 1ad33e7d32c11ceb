/*
 * Defines the two sides of the forgot-password flow: the view callbacks for captcha and check
 * results, and the presenter's two requests, each keyed by account and flag.
 */
package com.garsavan.spap_meeting.ui.login.forget;

import android.content.Context;

import com.garsavan.spap_meeting.base.BasePresenter;
import com.garsavan.spap_meeting.base.BaseView;

/**
 * 忘记密码
 */

public interface ForgetPasswordContract {

    interface View extends BaseView {
        void onCheckSuccess();
        void onGetCaptchaSuccess(String content);
        void getCaptchaError(String desc, int code);
    }

    /**
     * Subclasses receive the context and view through BasePresenter's constructor.
     */
    abstract static class Presenter extends BasePresenter<View> {

        public Presenter(Context context, View view) {
            super(context, view);
        }

        public abstract void checkCode(String account, String code, String flag);
        public abstract void getCaptcha(String account, String flag);
    }
}
