// Stand-in for VasSonic's com.tencent.sonic.sdk.SonicSessionClient (VasSonic is not served).
package com.tencent.sonic.sdk;

import android.os.Bundle;

/**
 * 会话与 WebView 之间的桥，由 App 实现加载方法
 */
public abstract class SonicSessionClient {

    SonicSession session;

    public abstract void loadUrl(String url, Bundle extraData);

    /** WebView 已就绪，会话开始加载页面 */
    public boolean clientReady() {
        return session != null && session.onClientReady();
    }

    public void pageFinish(String url) {
    }

    /** 替身没有缓存资源，返回 null 由 WebView 自己加载 */
    public Object requestResource(String url) {
        return null;
    }
}
