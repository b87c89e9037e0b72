/*
 * Maps a channel name from the page to the SharePlatform that performs the share, building each
 * one from static activity and SDK handles that must be set before create is called.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

/**
 * 分享目标工厂类
 */
public final class ShareTargetFactory {

	public static Activity		activity;
	public static IWXAPI		wxApi;
	public static Tencent		tencent;

	public static SharePlatform create(String channel) {
		SharePlatform shareTarget = null;
		// 判断QQ
		if (channel.equals("QQ")) {
			shareTarget = new QQShare(activity, tencent);
		} else if (channel.equals("QZone")) {
			// 判断QQ空间
			shareTarget = new QZoneShare(activity, tencent);
		} else if (channel.equals("Wechat")) {
			// 判断微信
			shareTarget = new WechatShareTarget(activity, wxApi);
		} else if (channel.equals("WechatMoments")) {
			// 判断微信朋友圈
			shareTarget = new WechatMomentsShareTarget(activity, wxApi);
		} else if (channel.equals("SinaWeibo")) {
			// 判断微博
			shareTarget = new WeiboShareTarget(activity);
		}
		// Any other channel yields null, and a null channel throws NullPointerException at the
		// first equals.
		return shareTarget;
	}
}
