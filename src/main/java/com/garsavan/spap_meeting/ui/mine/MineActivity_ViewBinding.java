/*
 * Connects MineActivity's annotated fields and click handlers to the views in its layout. The
 * constructor looks up each required view and assigns the three display fields. It attaches a
 * debouncing click listener to the back, setting, feedback and personal views, keeping each of
 * those views in a field. unbind reverses all of this: it clears the target's fields, removes the
 * listeners and drops the stored views, and it fails if called twice.
 */
package com.garsavan.spap_meeting.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  private View view2131296326;

  private View view2131296815;

  private View view2131296479;

  private View view2131296709;

  public MineActivity_ViewBinding(MineActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or has the wrong type; the quoted text names the
    // member in that error.
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", ImageView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'mNickNameTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onBack'");
    // The view is kept so unbind can later detach its listener.
    view2131296326 = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap
    // calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_ll, "method 'setting'");
    view2131296815 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_ll, "method 'feedback'");
    view2131296479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_ll, "method 'personal'");
    view2131296709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.personal();
      }
    });
  }

  @Override
  public void unbind() {
    MineActivity target = this.target;
    // A second unbind fails fast instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.mNickNameTv = null;
    target.mTimeTv = null;

    // Removing the listeners releases the anonymous classes, which hold the activity through
    // target.
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296815.setOnClickListener(null);
    view2131296815 = null;
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
    view2131296709.setOnClickListener(null);
    view2131296709 = null;
  }
}
