/*
 * Connects ForgetPasswordActivity's @BindView fields to views looked up by id in a source view,
 * and wires the back_iv click to back(). The constructor does all lookups at once, and a required
 * view missing from the source fails there. unbind undoes the work in reverse: it nulls the fields
 * and removes the click listener.
 */
package com.garsavan.spap_meeting.ui.login.forget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Holds the back_iv view so unbind can remove its click listener.
   */
  private View view2131296326;

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // The window's decor view holds the whole content layout, so every id can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mCaptchaTv = Utils.findRequiredViewAsType(source, R.id.captcha_tv, "field 'mCaptchaTv'", TextView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
    target.mCaptchaEt = Utils.findRequiredViewAsType(source, R.id.captcha_et, "field 'mCaptchaEt'", EditText.class);
    target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mMobileEt'", EditText.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    target.mCloseCaptchaIv = Utils.findRequiredViewAsType(source, R.id.close_captcha_iv, "field 'mCloseCaptchaIv'", ImageView.class);
    target.mDividerMobile = Utils.findRequiredView(source, R.id.divider_mobile, "field 'mDividerMobile'");
    target.mDividerCode = Utils.findRequiredView(source, R.id.divider_code, "field 'mDividerCode'");
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    view2131296326 = view;
    // The debouncing listener runs doClick for a click but skips rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCaptchaTv = null;
    target.mSubmitTv = null;
    target.mCaptchaEt = null;
    target.mMobileEt = null;
    target.mCloseIv = null;
    target.mCloseCaptchaIv = null;
    target.mDividerMobile = null;
    target.mDividerCode = null;

    view2131296326.setOnClickListener(null);
    view2131296326 = null;
  }
}
