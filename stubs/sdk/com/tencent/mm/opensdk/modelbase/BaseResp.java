// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelbase.BaseResp
// (WeChat is a billing and share service that cannot be reached here).
package com.tencent.mm.opensdk.modelbase;

/**
 * 微信返回的响应
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    /** 响应类型，见 ConstantsAPI */
    public abstract int getType();
}
