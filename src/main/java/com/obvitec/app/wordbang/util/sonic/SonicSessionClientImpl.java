/*
 * Lets a Sonic session load pages into a WebView. bindWebView must be called before loadUrl,
 * because loadUrl uses the field without a null check and passes on only the URL, ignoring
 * extraData.
 */
package com.obvitec.app.wordbang.util.sonic;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * Sonic 会话与 WebView 之间的桥
 */
public class SonicSessionClientImpl extends SonicSessionClient {

    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        webView.loadUrl(url);
    }
}
