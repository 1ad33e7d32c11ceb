/*
 * Wires a LoginByCaptchaActivity to its layout: the constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches debounced click listeners that forward taps to
 * the activity's forget, back, agreement and privacyPolicy methods. The four clickable views are
 * also kept in this object's fields so that unbind can detach their listeners. unbind clears every
 * view field and every listener, and a second call throws IllegalStateException.
 */
package com.garsavan.spap_meeting.ui.login.captcha;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class LoginByCaptchaActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value means the bindings were already
   * cleared.
   */
  private LoginByCaptchaActivity target;

  /**
   * Kept so unbind can remove the listener; the same view is also stored in target.mForgetTv.
   */
  private View forgetView;

  private View backView;

  private View userAgreementView;

  private View privacyPolicyView;

  public LoginByCaptchaActivity_ViewBinding(LoginByCaptchaActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public LoginByCaptchaActivity_ViewBinding(final LoginByCaptchaActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from source, and the AsType calls also
    // throw if the view is not of the given class; the string names the field in that error.
    target.mCaptchaTv = Utils.findRequiredViewAsType(source, R.id.captcha_tv, "field 'mCaptchaTv'", TextView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
    target.mCaptchaEt = Utils.findRequiredViewAsType(source, R.id.captcha_et, "field 'mCaptchaEt'", EditText.class);
    target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mMobileEt'", EditText.class);
    target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'mPwdEt'", EditText.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    target.mWeiChatIv = Utils.findRequiredViewAsType(source, R.id.weichat_login, "field 'mWeiChatIv'", ImageView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    target.mClosePwdIv = Utils.findRequiredViewAsType(source, R.id.close_pwd_iv, "field 'mClosePwdIv'", ImageView.class);
    target.mCloseCaptchaIv = Utils.findRequiredViewAsType(source, R.id.close_captcha_iv, "field 'mCloseCaptchaIv'", ImageView.class);
    target.mDividerMobile = Utils.findRequiredView(source, R.id.divider_mobile, "field 'mDividerMobile'");
    target.mDividerCode = Utils.findRequiredView(source, R.id.divider_code, "field 'mDividerCode'");
    target.mPwdIv = Utils.findRequiredViewAsType(source, R.id.pwd_iv, "field 'mPwdIv'", ImageView.class);
    // forget_tv is both a field and a click target, so it is found once as a plain View, then cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.forget_tv, "field 'mForgetTv' and method 'forget'");
    target.mForgetTv = Utils.castView(view, R.id.forget_tv, "field 'mForgetTv'", TextView.class);
    forgetView = view;
    // The debouncing listener drops clicks that come before the main thread has run its posted
    // reset, so a fast double tap calls forget once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forget();
      }
    });
    target.mPwdTipsTv = Utils.findRequiredViewAsType(source, R.id.pwd_tips_tv, "field 'mPwdTipsTv'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
    target.pwd_rl = Utils.findRequiredViewAsType(source, R.id.pwd_rl, "field 'pwd_rl'", RelativeLayout.class);
    target.captcha_ll = Utils.findRequiredViewAsType(source, R.id.captcha_ll, "field 'captcha_ll'", LinearLayout.class);
    target.service_ll = Utils.findRequiredViewAsType(source, R.id.service_ll, "field 'service_ll'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    // back_iv, user_agreement_tv and privacy_policy_tv have no activity field, so only this
    // binding holds a reference to them.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement_tv, "method 'agreement'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_tv, "method 'privacyPolicy'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicy();
      }
    });
  }

  @Override
  public void unbind() {
    LoginByCaptchaActivity target = this.target;
    // A null target marks an earlier unbind, so a second call throws instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCaptchaTv = null;
    target.mSubmitTv = null;
    target.mCaptchaEt = null;
    target.mMobileEt = null;
    target.mPwdEt = null;
    target.mCheckBox = null;
    target.mWeiChatIv = null;
    target.mCloseIv = null;
    target.mClosePwdIv = null;
    target.mCloseCaptchaIv = null;
    target.mDividerMobile = null;
    target.mDividerCode = null;
    target.mPwdIv = null;
    target.mForgetTv = null;
    target.mPwdTipsTv = null;
    target.mRightTv = null;
    target.pwd_rl = null;
    target.captcha_ll = null;
    target.service_ll = null;
    target.mContent = null;
    target.mScrollView = null;

    // Each anonymous listener captures target, so removing them stops these views from reaching
    // the activity after unbind.
    forgetView.setOnClickListener(null);
    forgetView = null;
    backView.setOnClickListener(null);
    backView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
