// Stand-in for VasSonic's com.tencent.sonic.sdk.SonicCacheInterceptor (VasSonic is not served).
package com.tencent.sonic.sdk;

/**
 * 缓存拦截器：返回会话的缓存页面，null 表示没有缓存
 */
public abstract class SonicCacheInterceptor {

    public SonicCacheInterceptor(SonicCacheInterceptor next) {
    }

    public abstract String getCacheData(SonicSession session);
}
