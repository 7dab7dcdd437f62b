// Stand-in for VasSonic's com.tencent.sonic.sdk.SonicSessionConfig (VasSonic is not served).
// The stand-in's sessions neither cache nor connect, so the settings are taken and not kept.
package com.tencent.sonic.sdk;

/**
 * 会话配置
 */
public class SonicSessionConfig {

    private SonicSessionConfig() {
    }

    public static class Builder {

        public Builder setSupportLocalServer(boolean enable) {
            return this;
        }

        public Builder setCacheInterceptor(SonicCacheInterceptor interceptor) {
            return this;
        }

        public Builder setConnectionInterceptor(SonicSessionConnectionInterceptor interceptor) {
            return this;
        }

        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
