/*
 * Wires AccountBindActivity's annotated fields to views found by id under a source view, and
 * attaches a debounced click listener on the back icon that calls back(). unbind clears every
 * field and that listener; a second unbind throws.
 */
package com.garsavan.spap_meeting.ui.login.bind;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class AccountBindActivity_ViewBinding implements Unbinder {
  private AccountBindActivity target;

  /**
   * Kept so unbind can remove the click listener from the back icon.
   */
  private View view2131296326;

  public AccountBindActivity_ViewBinding(AccountBindActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AccountBindActivity_ViewBinding(final AccountBindActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    // The back icon is found once and used both for the field and for the click handler.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'back'");
    target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    view2131296326 = view;
    // The debouncing listener ignores rapid repeat clicks before calling back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
    target.mCaptchaEt = Utils.findRequiredViewAsType(source, R.id.captcha_et, "field 'mCaptchaEt'", EditText.class);
    target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mMobileEt'", EditText.class);
    target.mCaptchaTv = Utils.findRequiredViewAsType(source, R.id.captcha_tv, "field 'mCaptchaTv'", TextView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    target.mCloseCaptchaIv = Utils.findRequiredViewAsType(source, R.id.close_captcha_iv, "field 'mCloseCaptchaIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    AccountBindActivity target = this.target;
    // A second call fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mBackIv = null;
    target.mSubmitTv = null;
    target.mCaptchaEt = null;
    target.mMobileEt = null;
    target.mCaptchaTv = null;
    target.mCloseIv = null;
    target.mCloseCaptchaIv = null;

    view2131296326.setOnClickListener(null);
    view2131296326 = null;
  }
}
