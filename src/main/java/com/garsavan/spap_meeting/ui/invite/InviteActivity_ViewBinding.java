/*
 * Connects InviteActivity's view fields to views found by id under a layout root, and wires the
 * back control's click to onBack. The constructors look up every view at once. unbind later drops
 * those references and the click listener, and it may be called only once per binding.
 */
package com.garsavan.spap_meeting.ui.invite;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.tabstrip.PagerSlidingTabStrip;
import com.garsavan.meeting.lib_common.widget.searchview.IconSearchView;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.widget.CustomViewPager;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View view7f090047;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_view_pager, "field 'mViewPager'", CustomViewPager.class);
    target.mInviteTv = Utils.findRequiredViewAsType(source, R.id.invite_tv, "field 'mInviteTv'", TextView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.forward_search_view, "field 'mSearchEt'", IconSearchView.class);
    target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'mSearchRv'", RecyclerView.class);
    target.mTabLl = Utils.findRequiredViewAsType(source, R.id.tab_Ll, "field 'mTabLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_tv, "method 'onBack'");
    view7f090047 = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a fast double tap
    // does not call onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here makes any later unbind call throw at the check above instead of clearing
    // the fields again.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mInviteTv = null;
    target.mSearchEt = null;
    target.mSearchRv = null;
    target.mTabLl = null;

    // Removing the listener stops the back view from keeping a reference to the activity after
    // unbinding.
    view7f090047.setOnClickListener(null);
    view7f090047 = null;
  }
}
