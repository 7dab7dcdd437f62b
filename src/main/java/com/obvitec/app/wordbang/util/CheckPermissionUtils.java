/*
 * Reports whether the app holds a location permission, counting either fine or coarse as enough.
 */
package com.obvitec.app.wordbang.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查
 */
public class CheckPermissionUtils {

    /**
     * 是否有定位权限 (fine or coarse)
     */
    public static boolean checkPermissionLocation(Context context) {
        // True when either one is granted, so a coarse-only grant passes even where precise
        // location is wanted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
