/*
 * Binds the layout's views into the activity's public fields by id and wires the back button to
 * back(); unbind releases all of it. Each lookup is required, so a missing id or a wrong view type
 * fails while the binding is being built.
 */
package com.garsavan.spap_meeting.ui.mine.nickname;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class UpdateNickNameActivity_ViewBinding implements Unbinder {
    private UpdateNickNameActivity target;

    private View backView;
    public UpdateNickNameActivity_ViewBinding(UpdateNickNameActivity target) {
        // Uses the window's decor view as the root, so the content layout has to be set already.
        this(target, target.getWindow().getDecorView());
    }

    public UpdateNickNameActivity_ViewBinding(final UpdateNickNameActivity target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'mSubmitTv'", TextView.class);
        target.mContentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'mContentEt'", EditText.class);
        target.mCountTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'mCountTv'", TextView.class);
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", TextView.class);
        target.mCloseIv = Utils.findRequiredViewAsType(source,R.id.close_iv,"field 'mCloseIv'", ImageView.class);
        backView = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
        // The debouncing listener keeps rapid repeated taps from calling back() several times in
        // quick succession.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        UpdateNickNameActivity target = this.target;
        // A second unbind throws rather than doing nothing, because target is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mSubmitTv = null;
        target.mContentEt = null;
        target.mCountTv = null;
        target.mTipsTv = null;
        target.mCloseIv = null;

        // Detaches the listener so the view no longer calls back into the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
