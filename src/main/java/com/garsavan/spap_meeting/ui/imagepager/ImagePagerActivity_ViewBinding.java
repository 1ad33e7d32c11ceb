/*
 * Wires ImagePagerActivity's pager and counter fields and its back icon to views in the layout,
 * and undoes that wiring on unbind. The one-argument constructor searches the window's decor view.
 * The two-argument one fails if either view is missing or of the wrong type, and routes back-icon
 * clicks through a debouncing listener to back().
 */
package com.garsavan.spap_meeting.ui.imagepager;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.meeting.lib_common.widget.ViewPagerFixed;
import com.garsavan.spap_meeting.R;

public class ImagePagerActivity_ViewBinding implements Unbinder {
  private ImagePagerActivity target;

  private View backIvView;

  public ImagePagerActivity_ViewBinding(ImagePagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImagePagerActivity_ViewBinding(final ImagePagerActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPagerFixed.class);
    target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'mNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ImagePagerActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mNumberTv = null;

    // Removing the listener drops the reference to the activity that its click handler holds.
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
