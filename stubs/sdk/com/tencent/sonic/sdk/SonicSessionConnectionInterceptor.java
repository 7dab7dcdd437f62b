// Stand-in for VasSonic's com.tencent.sonic.sdk.SonicSessionConnectionInterceptor (VasSonic is not served).
package com.tencent.sonic.sdk;

import android.content.Intent;

/**
 * 连接拦截器：为会话提供连接
 */
public abstract class SonicSessionConnectionInterceptor {

    public abstract SonicSessionConnection getConnection(SonicSession session, Intent intent);
}
