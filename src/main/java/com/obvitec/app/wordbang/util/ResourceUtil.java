package com.obvitec.app.wordbang.util;

import android.content.Context;

/**
 * 通过名称获取资源id
 */
public class ResourceUtil {

    /**
     * @param defType "string", "drawable" ...; returns 0 when no such resource exists
     */
    public static int getResId(Context context, String name, String defType) {
        // Looks only in this app's package. A name that resolves gives a nonzero id.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
