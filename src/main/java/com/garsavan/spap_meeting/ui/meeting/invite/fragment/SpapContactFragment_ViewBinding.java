/*
 * Binds the fragment's eight view fields from the inflated view by id, and unbind sets them all
 * back to null. A missing view, or one of another type, makes the lookup fail, and the quoted
 * field name identifies which field it was.
 */
package com.garsavan.spap_meeting.ui.meeting.invite.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class SpapContactFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks this binding as already cleared.
     */
    private SpapContactFragment target;

    @UiThread
    public SpapContactFragment_ViewBinding(SpapContactFragment target, View source) {
        this.target = target;

        target.mGroupCategoryNum = Utils.findRequiredViewAsType(source, R.id.group_category_num, "field 'mGroupCategoryNum'", TextView.class);
        target.mFriendCategoryNum = Utils.findRequiredViewAsType(source, R.id.friend_category_num, "field 'mFriendCategoryNum'", TextView.class);
        target.mGroupRv = Utils.findRequiredViewAsType(source, R.id.group_category_rv, "field 'mGroupRv'", RecyclerView.class);
        target.mFriendRv = Utils.findRequiredViewAsType(source, R.id.friend_category_rv, "field 'mFriendRv'", RecyclerView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
        target.mEmptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'mEmptyRl'", RelativeLayout.class);
        target.mFriendTipTv = Utils.findRequiredViewAsType(source, R.id.friend_tip_tv, "field 'mFriendTipTv'", TextView.class);
        target.mGroupTipTv = Utils.findRequiredViewAsType(source, R.id.group_tip_tv, "field 'mGroupTipTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpapContactFragment target = this.target;
        // A second unbind call throws, so each binding can be released once only.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields are nulled, so a failure partway through still
        // counts as unbound.
        this.target = null;

        target.mGroupCategoryNum = null;
        target.mFriendCategoryNum = null;
        target.mGroupRv = null;
        target.mFriendRv = null;
        target.mScrollView = null;
        target.mEmptyRl = null;
        target.mFriendTipTv = null;
        target.mGroupTipTv = null;
    }
}
