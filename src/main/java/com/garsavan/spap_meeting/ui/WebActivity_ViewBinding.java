/*
 * Binds the WebActivity container, web view, back icon, title and progress bar from the layout
 * onto its fields, and clears them again on unbind.
 */
package com.garsavan.spap_meeting.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavan.spap_meeting.R;
import com.ycbjie.webviewlib.X5WebView;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    @UiThread
    public WebActivity_ViewBinding(WebActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebActivity_ViewBinding(WebActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or holds another
        // view type, so the layout must contain all five views.
        target.mWebContainerLl = Utils.findRequiredViewAsType(source, R.id.web_container_layout, "field 'mWebContainerLl'", LinearLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", X5WebView.class);
        target.mBackIv = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'mBackIv'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // Unbind works once; the target reference is dropped before the fields so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebContainerLl = null;
        target.mWebView = null;
        target.mBackIv = null;
        target.mTitleTv = null;
        target.mPb = null;
    }
}
