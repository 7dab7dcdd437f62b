// Stand-in for JPush's cn.jpush.android.api.JPushInterface (JPush's Android SDK is not served;
// it is a push service). The registration id is made on the device and kept in SharedPreferences;
// stop/resume are for the push service, which is not here. Pushed notifications reach receiver.JPushReceiver as the
// broadcasts it tests ("cn.jpush.android.intent.NOTIFICATION_OPENED" etc.), sent by whoever
// plays the push service.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 极光推送接口
 */
public class JPushInterface {

    private static final String SP_NAME = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 初始化：第一次时生成本机的注册 id */
    public static void init(Context context) {
        if (sp(context).getString(KEY_REGISTRATION_ID, null) == null) {
            sp(context).edit().putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** 注册 id，未 init 时为空字符串 */
    public static String getRegistrationID(Context context) {
        return sp(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }
}
