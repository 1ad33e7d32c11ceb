/*
 * Binds MeetingQRCodeActivity's views: it looks up the QR image view and routes clicks on the
 * right icon to onMore and on the back icon to back through DebouncingOnClickListener. The two
 * click views are kept so unbind can detach their listeners and release every reference. Unbind
 * may run only once.
 */
package com.garsavan.spap_meeting.ui.qrcode;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class MeetingQRCodeActivity_ViewBinding implements Unbinder {
  private MeetingQRCodeActivity target;

  private View rightIconView;

  private View backIconView;

  public MeetingQRCodeActivity_ViewBinding(MeetingQRCodeActivity target) {
    // This form binds against the activity's whole window decor view, so every looked-up id must
    // exist somewhere in that window.
    this(target, target.getWindow().getDecorView());
  }

  public MeetingQRCodeActivity_ViewBinding(final MeetingQRCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mQRIv = Utils.findRequiredViewAsType(source, R.id.qr_iv, "field 'mQRIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.right_icon, "method 'onMore'");
    rightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    MeetingQRCodeActivity target = this.target;
    // A second unbind finds target already null and throws, so the bindings are cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRIv = null;

    rightIconView.setOnClickListener(null);
    rightIconView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
