/*
 * Lazily creates one shared IWXAPI, registers it with the app id right after creation, and hands
 * it out.
 */
package com.obvitec.app.wordbang.util;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApi {
    private static WxApi wxApi;
    private  IWXAPI api;
    private WxApi(Context context) {
        api = WXAPIFactory
                .createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static synchronized WxApi getInstance(Context context){
        if(wxApi==null) {
         // Only the first caller's context builds the instance; contexts passed later are ignored.
         wxApi=new WxApi(context);
        }
        return wxApi;
    }

    public IWXAPI getIWAPI() {
        Logger.d("IWXAPI-->"+api);
        return api;
    }
}
