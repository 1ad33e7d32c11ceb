/*
 * Connects the head activity's annotated view field and click handlers to views found under a root
 * view. It also undoes those connections on unbind. Each click listener forwards to the matching
 * activity method and drops rapid repeat taps. The clicked views are kept in fields so unbind can
 * detach their listeners.
 */
package com.garsavan.spap_meeting.ui.mine.head;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.garsavan.spap_meeting.R;

public class MineHeadActivity_ViewBinding implements Unbinder {
    private MineHeadActivity target;

    private View view2131296326;
    private View view2131296666;

    public MineHeadActivity_ViewBinding(MineHeadActivity target) {
        // With only the activity given, views are looked up from its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MineHeadActivity_ViewBinding(final MineHeadActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the field if the layout lacks the view or it is not a
        // PhotoView.
        target.mHeadPv = Utils.findRequiredViewAsType(source, R.id.mine_head_pv, "field 'mHeadPv'", PhotoView.class);
        view = Utils.findRequiredView(source, R.id.back_iv, "method 'onBack'");
        view2131296326 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.more_iv, "method 'onMore'");
        view2131296666 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMore();
            }
        });
    }

    @Override
    public void unbind() {
        MineHeadActivity target = this.target;
        if (target == null) {
            // A second unbind call throws instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHeadPv = null;

        // Listeners are detached so the views no longer hold the activity.
        view2131296326.setOnClickListener(null);
        view2131296326 = null;
        view2131296666.setOnClickListener(null);
        view2131296666 = null;
    }
}
