/*
 * Binds InviteActivity's view fields and its back-button click. The constructor looks up each id
 * under the given root and wires back_tv to onBack. A missing view or a view of the wrong type
 * fails with an exception naming the field. unbind reverses all of it.
 */
package com.garsavan.spap_meeting.ui.meeting.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.tabstrip.PagerSlidingTabStrip;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.widget.CustomViewPager;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  /**
   * Holds the back_tv view so that unbind can remove its click listener.
   */
  private View view7f090045;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // This form uses the window's decor view as the root, so the activity's content view must be
    // set first or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_view_pager, "field 'mViewPager'", CustomViewPager.class);
    target.mAddTv = Utils.findRequiredViewAsType(source, R.id.add_tv, "field 'mAddTv'", TextView.class);
    target.mInviteTv = Utils.findRequiredViewAsType(source, R.id.invite_tv, "field 'mInviteTv'", TextView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRv'", RecyclerView.class);
    target.mSerachRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'mSerachRv'", RecyclerView.class);
    target.mTabLl = Utils.findRequiredViewAsType(source, R.id.tab_Ll, "field 'mTabLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_tv, "method 'onBack'");
    view7f090045 = view;
    // DebouncingOnClickListener ignores a second click that comes right after the first, so a
    // double tap calls onBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    // Calling unbind a second time throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mAddTv = null;
    target.mInviteTv = null;
    target.mSearchEt = null;
    target.mRv = null;
    target.mSerachRv = null;
    target.mTabLl = null;

    view7f090045.setOnClickListener(null);
    view7f090045 = null;
  }
}
