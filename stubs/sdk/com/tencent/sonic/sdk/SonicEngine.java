// Stand-in for VasSonic's com.tencent.sonic.sdk.SonicEngine (VasSonic is not served).
// Sessions here do no caching: a ready client is simply told to load the session URL.
package com.tencent.sonic.sdk;

/**
 * Sonic 引擎单例，启动时由 createInstance 创建
 */
public class SonicEngine {

    private static SonicEngine instance;

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine();
        }
        return instance;
    }

    /** 未调用 createInstance 时抛出 IllegalStateException */
    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine::createInstance() needs to be called before SonicEngine::getInstance()!");
        }
        return instance;
    }

    public SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        // Never null here, unlike VasSonic, which can return null.
        return new SonicSession(url);
    }
}
