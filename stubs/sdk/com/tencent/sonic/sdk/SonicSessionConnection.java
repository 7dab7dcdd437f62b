// Stand-in for VasSonic's com.tencent.sonic.sdk.SonicSessionConnection (VasSonic is not served).
package com.tencent.sonic.sdk;

import android.content.Intent;

/**
 * 会话的网络连接，由 App 实现
 */
public abstract class SonicSessionConnection {

    public SonicSessionConnection(SonicSession session, Intent intent) {
    }
}
