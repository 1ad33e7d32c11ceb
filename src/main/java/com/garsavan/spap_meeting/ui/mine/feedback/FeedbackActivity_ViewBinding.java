/*
 * Connects FeedbackActivity's annotated fields to their views, found under a root view, and wires
 * the back button to back(). Calling unbind clears every field and the listener, and can be done
 * only once.
 */
package com.garsavan.spap_meeting.ui.mine.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor; null means the bindings have been cleared.
     */
    private FeedbackActivity target;

    /**
     * Kept so unbind can remove its click listener.
     */
    private View backView;

    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // Looks up the views under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the
        // text names the field in that error.
        target.mContentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'mContentEt'", EditText.class);
        target.mContactEt = Utils.findRequiredViewAsType(source, R.id.contact_et, "field 'mContactEt'", EditText.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRv'", RecyclerView.class);
        target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.submit_tv, "field 'mSubmitTv'", TextView.class);
        target.mCountTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'mCountTv'", TextView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        backView = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
        // The debouncing listener drops rapid repeat clicks before calling back().
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) {
            // A second unbind fails instead of clearing the fields again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentEt = null;
        target.mContactEt = null;
        target.mRv = null;
        target.mSubmitTv = null;
        target.mCountTv = null;
        target.mTitleTv = null;

        // Removing the listener stops the view from holding on to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
