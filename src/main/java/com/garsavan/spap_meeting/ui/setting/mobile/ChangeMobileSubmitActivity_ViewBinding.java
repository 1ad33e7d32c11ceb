/*
 * Connects ChangeMobileSubmitActivity's annotated fields and click methods to views found under a
 * source view. The one-argument constructor searches the window's decor view, and each lookup uses
 * Butter Knife's required-view helpers, which throw if an id is absent or of the wrong type.
 * unbind nulls every bound field, detaches both click listeners and may run only once.
 */
package com.garsavan.spap_meeting.ui.setting.mobile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class ChangeMobileSubmitActivity_ViewBinding implements Unbinder {
  private ChangeMobileSubmitActivity target;

  /**
   * Kept so unbind can remove the click listeners set on these views.
   */
  private View backView;

  private View callServiceView;

  public ChangeMobileSubmitActivity_ViewBinding(ChangeMobileSubmitActivity target) {
    // Binds against the whole window, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeMobileSubmitActivity_ViewBinding(final ChangeMobileSubmitActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
    target.mCaptchaTv = Utils.findRequiredViewAsType(source, R.id.captcha_tv, "field 'mCaptchaTv'", TextView.class);
    target.mCaptchaEt = Utils.findRequiredViewAsType(source, R.id.captcha_et, "field 'mCaptchaEt'", EditText.class);
    target.mNewMobileEt = Utils.findRequiredViewAsType(source, R.id.new_mobile_et, "field 'mNewMobileEt'", EditText.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    target.mCloseCaptchaIv = Utils.findRequiredViewAsType(source, R.id.close_captcha_iv, "field 'mCloseCaptchaIv'", ImageView.class);
    target.mDividerMobile = Utils.findRequiredView(source, R.id.divider_mobile, "field 'mDividerMobile'");
    target.mDividerCode = Utils.findRequiredView(source, R.id.divider_code, "field 'mDividerCode'");
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backView = view;
    // DebouncingOnClickListener drops a click that follows right after one it already handled, so
    // a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_service_tv, "method 'call'");
    callServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.call();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeMobileSubmitActivity target = this.target;
    // A second unbind throws because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubmitTv = null;
    target.mCaptchaTv = null;
    target.mCaptchaEt = null;
    target.mNewMobileEt = null;
    target.mCloseIv = null;
    target.mCloseCaptchaIv = null;
    target.mDividerMobile = null;
    target.mDividerCode = null;

    backView.setOnClickListener(null);
    backView = null;
    callServiceView.setOnClickListener(null);
    callServiceView = null;
  }
}
