// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelmsg.SendMessageToWX
// (WeChat is a share service that cannot be reached here).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * 分享到微信
 */
public class SendMessageToWX {

    public static class Req extends BaseReq {
        /** 会话（好友） */
        public static final int WXSceneSession = 0;
        /** 朋友圈 */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
