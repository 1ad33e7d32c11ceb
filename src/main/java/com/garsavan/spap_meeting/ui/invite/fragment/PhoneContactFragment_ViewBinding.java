/*
 * Binds PhoneContactFragment's four views by id: the contact RecyclerView, the CubeIndexBar
 * sidebar, the RelativeLayout that holds the list, and the empty-state TextView. Each view is
 * required and must have the expected type. unbind sets all four fields to null and drops the
 * target.
 */
package com.garsavan.spap_meeting.ui.invite.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavan.meeting.lib_common.widget.indexbar.CubeIndexBar;
import com.garsavan.spap_meeting.R;

public class PhoneContactFragment_ViewBinding implements Unbinder {
  private PhoneContactFragment target;

  @UiThread
  public PhoneContactFragment_ViewBinding(PhoneContactFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.contact_rv, "field 'mRv'", RecyclerView.class);
    target.mSidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSidebar'", CubeIndexBar.class);
    target.mContactRl = Utils.findRequiredViewAsType(source, R.id.contact_rl, "field 'mContactRl'", RelativeLayout.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneContactFragment target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mSidebar = null;
    target.mContactRl = null;
    target.mEmptyTv = null;
  }
}
