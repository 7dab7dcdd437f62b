package com.obvitec.app.wordbang.app;

import com.tencent.tinker.loader.app.TinkerApplication;

public class MyApplication extends TinkerApplication {
    /**
     * Tinker loads the real application class named here; the first argument sets the patch flags.
     */
    public MyApplication() {
        // 原有Application类
        super(7, "com.obvitec.app.wordbang.app.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
