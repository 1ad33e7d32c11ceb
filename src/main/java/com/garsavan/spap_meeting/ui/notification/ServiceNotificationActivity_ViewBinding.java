/*
 * Connects ServiceNotificationActivity to its layout. The constructor finds the clear-button text,
 * the list, the empty text and the refresh layout and stores them in the activity's public fields,
 * then makes the back icon call back(). Only the back icon is wired here; the other listeners are
 * set by the activity in initListener. unbind clears those fields, detaches the back listener, and
 * throws if run a second time.
 */
package com.garsavan.spap_meeting.ui.notification;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garsavan.spap_meeting.R;

public class ServiceNotificationActivity_ViewBinding implements Unbinder {
  private ServiceNotificationActivity target;

  private View view2131296326;

  public ServiceNotificationActivity_ViewBinding(ServiceNotificationActivity target) {
    // Looks views up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceNotificationActivity_ViewBinding(final ServiceNotificationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type.
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mRightTv'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRv'", RecyclerView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ServiceNotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRightTv = null;
    target.mRv = null;
    target.mEmptyTv = null;
    target.mSmartRefreshLayout = null;

    // Detaching the listener drops its captured reference to the activity.
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
  }
}
