/*
 * Binds AboutActivity's three text fields and four clickable rows to views in the activity's
 * layout. When no source is passed, the views are looked up from the window's decor view. Each row
 * gets a DebouncingOnClickListener that forwards to the matching activity method, and the row view
 * is kept in a field so unbind can remove that listener. unbind nulls the target and its fields
 * and detaches every listener; a second call throws IllegalStateException.
 */
package com.garsavan.spap_meeting.ui.setting.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view2131296326;

  private View view2131297002;

  private View view2131297006;

  private View view2131296713;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or has another view type, so the view tree
    // must contain all seven ids.
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.about_version_code, "field 'mVersionTv'", TextView.class);
    target.mRemindTv = Utils.findRequiredViewAsType(source, R.id.update_remind, "field 'mRemindTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    view2131296326 = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_version_rl, "method 'checkVersion'");
    view2131297002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement_rl, "method 'userAgreement'");
    view2131297006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_rl, "method 'privacyPolicy'");
    view2131296713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyPolicy();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.mVersionTv = null;
    target.mRemindTv = null;
    target.mTitleTv = null;

    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131297002.setOnClickListener(null);
    view2131297002 = null;
    view2131297006.setOnClickListener(null);
    view2131297006 = null;
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
  }
}
