/*
 * Runs the app's start-up once Tinker's application creates this delegate. It sets up shared app
 * state, restores a saved login, then initialises image loading, JPush push messaging and the
 * Sonic web engine. AppInstance must exist before restoreUser writes into its mUser. restoreUser
 * marks the user logged in at once from stored credentials and fetches the full profile in the
 * background, so the rest of start-up does not wait for the network.
 */
package com.obvitec.app.wordbang.app;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvitec.app.wordbang.bean.User;
import com.obvitec.app.wordbang.http.ApiWrapper;
import com.obvitec.app.wordbang.http.HttpUtil;
import com.obvitec.app.wordbang.util.AppUtil;
import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.SpUtil;
import com.obvitec.app.wordbang.util.sonic.SonicRuntimeImpl;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 真正的Application逻辑，由Tinker(MyApplication)反射创建。
 */
public class SampleApplicationLike extends DefaultApplicationLike {

    /**
     * Tinker 1.7.7 的 TinkerApplication 按这个签名反射调用。
     */
    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplication returns the real Application instance, and every SDK below is initialised
        // with it rather than with this delegate.
        Application app = getApplication();
        AppUtil.init(app);
        AppInstance.createInstance(app);
        // 恢复登录用户，心愿单要在userid恢复之后读取
        restoreUser(app);
        AppInstance.getInstance().initWishBooks(app);
        // Universal Image Loader must be initialised with a configuration before any adapter calls
        // displayImage, or the loader refuses to load.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        JPushInterface.init(app);
        // Read once here and kept on AppInstance for later use.
        AppInstance.getInstance().registrationID = JPushInterface.getRegistrationID(app);
        SonicEngine.createInstance(new SonicRuntimeImpl(app), new SonicConfig.Builder().build());
    }

    /**
     * 读取 User.saveData2Local 存下的 {"userid","usertoken"}，再向服务器取用户详情
     */
    private void restoreUser(final Application app) {
        String userInfoJson = SpUtil.getTagSPInfo(app, SpUtil.USERINFO);
        Logger.d("restoreUser-->" + userInfoJson);
        // No saved JSON means no earlier login, so nothing is restored.
        if (TextUtils.isEmpty(userInfoJson)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(userInfoJson);
            // optString yields an empty string for a missing key, so the check below covers both
            // absent and blank values.
            String userid = object.optString("userid");
            String usertoken = object.optString("usertoken");
            if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(usertoken)) {
                return;
            }
            // Credentials and the login flag are set before any reply arrives, so the user counts
            // as logged in during this start-up even if the request later fails for network
            // reasons.
            final User currentUser = AppInstance.getInstance().mUser;
            currentUser.userid = userid;
            currentUser.usertoken = usertoken;
            currentUser.isLogin = true;
            // The request runs on an IO thread and both callbacks come back on the main thread.
            new ApiWrapper().getUserInfo(userid, usertoken)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<User>() {
                        @Override
                        public void call(User user) {
                            // The fetched profile is passed to setData on the same mUser object
                            // that other code already holds.
                            currentUser.setData(user, true);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.d("restoreUser-->" + throwable.getMessage());
                            // 登录已失效：清掉本地用户；网络错误时保留
                            if (throwable instanceof HttpUtil.APIException
                                    && "99".equals(((HttpUtil.APIException) throwable).code)) {
                                AppInstance.getInstance().initUserData(app);
                            }
                        }
                    });
        } catch (JSONException e) {
            // Malformed stored JSON is only printed; the user stays logged out because no field
            // was set before parsing failed.
            e.printStackTrace();
        }
    }
}
