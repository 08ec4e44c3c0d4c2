package com.braratec.action.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web page view: scripts on, and links open inside the view rather than in a browser.
 */
public class CommonWebView extends WebView {

    public CommonWebView(Context context) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, WebView hands link navigation to another app; a plain client
        // keeps pages in this view.
        setWebViewClient(new WebViewClient());
    }
}
