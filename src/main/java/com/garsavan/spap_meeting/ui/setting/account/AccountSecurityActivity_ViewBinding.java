/*
 * Binds AccountSecurityActivity's mobile and title text views, and wires the back, change mobile,
 * change password and cancellation rows to the activity's click methods through debouncing
 * listeners. Each clickable view is held in a field so unbind can detach its listener. unbind
 * clears the activity's fields and the target, and throws IllegalStateException if it is called
 * again. The one-argument constructor looks views up in the window's decor view, so the content
 * view must already be set.
 */
package com.garsavan.spap_meeting.ui.setting.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  private AccountSecurityActivity target;

  private View view2131296326;

  private View view2131296390;

  private View view2131296391;

  private View view2131296293;

  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or has another view type, so all six ids
    // must exist in the bound view tree.
    target.mMobileTv = Utils.findRequiredViewAsType(source, R.id.mobile_tv, "field 'mMobileTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_mobile_ll, "method 'changeMobile'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMobile();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password_ll, "method 'changePassword'");
    view2131296391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.account_cancellation_ll, "method 'accountCancellation'");
    view2131296293 = view;
    // As with the other rows, the debouncing listener drops a quick repeated tap on the
    // cancellation row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountCancellation();
      }
    });
  }

  @Override
  public void unbind() {
    AccountSecurityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind fail at the check above instead of
    // touching views that were already cleared.
    this.target = null;

    target.mMobileTv = null;
    target.mTitleTv = null;

    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296293.setOnClickListener(null);
    view2131296293 = null;
  }
}
