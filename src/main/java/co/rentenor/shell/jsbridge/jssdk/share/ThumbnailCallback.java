/*
 * Carries the share content and the owning Moments target through a bitmap load and ends in
 * SharePlatform.sendWebpage on either outcome.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.graphics.Bitmap;

import co.rentenor.shell.jsbridge.webapp.callback.BitmapCallback;

import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Sends a Moments share (WXSceneTimeline) once the thumbnail load ends. The share goes out even when the
 * load fails.
 */
final class ThumbnailCallback extends BitmapCallback {

	final ShareParams params;
	final WechatMomentsShareTarget owner;

	ThumbnailCallback(WechatMomentsShareTarget owner, ShareParams params) {
    	super();
    	this.owner = owner;
    	this.params = params;
    }

    @Override
    public final void onError(Request request, Exception e) {
    	// Without a thumbnail, thumbData is null and the message goes out with no image.
    	WechatMomentsShareTarget.sendWebpage(params, owner.wxApi, null, SendMessageToWX.Req.WXSceneTimeline);
    }

    @Override
    public final void onResponse(Object response) {
        Bitmap bmp = (Bitmap) response;
        // The loaded bitmap is compressed by ShareUtils before being attached as thumbnail bytes.
        WechatMomentsShareTarget.sendWebpage(params, owner.wxApi, ShareUtils.compressBitmap(bmp), SendMessageToWX.Req.WXSceneTimeline);
    }
}
