/*
 * Butter Knife binding that assigns the contact screen's search field, containers, list and index
 * bar from the inflated view by id. Each lookup is required, so a missing id fails at bind time.
 * unbind() nulls every one of these fields and throws if it is called twice.
 */
package com.garsavan.spap_meeting.ui.call.contact;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavan.meeting.lib_common.widget.indexbar.CubeIndexBar;
import com.garsavan.spap_meeting.R;

public class CallContactFragment_ViewBinding implements Unbinder {
  private CallContactFragment target;

  public CallContactFragment_ViewBinding(CallContactFragment target, View source) {
    this.target = target;

    target.mSearchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'mSearchTv'", TextView.class);
    target.mContactRl = Utils.findRequiredViewAsType(source, R.id.contact_rl, "field 'mContactRl'", RelativeLayout.class);
    target.mEmptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'mEmptyRl'", RelativeLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.contact_rv, "field 'mRv'", RecyclerView.class);
    // The index bar is bound like the other fields, so it is available when the fragment's
    // initView runs.
    target.mSidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSidebar'", CubeIndexBar.class);
  }

  @Override
  public void unbind() {
    CallContactFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTv = null;
    target.mContactRl = null;
    target.mEmptyRl = null;
    target.mRv = null;
    // Clearing the fields drops the fragment's references to the destroyed view tree.
    target.mSidebar = null;
  }
}
