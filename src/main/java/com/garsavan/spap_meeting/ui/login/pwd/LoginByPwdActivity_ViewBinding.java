/*
 * Connects LoginByPwdActivity to its layout. The constructor fills the eight annotated view fields
 * from the source view and hooks five clickable views to back, forget, captchaLogin, agreement and
 * privacyPolicy through debouncing listeners. Each clickable view is also kept in a field so
 * unbind can detach its listener and drop the reference. unbind also nulls the activity's view
 * fields and throws if called twice.
 */
package com.garsavan.spap_meeting.ui.login.pwd;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class LoginByPwdActivity_ViewBinding implements Unbinder {

    private LoginByPwdActivity target;
    /**
     * These five fields hold the clickable views hooked up below, in order back, forget, privacy
     * policy, captcha login and agreement. They are kept only for unbind.
     */
    private View view2131296326;
    private View view2131296491;
    private View view2131296714;
    private View view2131296750;
    private View view2131297007;

    public LoginByPwdActivity_ViewBinding(LoginByPwdActivity target) {
        // Uses the window's decor view as the lookup root. Each lookup below is required and fails
        // if its view is absent.
        this(target, target.getWindow().getDecorView());
    }

    public LoginByPwdActivity_ViewBinding(final LoginByPwdActivity target, View source) {
        this.target = target;

        target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
        target.mPwdIv = Utils.findRequiredViewAsType(source, R.id.pwd_iv, "field 'mPwdIv'", ImageView.class);
        target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'mPwdEt'", EditText.class);
        target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mMobileEt'", EditText.class);
        target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
        target.mClosePwdIv = Utils.findRequiredViewAsType(source, R.id.close_pwd_iv, "field 'mClosePwdIv'", ImageView.class);
        // The two dividers are bound as plain View, so no type check applies to them.
        target.mDividerMobile = Utils.findRequiredView(source, R.id.divider_mobile, "field 'mDividerMobile'");
        target.mDividerPwd = Utils.findRequiredView(source, R.id.divider_pwd, "field 'mDividerPwd'");
        // One local is reused for each clickable view and copied into that view's own field, so
        // unbind can reach it later.
        View view;
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
        view2131296326 = view;
        // The debouncing listener suppresses clicks that arrive too close together before it calls
        // the activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_tv, "method 'forget'");
        view2131296491 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forget();
            }
        });
        view = Utils.findRequiredView(source, R.id.right_tv, "method 'captchaLogin'");
        view2131296750 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.captchaLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_agreement_tv, "method 'agreement'");
        view2131297007 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.agreement();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_policy_tv, "method 'privacyPolicy'");
        view2131296714 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.privacyPolicy();
            }
        });
    }

    @Override
    public void unbind() {
        LoginByPwdActivity target = this.target;
        // target also marks whether the binding is live, so a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSubmitTv = null;
        target.mPwdIv = null;
        target.mPwdEt = null;
        target.mMobileEt = null;
        target.mCloseIv = null;
        target.mClosePwdIv = null;
        target.mDividerMobile = null;
        target.mDividerPwd = null;

        // Removing the listeners stops the views from keeping the activity reachable through their
        // click handlers.
        view2131296326.setOnClickListener(null);
        view2131296326 = null;
        view2131296491.setOnClickListener(null);
        view2131296491 = null;
        view2131296750.setOnClickListener(null);
        view2131296750 = null;
        view2131297007.setOnClickListener(null);
        view2131297007 = null;
        view2131296714.setOnClickListener(null);
        view2131296714 = null;
    }
}
