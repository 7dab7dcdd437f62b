// Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelmsg.WXMediaMessage
// (WeChat is a share service that cannot be reached here).
package com.tencent.mm.opensdk.modelmsg;

/**
 * 分享的消息：标题、描述、缩略图和内容对象
 */
public class WXMediaMessage {

    /** 消息内容，如 WXWebpageObject */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
