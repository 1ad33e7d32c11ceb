/*
 * Connects ContactListActivity's view fields and its cancel click to views from a layout, and
 * clears them again in unbind. Each field is looked up by resource id and type, so a missing or
 * wrongly typed view fails while the object is being built.
 */
package com.garsavan.spap_meeting.ui.contact.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.meeting.lib_common.widget.indexbar.CubeIndexBar;
import com.garsavan.spap_meeting.R;

public class ContactListActivity_ViewBinding implements Unbinder {
  private ContactListActivity target;

  private View cancelView;

  public ContactListActivity_ViewBinding(ContactListActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  public ContactListActivity_ViewBinding(final ContactListActivity target, View source) {
    this.target = target;

    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.contact_rv, "field 'mRv'", RecyclerView.class);
    target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'mSearchRv'", RecyclerView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.mSidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSidebar'", CubeIndexBar.class);
    View view;
    // The cancel view is kept in a field so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'cancel'");
    cancelView = view;
    // Clicks are sent to the activity's cancel through a debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    ContactListActivity target = this.target;
    // target is set to null below, so calling unbind a second time throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEt = null;
    target.mRv = null;
    target.mSearchRv = null;
    target.mEmptyTv = null;
    target.llTop = null;
    target.mSidebar = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
