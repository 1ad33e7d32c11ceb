/*
 * Binds the activity's view fields to views found by id under a root view and wires the back
 * button to back(); unbind clears those fields and the back button's listener so the activity no
 * longer holds them.
 */
package com.garsavan.spap_meeting.ui.setting.authenticate;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class AuthenticateMobileCaptchaActivity_ViewBinding implements Unbinder {
  private AuthenticateMobileCaptchaActivity target;

  private View view2131296326;

  public AuthenticateMobileCaptchaActivity_ViewBinding(
      AuthenticateMobileCaptchaActivity target) {
    // With only the activity given, the window's decor view serves as the root searched for ids.
    this(target, target.getWindow().getDecorView());
  }

  public AuthenticateMobileCaptchaActivity_ViewBinding(final AuthenticateMobileCaptchaActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mTipsTwoTv = Utils.findRequiredViewAsType(source, R.id.tips_two_tv, "field 'mTipsTwoTv'", TextView.class);
    target.mTipsOneTv = Utils.findRequiredViewAsType(source, R.id.tips_one_tv, "field 'mTipsOneTv'", TextView.class);
    target.mCaptchaTv = Utils.findRequiredViewAsType(source, R.id.captcha_tv, "field 'mCaptchaTv'", TextView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
    target.mMobileTipsTv = Utils.findRequiredViewAsType(source, R.id.mobile_tips_tv, "field 'mMobileTipsTv'", TextView.class);
    target.mCaptchaEt = Utils.findRequiredViewAsType(source, R.id.captcha_et, "field 'mCaptchaEt'", EditText.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    target.mDividerCode = Utils.findRequiredView(source, R.id.divider_code, "field 'mDividerCode'");
    // The back view is kept in a field so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    view2131296326 = view;
    // The debouncing listener ignores clicks that arrive too soon after a previous one, so a
    // double tap does not run back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    AuthenticateMobileCaptchaActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTipsTwoTv = null;
    target.mTipsOneTv = null;
    target.mCaptchaTv = null;
    target.mSubmitTv = null;
    target.mMobileTipsTv = null;
    target.mCaptchaEt = null;
    target.mCloseIv = null;
    target.mDividerCode = null;

    view2131296326.setOnClickListener(null);
    view2131296326 = null;
  }
}
