// Stand-in for VasSonic's com.tencent.sonic.sdk.SonicConfig (VasSonic is not served).
package com.tencent.sonic.sdk;

/**
 * Sonic 全局配置（替身不需要任何配置项）
 */
public class SonicConfig {

    private SonicConfig() {
    }

    public static class Builder {

        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
