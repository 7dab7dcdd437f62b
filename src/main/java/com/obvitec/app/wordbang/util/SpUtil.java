/*
 * Persists strings, booleans and serialized objects in SharedPreferences. Every key gets its own
 * private preferences file named after the key and holds one entry under that same key.
 * saveTagSPInfo/getTagSPInfo and putString/getString read and write the same place, so they are
 * interchangeable. Objects are Java-serialized, Base64-encoded and written through putString, then
 * read back through getString and deserialized. Every write uses commit, so it finishes
 * synchronously before returning.
 */
package com.obvitec.app.wordbang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SpUtil {
    /**
     * The constants below are the keys, and therefore also the preferences file names, that
     * callers pass to these methods.
     */
    public final static String SHELF_CODE = "shelf_code";//书柜验证码
    public final static String PUSH_CENTER_CLOSE = "book_grid";//推送中心是否关闭
    public static final String USERINFO = "user_info";// 用户信息
    public static final String BOOKGRID_BOOKS = "bookgrid_books";//书格里的书

    public static final String SP_TVTIME = "sp_tvtime&api";//TVTIME

    public static final String USER_UPDATE = "user_update";//个人信息是否更新

    public static final String SP_GAMECONFIG = "sp_game_config";//小游戏配置
    public static final String SP_GAMEPOINTS = "sp_game_points";//小游戏是否已经加分

    public static final String SP_TANKCONFIG = "sp_tank_config";//坦克大战配置
    public static final String SP_TANKCONFIG_CHECKBOX = "sp_tank_config_state";// 坦克大战CheckBox的状态
    public static final String SP_TANKCONFIG_OPEN = "sp_tank_config_open";//坦克大战在Launcher中的开关的状态

    public final static String LANGUAGE = "language_reset";//语言改变

    public final static String WELCOME_GUIDE = "welecome_guide";//引导页是否完成

    public final static String WISH_LIST = "wish_list";//心愿书单初始化实体
    public final static String WISH_LIST_ID = "wish_list_id";//初回心愿书单之前信息版本ID


    /**
     * Returns commit's result, true only when the write reached storage.
     */
    public static boolean saveTagSPInfo(Context context, String tag, String info) {
        SharedPreferences spf = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        return spf.edit().putString(tag, info).commit();
    }

    public static String getTagSPInfo(Context context, String tag) {
        SharedPreferences spf = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        // An unset key reads as an empty string, not null.
        return spf.getString(tag, "");
    }

    public static boolean saveTagBooleanState(Context context, String stateTag, boolean state) {
        SharedPreferences spf = context.getSharedPreferences(stateTag, Context.MODE_PRIVATE);
        return spf.edit().putBoolean(stateTag, state).commit();
    }

    public static boolean getTagBooleanState(Context context, String stateTag) {
        SharedPreferences spf = context.getSharedPreferences(stateTag, Context.MODE_PRIVATE);
        // An unset state reads as false.
        return spf.getBoolean(stateTag, false);

    }

    /**
     * 清空Sp
     */
    public static boolean clearTagSPInfo(Context context, String tag) {
        SharedPreferences spf = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        // Clearing empties the whole file named by tag; when only these methods write that file,
        // this removes just the one entry for tag.
        return spf.edit().clear().commit();
    }

    public static void saveTagObjectInfo(Context context, String SpKey, Object obj) throws IOException {
        // A null object is skipped, leaving any earlier stored value untouched. obj and everything
        // it references must be Serializable, or writeObject throws an IOException to the caller.
        if (obj != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // DEFAULT output may contain line breaks, which the DEFAULT decode in getTagObjectInfo
            // ignores.
            String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            baos.close();
            oos.close();
            putString(context, SpKey, objectStr);
        }
    }

    public static Object getTagObjectInfo(Context context, String SpKey) throws IOException, ClassNotFoundException {
        //反序列化
        Object obj = null;
        String objectBase64 = getString(context, SpKey);
        // An unset or empty key returns null without deserializing; a corrupt stream or unknown
        // class throws IOException or ClassNotFoundException to the caller.
        if (TextUtils.isEmpty(objectBase64)) {
            return null;
        } else {
            byte[] objBytes = Base64.decode(objectBase64.getBytes(),Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
            bais.close();
            ois.close();
        }
        return obj;
    }


    /**
     * 存储string到sp
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取sp里存储的属性
     */
    public static String getString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

}
