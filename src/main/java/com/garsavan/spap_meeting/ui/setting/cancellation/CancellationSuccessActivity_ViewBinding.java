/*
 * Attaches CancellationSuccessActivity to its views: the title TextView is stored in mTitleTv, and
 * taps on the back and cancel views call back and cancel, both of which log out. unbind drops the
 * field and both listeners, so the binding no longer refers to the activity.
 */
package com.garsavan.spap_meeting.ui.setting.cancellation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class CancellationSuccessActivity_ViewBinding implements Unbinder {
  private CancellationSuccessActivity target;

  private View backIvView;

  private View cancelTvView;

  public CancellationSuccessActivity_ViewBinding(CancellationSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancellationSuccessActivity_ViewBinding(final CancellationSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the required view is absent.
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
    CancellationSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;

    // Listeners are removed before the views are dropped, so a late tap cannot reach the cleared
    // activity.
    backIvView.setOnClickListener(null);
    backIvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
