// Stand-in for VasSonic's com.tencent.sonic.sdk.SonicSessionConfig (VasSonic is not served).
package com.tencent.sonic.sdk;

/**
 * 会话配置
 */
public class SonicSessionConfig {

    boolean supportLocalServer;
    SonicCacheInterceptor cacheInterceptor;
    SonicSessionConnectionInterceptor connectionInterceptor;

    private SonicSessionConfig() {
    }

    public static class Builder {

        private final SonicSessionConfig target = new SonicSessionConfig();

        public Builder setSupportLocalServer(boolean enable) {
            target.supportLocalServer = enable;
            return this;
        }

        public Builder setCacheInterceptor(SonicCacheInterceptor interceptor) {
            target.cacheInterceptor = interceptor;
            return this;
        }

        public Builder setConnectionInterceptor(SonicSessionConnectionInterceptor interceptor) {
            target.connectionInterceptor = interceptor;
            return this;
        }

        public SonicSessionConfig build() {
            return target;
        }
    }
}
