/*
 * Shares a webpage to a WeChat chat, the session scene; with an image URL it first downloads the
 * image and lets WechatImageCallback send the message, otherwise it sends at once with no
 * thumbnail.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.app.Activity;
import android.text.TextUtils;

import co.rentenor.shell.jsbridge.webapp.OkHttpUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信
 */
public final class WechatShareTarget extends SharePlatform {

	protected IWXAPI	wxApi;

	public WechatShareTarget(Activity activity, IWXAPI wxApi) {
		super(activity);
		this.wxApi = wxApi;
	}

	@Override
	public final void share(ShareParams shareParams) {
		if (!TextUtils.isEmpty(shareParams.imageUrl)) {
			OkHttpUtils.get().url(shareParams.imageUrl).build().execute(new WechatImageCallback(this, shareParams));
		} else {
			sendWebpage(shareParams, wxApi, null, SendMessageToWX.Req.WXSceneSession);
		}
	}
}
