/*
 * Binds LoginActivity's view fields to views found under a root view and wires the back and
 * agreement clicks; unbind undoes all of it. The one-argument constructor uses the window's decor
 * view as that root. ButterKnife's findRequired* helpers throw when an id is missing or has the
 * wrong type, so layout mismatches fail at bind time. DebouncingOnClickListener drops rapid
 * repeated clicks.
 */
package com.garsavan.spap_meeting.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The clickable views are kept so unbind can clear their listeners.
   */
  private View backIvView;

  private View agreementTvView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mCaptchaTv = Utils.findRequiredViewAsType(source, R.id.captcha_tv, "field 'mCaptchaTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
    target.mCaptchaEt = Utils.findRequiredViewAsType(source, R.id.captcha_et, "field 'mCaptchaEt'", EditText.class);
    target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mMobileEt'", EditText.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    target.mWeiChatIv = Utils.findRequiredViewAsType(source, R.id.weichat_login, "field 'mWeiChatIv'", TextView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    target.mCloseCaptchaIv = Utils.findRequiredViewAsType(source, R.id.close_captcha_iv, "field 'mCloseCaptchaIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement_tv, "method 'agreement'");
    agreementTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.mCaptchaTv = null;
    target.mTitleTv = null;
    target.mSubmitTv = null;
    target.mCaptchaEt = null;
    target.mMobileEt = null;
    target.mCheckBox = null;
    target.mWeiChatIv = null;
    target.mCloseIv = null;
    target.mCloseCaptchaIv = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    backIvView.setOnClickListener(null);
    backIvView = null;
    agreementTvView.setOnClickListener(null);
    agreementTvView = null;
  }
}
