/*
 * Wires the add-contact screen's three clickable views to its handler methods. The constructor
 * finds each view by id, failing if one is absent, keeps a reference to it and installs a
 * debouncing click listener that calls the matching method on the activity. unbind detaches all
 * three listeners and drops the references, and it may run only once.
 */
package com.garsavan.spap_meeting.ui.contact.add;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class AddContactActivity_ViewBinding implements Unbinder {
  private AddContactActivity target;

  /**
   * The three view fields are kept only so that unbind can detach their click listeners later.
   */
  private View view2131296806;

  private View view2131296326;

  private View view2131296316;

  public AddContactActivity_ViewBinding(AddContactActivity target) {
    // Binds against the activity window's decor view, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddContactActivity_ViewBinding(final AddContactActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_tv, "method 'search'");
    view2131296806 = view;
    // DebouncingOnClickListener lets rapid repeated taps trigger only one handler call, so a
    // double tap does not open the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_mobile_rl, "method 'addMobile'");
    view2131296316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMobile();
      }
    });
  }

  @Override
  public void unbind() {
    // The shared target field is checked and cleared first, so a second unbind throws before
    // touching the view fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
  }
}
