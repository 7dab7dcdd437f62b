/*
 * Checks whether particular apps are installed by asking the package manager for their package
 * names, and opens this app's page in an app store.
 */
package com.obvitec.app.wordbang.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 已安装应用检查、应用商店跳转
 */
public class AppUtil {

    /**
     * Set by init and read by every installed check, so init must run before any of them.
     */
    private static Context appContext;

    /**
     * Stores the application context for the no-argument checks; call once at startup.
     */
    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not held for the life of the process.
        appContext = context.getApplicationContext();
    }

    /**
     * 是否安装微信
     */
    public static boolean isWxChatInstalled() {
        return isInstalled("com.tencent.mm");
    }

    /**
     * 是否安装百度地图
     */
    public static boolean isBaiduMapInstalled() {
        return isInstalled("com.baidu.BaiduMap");
    }

    /**
     * 是否安装高德地图
     */
    public static boolean isGdMapInstalled() {
        return isInstalled("com.autonavi.minimap");
    }

    private static boolean isInstalled(String packageName) {
        try {
            appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 跳转应用商店(market:)；没有应用商店时不跳转
     */
    public static void getAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Needed when context is not an Activity, because starting an activity from other contexts
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.d("getAppStore-->" + e.getMessage());
        }
    }
}
