/*
 * Butter Knife binding that finds the fragment's input field and key grid in the inflated view and
 * wires the call button to call(). unbind() clears these references and the listener, and throws
 * if it is called a second time.
 */
package com.garsavan.spap_meeting.ui.call.call;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class CallFragment_ViewBinding implements Unbinder {
  private CallFragment target;

  private View callView;

  public CallFragment_ViewBinding(final CallFragment target, View source) {
    this.target = target;

    View view;
    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'mInputEt'", EditText.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_keyboard, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.call_iv, "method 'call'");
    callView = view;
    // DebouncingOnClickListener ignores clicks that come in rapid succession, so call() is not run
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
  }

  @Override
  public void unbind() {
    CallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputEt = null;
    target.gridView = null;

    // Removing the listener drops the view's reference to the fragment.
    callView.setOnClickListener(null);
    callView = null;
  }
}
