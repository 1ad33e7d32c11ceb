/*
 * Connects the two text fields of a conference-row holder to views in its item layout, and clears
 * them on unbind. The constructor looks each view up by id and type, and ButterKnife fails with an
 * exception if one is missing. unbind may run only once per binding.
 */
package com.garsavan.spap_meeting.ui.call.recent;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class RecentCallAdapter222$ConferenceViewHolder_ViewBinding implements Unbinder {
  private RecentCallAdapter222.ConferenceViewHolder target;

  public RecentCallAdapter222$ConferenceViewHolder_ViewBinding(
      RecentCallAdapter222.ConferenceViewHolder target, View source) {
    this.target = target;

    // Both ids must exist in item_call_recent_conference, which the adapter inflates for this
    // holder.
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'nickname'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentCallAdapter222.ConferenceViewHolder target = this.target;
    // target is set to null right after this check, so a second unbind reaches this throw instead
    // of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickname = null;
    target.time = null;
  }
}
