/*
 * Binds the guide's two caption texts, indicator row and two indicator dots onto the
 * WelcomeActivity fields marked @BindView, and nulls them on unbind.
 */
package com.garsavan.spap_meeting.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        // Looks up views under the decor view, so it must run after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type throws, naming the field in the message.
        target.mContent1Tv = Utils.findRequiredViewAsType(source, R.id.content_1_tv, "field 'mContent1Tv'", TextView.class);
        target.mContent2Tv = Utils.findRequiredViewAsType(source, R.id.content_2_tv, "field 'mContent2Tv'", TextView.class);
        target.mIndicatorLl = Utils.findRequiredViewAsType(source, R.id.indicator_ll, "field 'mIndicatorLl'", LinearLayout.class);
        target.mIndicator1Tv = Utils.findRequiredViewAsType(source, R.id.indicator_1, "field 'mIndicator1Tv'", TextView.class);
        target.mIndicator2Tv = Utils.findRequiredViewAsType(source, R.id.indicator_2, "field 'mIndicator2Tv'", TextView.class);
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        // Clearing target before the fields makes a repeated unbind throw instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent1Tv = null;
        target.mContent2Tv = null;
        target.mIndicatorLl = null;
        target.mIndicator1Tv = null;
        target.mIndicator2Tv = null;
    }
}
