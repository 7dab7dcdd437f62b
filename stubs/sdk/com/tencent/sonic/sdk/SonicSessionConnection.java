// Stand-in for VasSonic's com.tencent.sonic.sdk.SonicSessionConnection (VasSonic is not served).
package com.tencent.sonic.sdk;

import android.content.Intent;

import java.io.InputStream;

/**
 * 会话的网络连接，由 App 实现
 */
public abstract class SonicSessionConnection {

    protected final SonicSession session;
    protected final Intent intent;

    public SonicSessionConnection(SonicSession session, Intent intent) {
        this.session = session;
        this.intent = intent;
    }

    /** 连接并返回响应码 */
    public abstract int connect();

    public abstract InputStream getResponseStream();

    public abstract void disconnect();
}
