/*
 * Connects the three text fields of a contact-row holder to views in its item layout, and nulls
 * them again on unbind. Each lookup is by id and must match a TextView, or ButterKnife throws
 * during construction. Because the stored target is cleared on the first unbind, a repeated unbind
 * throws IllegalStateException.
 */
package com.garsavan.spap_meeting.ui.call.recent;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class RecentCallAdapter222$ContactViewHolder_ViewBinding implements Unbinder {
  private RecentCallAdapter222.ContactViewHolder target;

  public RecentCallAdapter222$ContactViewHolder_ViewBinding(RecentCallAdapter222.ContactViewHolder target,
      View source) {
    this.target = target;

    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'nickname'", TextView.class);
    // mobile_tv exists only in the contact layout, which is why this binding has one more field
    // than the conference binding.
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile_tv, "field 'mobile'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentCallAdapter222.ContactViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickname = null;
    target.mobile = null;
    target.time = null;
  }
}
