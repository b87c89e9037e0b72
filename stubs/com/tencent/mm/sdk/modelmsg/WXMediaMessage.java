// Stand-in for the WeChat SDK (not served): the message a share request carries.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public static final int THUMB_LENGTH_LIMIT = 32768;

    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    final boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs()
                && (thumbData == null || thumbData.length <= THUMB_LENGTH_LIMIT);
    }
}
