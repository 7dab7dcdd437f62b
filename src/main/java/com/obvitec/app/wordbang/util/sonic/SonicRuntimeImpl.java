/*
 * Gives the Sonic SDK a runtime built on the given Context, with no behaviour added beyond the
 * SDK's base runtime.
 */
package com.obvitec.app.wordbang.util.sonic;

import android.content.Context;

import com.tencent.sonic.sdk.SonicRuntime;

/**
 * App 的 Sonic 运行环境，启动时传给 SonicEngine.createInstance
 */
public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }
}
