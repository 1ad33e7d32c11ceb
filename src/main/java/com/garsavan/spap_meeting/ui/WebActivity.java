/*
 * Hosts an X5WebView that loads the "url" extra, under a title bar showing the "title" extra. A
 * progress bar hides once loading reaches 100. Back walks the page history first and closes the
 * screen only when no earlier page remains. No presenter is created.
 */
package com.garsavan.spap_meeting.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.base.BaseActivity;
import com.garsavan.spap_meeting.base.BasePresenter;
import com.ycbjie.webviewlib.X5WebView;

/**
 * Shows a web page: the extras "url" and "title" name the page and the title bar's text.
 */
@Route(path = "/ui/WebActivity")
public class WebActivity extends BaseActivity<BasePresenter> {

    @BindView(R.id.web_container_layout)
    public LinearLayout mWebContainerLl;
    @BindView(R.id.web_view)
    public X5WebView mWebView;
    @BindView(R.id.title_back)
    public ImageView mBackIv;
    @BindView(R.id.title_tv)
    public TextView mTitleTv;
    @BindView(R.id.pb)
    public ProgressBar mPb;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleTv.setText(getIntent().getStringExtra("title"));
        mBackIv.setOnClickListener(v -> onBackPressed());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPb.setProgress(newProgress);
                // The bar hides at 100 and shows again when a later load reports progress below
                // 100.
                mPb.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the title bar's back icon, which calls this method, step
        // back through the page history first.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is taken out of its parent before destroy, so it is no longer in the view
        // tree when its resources are freed.
        mWebContainerLl.removeView(mWebView);
        mWebView.destroy();
        super.onDestroy();
    }
}
