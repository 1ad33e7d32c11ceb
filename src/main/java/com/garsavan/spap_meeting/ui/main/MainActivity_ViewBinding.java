/*
 * Connects MainActivity to its layout: it looks up each view by id, stores the eight views into
 * the activity's public fields and sets click listeners that forward to the activity's handler
 * methods. The views given listeners are also kept in this binder's own fields. unbind reverses
 * both steps and may run only once; the target field being null marks it as already done.
 */
package com.garsavan.spap_meeting.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private MainActivity target;

    /**
     * Each of these holds a view that was given a click listener, so unbind can remove that
     * listener later.
     */
    private View view2131296325;
    private View view2131296655;
    private View view2131296629;
    private View view2131296674;
    private View view2131296368;
    private View view2131296670;
    private View view2131296583;
    private View view2131296684;

    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // content are found.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing or the view has another type, and the
        // message names the field.
        target.mConferenceLl = Utils.findRequiredViewAsType(source, R.id.conference_ll, "field 'mConferenceLl'", LinearLayout.class);
        target.mNotLoginConferenceLl = Utils.findRequiredViewAsType(source, R.id.not_login_conference_ll, "field 'mNotLoginConferenceLl'", LinearLayout.class);
        target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'mTitleRl'", RelativeLayout.class);
        // The avatar is both a field and a click target, so it is looked up once and then cast for
        // the field.
        view = Utils.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv' and method 'toMine'");
        target.mAvatarIv = Utils.castView(view, R.id.avatar_iv, "field 'mAvatarIv'", ImageView.class);
        view2131296325 = view;
        // Debouncing listeners drop rapid repeat clicks before they reach the target method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toMine();
            }
        });
        target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'mNickNameTv'", TextView.class);
        target.mMessageCountTv = Utils.findRequiredViewAsType(source, R.id.message_count_tv, "field 'mMessageCountTv'", TextView.class);
        target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
        target.mDialogBgIv = Utils.findRequiredViewAsType(source, R.id.dialog_bg_iv, "field 'mDialogBgIv'", ImageView.class);
        // Views bound only for clicks have no field in the activity; only this binder keeps them.
        view = Utils.findRequiredView(source, R.id.message_tv, "method 'message'");
        view2131296655 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.message();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_tv, "method 'login'");
        view2131296629 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        view = Utils.findRequiredView(source, R.id.new_conference, "method 'newConference'");
        view2131296674 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newConference();
            }
        });
        view = Utils.findRequiredView(source, R.id.call, "method 'call'");
        view2131296368 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.call();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_conference, "method 'myConference'");
        view2131296670 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myConference();
            }
        });
        view = Utils.findRequiredView(source, R.id.join_conference, "method 'join'");
        view2131296583 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.join();
            }
        });
        view = Utils.findRequiredView(source, R.id.not_login_join, "method 'not_login_join'");
        view2131296684 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.not_login_join();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's view fields so it no longer holds references to them.
        target.mConferenceLl = null;
        target.mNotLoginConferenceLl = null;
        target.mTitleRl = null;
        target.mAvatarIv = null;
        target.mNickNameTv = null;
        target.mMessageCountTv = null;
        target.mTimeTv = null;
        target.mDialogBgIv = null;

        // Removing each listener breaks the link from the view back to the activity before the
        // reference is dropped.
        view2131296325.setOnClickListener(null);
        view2131296325 = null;
        view2131296655.setOnClickListener(null);
        view2131296655 = null;
        view2131296629.setOnClickListener(null);
        view2131296629 = null;
        view2131296674.setOnClickListener(null);
        view2131296674 = null;
        view2131296368.setOnClickListener(null);
        view2131296368 = null;
        view2131296670.setOnClickListener(null);
        view2131296670 = null;
        view2131296583.setOnClickListener(null);
        view2131296583 = null;
        view2131296684.setOnClickListener(null);
        view2131296684 = null;
    }
}
