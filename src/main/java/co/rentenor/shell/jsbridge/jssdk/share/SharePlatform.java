/*
 * Base of the platform share targets: holds the activity, a WeChat webpage sender, and static
 * state that every target shares, namely the Tencent listener and the current ShareCallback.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.app.Activity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class SharePlatform {

	protected Activity activity;

	public SharePlatform(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A scene of 0 sends to WXSceneSession and any other value to WXSceneTimeline. A null thumbData
	 * leaves the message without a thumbnail.
	 */
	static protected void sendWebpage(ShareParams shareParams, IWXAPI wxApi, byte[] thumbData, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareParams.targetUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareParams.title;
		msg.description = shareParams.summary;

		if (thumbData != null) {
			msg.thumbData = thumbData;
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is "webpage" followed by the current time in milliseconds.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = (scene == SendMessageToWX.Req.WXSceneSession) ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}
	
	/**
	 * One listener serves all Tencent shares, so results reach whichever callback was set last.
	 */
	static protected QQShareListener listener = new QQShareListener();
	static protected ShareCallback shareCallback;

	/**
	 * Must be called before share(); a later call replaces the callback for any share still
	 * pending.
	 */
	public static void setShareCallback(ShareCallback callback) {
		SharePlatform.shareCallback = callback;
	}

	/**
	 * Default does nothing; subclasses override it.
	 */
	public void share(ShareParams shareParams) {
	}
}
