/*
 * Looks up the fragment's RecyclerView by id in the inflated layout and assigns it to mRv, then
 * nulls it on unbind. A missing or mistyped view makes binding throw. A second unbind throws
 * because the target is cleared the first time.
 */
package com.garsavan.spap_meeting.ui.call.recent;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class RecentCallFragment_ViewBinding implements Unbinder {
  private RecentCallFragment target;

  public RecentCallFragment_ViewBinding(RecentCallFragment target, View source) {
    this.target = target;

    // fragment_call_recent must contain a RecyclerView with id recycler_view, or this lookup
    // throws.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecentCallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
