/*
 * Application entry point that hands startup to Tinker, which loads the named delegate class with
 * all patch types enabled.
 */
package com.obvitec.app.wordbang.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class MyApplication extends TinkerApplication {
    public MyApplication() {
        // 原有Application类
        super(ShareConstants.TINKER_ENABLE_ALL, "com.obvitec.app.wordbang.app.SampleApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
