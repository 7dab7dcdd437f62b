// Stand-in for VasSonic's com.tencent.sonic.sdk.SonicSession (VasSonic is not served).
package com.tencent.sonic.sdk;

/**
 * 一个页面的会话：绑定客户端后，客户端就绪即加载 srcUrl
 */
public class SonicSession {

    private final String srcUrl;
    private SonicSessionClient sessionClient;

    SonicSession(String url) {
        this.srcUrl = url;
    }

    public boolean bindClient(SonicSessionClient client) {
        if (sessionClient != null) {
            return false;
        }
        sessionClient = client;
        client.session = this;
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return sessionClient;
    }

    /** 客户端就绪：让 WebView 直接加载页面 */
    boolean onClientReady() {
        // Always loads the URL; VasSonic can instead give the WebView cached page data.
        sessionClient.loadUrl(srcUrl, null);
        return true;
    }

    public void destroy() {
        if (sessionClient != null) {
            sessionClient.session = null;
        }
    }
}
