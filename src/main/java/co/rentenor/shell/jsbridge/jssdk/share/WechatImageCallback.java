/*
 * Finishes a WeChat chat share once the image download ends, sending the webpage message to the
 * session scene with a compressed thumbnail, or with none when the download fails.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.graphics.Bitmap;

import co.rentenor.shell.jsbridge.webapp.callback.BitmapCallback;

import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

final class WechatImageCallback extends BitmapCallback {

	final WechatShareTarget	target;
	final ShareParams		params;

	WechatImageCallback(WechatShareTarget target, ShareParams params) {
		this.target = target;
		this.params = params;
	}

	@Override
	public final void onError(Request request, Exception e) {
		WechatShareTarget.sendWebpage(params, target.wxApi, null, SendMessageToWX.Req.WXSceneSession);
	}

	@Override
	public final void onResponse(Object response) {
		Bitmap bitmap = (Bitmap) response;
		// A null from compressBitmap, for an image still over 32 KB, also sends the message
		// without a thumbnail.
		WechatShareTarget.sendWebpage(params, target.wxApi, ShareUtils.compressBitmap(bitmap), SendMessageToWX.Req.WXSceneSession);
	}
}
