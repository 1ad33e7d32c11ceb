/*
 * Connects SetNickNameActivity to its layout. The constructor looks up the four annotated views
 * from the source view, stores them on the activity, and wires the back icon to back() through a
 * debouncing click listener. unbind clears those references and the listener, and it can succeed
 * only once per binding.
 */
package com.garsavan.spap_meeting.ui.login.nickname;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class SetNickNameActivity_ViewBinding implements Unbinder {

    private SetNickNameActivity target;
    /**
     * Back icon view, kept only so unbind can detach its click listener.
     */
    private View view2131296326;

    public SetNickNameActivity_ViewBinding(SetNickNameActivity target) {
        // Uses the window's decor view as the lookup root. Each lookup below is required and fails
        // if its view is absent.
        this(target, target.getWindow().getDecorView());
    }

    public SetNickNameActivity_ViewBinding(final SetNickNameActivity target, View source) {
        this.target = target;

        target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
        target.mNickNameEt = Utils.findRequiredViewAsType(source, R.id.nick_name_et, "field 'mNickNameEt'", EditText.class);
        target.mCountTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'mCountTv'", TextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
        view2131296326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        SetNickNameActivity target = this.target;
        // target also marks whether the binding is live, so a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSubmitTv = null;
        target.mNickNameEt = null;
        target.mCountTv = null;
        target.mTipsTv = null;

        view2131296326.setOnClickListener(null);
        view2131296326 = null;
    }
}
