// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.openapi.IWXAPI
// (WeChat is a billing and share service that cannot be reached here).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * 微信接口，由 WXAPIFactory.createWXAPI 创建
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
