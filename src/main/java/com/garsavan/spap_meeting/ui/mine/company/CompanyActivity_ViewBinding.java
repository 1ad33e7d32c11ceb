/*
 * Binds CompanyActivity's five view fields from its layout and gives the back view a debouncing
 * click listener that calls back(). unbind clears those fields and that listener, and fails if
 * called a second time. The confirm and clear views get their click handlers in the activity's
 * initListener, not here.
 */
package com.garsavan.spap_meeting.ui.mine.company;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class CompanyActivity_ViewBinding implements Unbinder {
  private CompanyActivity target;

  private View view2131296326;

  public CompanyActivity_ViewBinding(CompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompanyActivity_ViewBinding(final CompanyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the given type.
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'mContentEt'", EditText.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'mCountTv'", TextView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mSubmitTv'", TextView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    // This view is kept only so unbind can remove its click listener.
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyActivity target = this.target;
    // Setting target to null just below makes any later unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentEt = null;
    target.mTitleTv = null;
    target.mCountTv = null;
    target.mSubmitTv = null;
    target.mCloseIv = null;

    view2131296326.setOnClickListener(null);
    view2131296326 = null;
  }
}
