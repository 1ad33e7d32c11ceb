/* Stand-in for the ycbjie webviewlib X5WebView (the Tencent X5 engine it wraps is not served): a plain system WebView. */
package com.ycbjie.webviewlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The system WebView with JavaScript and DOM storage on, and links opened in this view rather
 * than handed to a browser.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A WebViewClient that doesn't override loading keeps every navigation in this view.
        setWebViewClient(new WebViewClient());
    }
}
