/*
 * Shares a webpage to WeChat Moments: with an image URL the download result goes to
 * ThumbnailCallback, and without one the message goes straight to the timeline scene with no
 * thumbnail.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.app.Activity;
import android.text.TextUtils;

import co.rentenor.shell.jsbridge.webapp.OkHttpUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信朋友圈分享
 */
public final class WechatMomentsShareTarget extends SharePlatform {

	protected IWXAPI	wxApi;

	public WechatMomentsShareTarget(Activity activity, IWXAPI wxApi) {
		super(activity);
		this.wxApi = wxApi;
	}

	@Override
	public final void share(ShareParams shareParams) {
		if (!TextUtils.isEmpty(shareParams.imageUrl)) {
			OkHttpUtils.get().url(shareParams.imageUrl).build().execute(new ThumbnailCallback(this, shareParams));
		} else {
			sendWebpage(shareParams, wxApi, null, SendMessageToWX.Req.WXSceneTimeline);
		}
	}
}
