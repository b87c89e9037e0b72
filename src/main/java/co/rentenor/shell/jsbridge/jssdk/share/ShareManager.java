/*
 * Turns a parsed ShareParam into a shown ShareDialog: it passes the title, description, image URL
 * and link, attaches the manager's callback, then fills the dialog's item list before calling
 * show(). Items are chosen by membership of keys such as "Share.Wechat" in the platform list and
 * are always added in one fixed order, so the list's own order and any duplicates have no effect.
 * A null or empty list gives all seven targets. buildResult serializes a status and message to
 * JSON for replies to the page.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.app.Activity;
import android.content.Context;

import co.rentenor.shell.jsbridge.CustomWebView;
import co.rentenor.shell.jsbridge.DrawableIds;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.Strings;
import co.rentenor.shell.jsbridge.jssdk.model.ShareParam;
import co.rentenor.shell.jsbridge.jssdk.model.ShareResult;

import java.util.ArrayList;
import java.util.List;

public final class ShareManager {

	/**
	 * Public so ShareJsHandler can reach the hosting activity and the web view bridge.
	 */
	public Activity activity;
	public CustomWebView bridge;

	public ShareManager(Activity activity, CustomWebView bridge) {			
		this.activity = activity;
		this.bridge = bridge;
	}

	/**
	 * One callback instance is shared by every dialog this manager opens.
	 */
	final ShareCallback callback = new ShareResultCallback(this);

	/**
	 * Serializes a ShareResult with the app's Gson, e.g. ("fail", msg) for the error path in
	 * ShareJsHandler.
	 */
	public static String buildResult(String status, String msg) {
		ShareResult result = new ShareResult();
		result.setStatus(status);
		result.setMsg(msg);
		return App.getInstance().gson.toJson(result);
	}

	public final void share(Context context, ShareParam param) {
		ShareDialog dialog = new ShareDialog(context, param.getTitle(), param.getDesc(),
			param.getImgUrl(), param.getLink());
		dialog.callback = callback;
		List<String> platformList = param.getPlatformList();
		// Filling must come before show(), since the dialog's onCreate binds the adapter that
		// reads this list.
		if (dialog.shareItems == null) {
			dialog.shareItems = new ArrayList<ShareItem>();		     
		}
		dialog.shareItems.clear();
		// Unknown keys are ignored, so a list holding only unknown keys yields an empty panel.
		if (platformList != null && platformList.size() != 0) {
			if (platformList.contains("Share.Wechat")) {
				dialog.shareItems.add(new ShareItem(dialog, dialog.getContext().getString(Strings.share_platform_wechat), DrawableIds.logo_wechat,
						"com.tencent.mm", "Wechat"));
			}
			if (platformList.contains("Share.Timeline")) {
				dialog.shareItems.add(new ShareItem(dialog, dialog.getContext().getString(Strings.share_platform_wechatmoments), DrawableIds.logo_wechatmoments,
						"com.tencent.mm", "WechatMoments"));
			}
			if (platformList.contains("Share.QQ")) {
				dialog.shareItems.add(new ShareItem(dialog, dialog.getContext().getString(Strings.share_platform_qq), DrawableIds.logo_qq,
						"com.tencent.mobileqq", "QQ"));
			}
			if (platformList.contains("Share.QQZone")) {
				// An empty package name skips the install check on click.
				dialog.shareItems.add(new ShareItem(dialog, dialog.getContext().getString(Strings.share_platform_qzone), DrawableIds.logo_qzone,
						"", "QZone"));
			}
			if (platformList.contains("Share.Weibo")) {
				dialog.shareItems.add(new ShareItem(dialog, dialog.getContext().getString(Strings.share_platform_weibo), DrawableIds.logo_sinaweibo,
						"",  "SinaWeibo"));
			}
			if (platformList.contains("Share.Email")) {
				dialog.shareItems.add(new ShareItem(dialog, dialog.getContext().getString(Strings.share_platform_email), DrawableIds.logo_email,
						"", "Email"));
			}
			if (platformList.contains("Share.Sms")) {
				dialog.shareItems.add(new ShareItem(dialog, dialog.getContext().getString(Strings.share_platform_sms), DrawableIds.logo_sms, 
						"", "ShortMessage"));
			}
		} else {
			// The default set matches the filtered branch with every key present.
			dialog.shareItems.add(new ShareItem(dialog, dialog.getContext().getString(Strings.share_platform_wechat), DrawableIds.logo_wechat,
					"com.tencent.mm", "Wechat"));
			dialog.shareItems.add(new ShareItem(dialog, dialog.getContext().getString(Strings.share_platform_wechatmoments), DrawableIds.logo_wechatmoments,
					"com.tencent.mm", "WechatMoments"));
			dialog.shareItems.add(new ShareItem(dialog, dialog.getContext().getString(Strings.share_platform_qq), DrawableIds.logo_qq,
					"com.tencent.mobileqq", "QQ"));
			dialog.shareItems.add(new ShareItem(dialog, dialog.getContext().getString(Strings.share_platform_qzone), DrawableIds.logo_qzone,
					"", "QZone"));
			dialog.shareItems.add(new ShareItem(dialog, dialog.getContext().getString(Strings.share_platform_weibo), DrawableIds.logo_sinaweibo,
					"", "SinaWeibo"));
			dialog.shareItems.add(new ShareItem(dialog, dialog.getContext().getString(Strings.share_platform_email), DrawableIds.logo_email,
					"", "Email"));
			dialog.shareItems.add(new ShareItem(dialog, dialog.getContext().getString(Strings.share_platform_sms), DrawableIds.logo_sms, 
					"", "ShortMessage"));
		}
		
		dialog.show();
	}
}
