/*
 * Connects PhoneContactFragment's four view fields to the views with the matching ids in the
 * inflated layout, and sets them back to null on unbind. The fragment's code only uses these
 * fields while a binding is active.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavan.meeting.lib_common.widget.indexbar.CubeIndexBar;
import com.garsavan.spap_meeting.R;

public class PhoneContactFragment_ViewBinding implements Unbinder {
  private PhoneContactFragment target;

  @UiThread
  public PhoneContactFragment_ViewBinding(PhoneContactFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name goes into the error.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.contact_rv, "field 'mRv'", RecyclerView.class);
    target.mSidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSidebar'", CubeIndexBar.class);
    target.mContactRl = Utils.findRequiredViewAsType(source, R.id.contact_rl, "field 'mContactRl'", RelativeLayout.class);
    target.mEmptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'mEmptyRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneContactFragment target = this.target;
    // Clearing target makes unbind a one-time call, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mSidebar = null;
    target.mContactRl = null;
    target.mEmptyRl = null;
  }
}
