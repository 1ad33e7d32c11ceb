/*
 * Binds SearchContactActivity's annotated fields and click handler to views in its layout. The
 * constructor finds the views by id under the root view and stores them in the activity's fields.
 * It also attaches a click listener on cancel_tv that calls cancel(). unbind nulls those fields
 * and removes the listener, and it may run only once.
 */
package com.garsavan.spap_meeting.ui.contact.search;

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

import com.garsavan.spap_meeting.R;

public class SearchContactActivity_ViewBinding implements Unbinder {
  private SearchContactActivity target;

  private View view2131296377;

  @UiThread
  public SearchContactActivity_ViewBinding(SearchContactActivity target) {
    // The window's decor view is the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchContactActivity_ViewBinding(final SearchContactActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when a required view is missing.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRv'", RecyclerView.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
    target.searchLL = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'cancel'");
    // Kept so unbind can detach the listener later.
    view2131296377 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so cancel
    // is not called twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchContactActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mSearchEt = null;
    target.mEmptyTv = null;
    target.searchLL = null;

    view2131296377.setOnClickListener(null);
    view2131296377 = null;
  }
}
