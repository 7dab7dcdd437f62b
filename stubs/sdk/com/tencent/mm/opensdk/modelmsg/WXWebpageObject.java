// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelmsg.WXWebpageObject
// (WeChat is a share service that cannot be reached here).
package com.tencent.mm.opensdk.modelmsg;

/**
 * 分享的网页
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
