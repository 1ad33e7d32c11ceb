/*
 * Binds CancellationFailedActivity's title text view and routes taps on the back and cancel views
 * to its back and cancel methods; unbind clears the field and listeners again. The one-argument
 * constructor passes the window's decor view as the search root.
 */
package com.garsavan.spap_meeting.ui.setting.cancellation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class CancellationFailedActivity_ViewBinding implements Unbinder {
  private CancellationFailedActivity target;

  private View backIvView;

  private View cancelTvView;

  public CancellationFailedActivity_ViewBinding(CancellationFailedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancellationFailedActivity_ViewBinding(final CancellationFailedActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or is not a TextView; the quoted name
    // labels that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'cancel'");
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    CancellationFailedActivity target = this.target;
    // target is cleared before the fields, so any later unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
