// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelpay.PayReq
// (WeChat Pay is a billing service that cannot be reached here).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * 微信支付请求，字段来自服务器下单结果
 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
