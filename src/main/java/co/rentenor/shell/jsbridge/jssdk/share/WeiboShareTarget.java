/*
 * Passes a Weibo share to WBShareActivity by starting it with the parameters in the "shareParams"
 * extra.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.app.Activity;
import android.content.Intent;

/**
 * 微博分享封装
 */
public final class WeiboShareTarget extends SharePlatform {

	public WeiboShareTarget(Activity activity) {
		super(activity);
	}

	@Override
	public final void share(ShareParams shareParams) {
		Intent intent = new Intent(activity, WBShareActivity.class);
		// putExtra accepts this only because ShareParams is Serializable or Parcelable.
		intent.putExtra("shareParams", shareParams);
		activity.startActivity(intent);
	}
}
