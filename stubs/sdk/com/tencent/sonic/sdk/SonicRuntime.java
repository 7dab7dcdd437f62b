// Stand-in for VasSonic's com.tencent.sonic.sdk.SonicRuntime (VasSonic is not served).
package com.tencent.sonic.sdk;

import android.content.Context;

/**
 * Sonic 运行环境，由 App 实现并传给 SonicEngine.createInstance
 */
public abstract class SonicRuntime {

    public SonicRuntime(Context context) {
    }
}
