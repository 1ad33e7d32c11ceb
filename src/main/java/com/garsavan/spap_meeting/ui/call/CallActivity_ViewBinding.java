/*
 * Binds CallActivity's annotated view fields and click handlers to views found by id under a root
 * view, and clears them again on unbind. The one-argument constructor uses the window's decor view
 * as that root; the two-argument one does the lookups, so the layout must already be inflated when
 * it runs. unbind may be called only once.
 */
package com.garsavan.spap_meeting.ui.call;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kongzue.tabbar.TabBarView;
import com.garsavan.spap_meeting.R;

public class CallActivity_ViewBinding implements Unbinder {
    private CallActivity target;

    private View backView;
    private View cancelView;

    public CallActivity_ViewBinding(CallActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CallActivity_ViewBinding(final CallActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class; the
        // quoted text names the field or method in that error.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mContainer'", FrameLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmptyTv'", TextView.class);
        target.mAddIv = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'mAddIv'", ImageView.class);
        target.mTabbar = Utils.findRequiredViewAsType(source, R.id.tabbar, "field 'mTabbar'", TabBarView.class);
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
        target.mLayoutRl = Utils.findRequiredViewAsType(source, R.id.layout_rl, "field 'mLayoutRl'", RelativeLayout.class);
        target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'mSearchLl'", LinearLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRv'", RecyclerView.class);

        // Click views are kept in fields so unbind can detach their listeners; the debouncing
        // listener ignores further clicks until it re-enables after handling one.
        backView = Utils.findRequiredView(source, R.id.back_iv, "method 'onBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        cancelView = Utils.findRequiredView(source, R.id.cancel_tv, "method 'cancel'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind() {
        CallActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields and listeners drops the references between the activity and its
        // views, so neither keeps the other reachable after unbinding.
        target.mContainer = null;
        target.mTitleTv = null;
        target.mEmptyTv = null;
        target.mAddIv = null;
        target.mTabbar = null;
        target.mSearchEt = null;
        target.mLayoutRl = null;
        target.mSearchLl = null;
        target.mRv = null;

        backView.setOnClickListener(null);
        backView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
