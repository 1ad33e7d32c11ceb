/*
 * ButterKnife binding for the enterprise code screen. The constructor finds six required views by
 * id and stores them in the activity's fields, then wires the back button to back() through a
 * debouncing click listener. unbind() clears those fields and detaches the listener, and can run
 * at most once per binding.
 */
package com.garsavan.spap_meeting.ui.setting.enterprise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class EnterpriseCommandBindActivity_ViewBinding implements Unbinder {
  private EnterpriseCommandBindActivity target;

  private View backIvView;

  @UiThread
  public EnterpriseCommandBindActivity_ViewBinding(EnterpriseCommandBindActivity target) {
    // When no root view is given, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterpriseCommandBindActivity_ViewBinding(EnterpriseCommandBindActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mSecretEt = Utils.findRequiredViewAsType(source, R.id.secret_et, "field 'mSecretEt'", EditText.class);
    target.mEnterpriseTv = Utils.findRequiredViewAsType(source, R.id.enterprise_tv, "field 'mEnterpriseTv'", TextView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'mCloseIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    // The back view is kept so unbind() can remove its listener later.
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterpriseCommandBindActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind() throws
    // IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubmitTv = null;
    target.mTimeTv = null;
    target.mSecretEt = null;
    target.mEnterpriseTv = null;
    target.mCloseIv = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
