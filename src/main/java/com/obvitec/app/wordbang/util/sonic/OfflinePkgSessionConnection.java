/*
 * Gives Sonic sessions a connection type whose only behaviour is what the base class builds from
 * the session and intent.
 */
package com.obvitec.app.wordbang.util.sonic;

import android.content.Context;
import android.content.Intent;

import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConnection;

/**
 * Sonic 会话的连接：页面由 WebView 直接请求会话的地址
 */
public class OfflinePkgSessionConnection extends SonicSessionConnection {

    public OfflinePkgSessionConnection(Context context, SonicSession session, Intent intent) {
        super(session, intent);
    }
}
