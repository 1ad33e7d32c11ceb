/*
 * Connects ChangePasswordActivity's annotated fields and click methods to views under a given root
 * view. The one-argument constructor uses the window's decor view as that root. Each required
 * lookup fails with the quoted description when an id is missing or has the wrong type. Clicks on
 * close_new_iv, back_iv and forget_tv go through debounced listeners to closeNew, back and forget.
 * Those three views are kept in fields so unbind can detach their listeners. unbind clears every
 * bound field and works once; a second call throws.
 */
package com.garsavan.spap_meeting.ui.setting.password;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ChangePasswordActivity target;

  /**
   * Holds the close_new_iv view so its listener can be removed in unbind.
   */
  private View view7f090091;

  private View view7f090046;

  private View view7f0900eb;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
    target.mNewEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'mNewEt'", EditText.class);
    target.mOldEt = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'mOldEt'", EditText.class);
    // One lookup serves both the mCloseNewIv field and the closeNew click method, so the
    // description names both.
    view = Utils.findRequiredView(source, R.id.close_new_iv, "field 'mCloseNewIv' and method 'closeNew'");
    target.mCloseNewIv = Utils.castView(view, R.id.close_new_iv, "field 'mCloseNewIv'", ImageView.class);
    view7f090091 = view;
    // The debouncing wrapper filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeNew();
      }
    });
    target.mCloseOldIv = Utils.findRequiredViewAsType(source, R.id.close_old_iv, "field 'mCloseOldIv'", ImageView.class);
    target.mPwdIv = Utils.findRequiredViewAsType(source, R.id.pwd_iv, "field 'mPwdIv'", ImageView.class);
    target.mDividerNew = Utils.findRequiredView(source, R.id.divider_new, "field 'mDividerNew'");
    target.mDividerOld = Utils.findRequiredView(source, R.id.divider_old, "field 'mDividerOld'");
    // back_iv and forget_tv are not stored in activity fields, only in this binding, and are used
    // only for their clicks.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    view7f090046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_tv, "method 'forget'");
    view7f0900eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forget();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Guards against a second unbind, after which the fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipsTv = null;
    target.mTitleTv = null;
    target.mSubmitTv = null;
    target.mNewEt = null;
    target.mOldEt = null;
    target.mCloseNewIv = null;
    target.mCloseOldIv = null;
    target.mPwdIv = null;
    target.mDividerNew = null;
    target.mDividerOld = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // click classes.
    view7f090091.setOnClickListener(null);
    view7f090091 = null;
    view7f090046.setOnClickListener(null);
    view7f090046 = null;
    view7f0900eb.setOnClickListener(null);
    view7f0900eb = null;
  }
}
