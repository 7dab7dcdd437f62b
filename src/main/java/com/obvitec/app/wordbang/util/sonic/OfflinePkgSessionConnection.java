package com.obvitec.app.wordbang.util.sonic;

import android.content.Context;
import android.content.Intent;

import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sonic 会话的连接：直接请求会话的页面地址
 */
public class OfflinePkgSessionConnection extends SonicSessionConnection {

    private HttpURLConnection connection;

    public OfflinePkgSessionConnection(Context context, SonicSession session, Intent intent) {
        super(session, intent);
    }

    /**
     * @return 响应码，连接失败返回 -1
     */
    @Override
    public int connect() {
        try {
            connection = (HttpURLConnection) new URL(session.srcUrl).openConnection();
            return connection.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public InputStream getResponseStream() {
        try {
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
