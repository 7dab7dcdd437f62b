// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseReq
// (WeChat is a billing and share service that cannot be reached here).
package com.tencent.mm.opensdk.modelbase;

/**
 * 发往微信的请求
 */
public abstract class BaseReq {
}
