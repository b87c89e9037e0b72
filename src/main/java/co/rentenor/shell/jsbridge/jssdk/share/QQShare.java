/*
 * Shares a link card to QQ through the Tencent SDK and reports the outcome through the static
 * listener it shares with the QZone target.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.rentenor.shell.jsbridge.Strings;

import com.tencent.tauth.Tencent;

public final class QQShare extends SharePlatform {

	protected Tencent tencent;

	public QQShare(Activity activity, Tencent tencent) {
		super(activity);
		this.tencent = tencent;
	}

	/**
	 * The hosting activity must forward its result here so the SDK can deliver the share outcome
	 * to the shared listener, which relays it to the current share callback.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Tencent.onActivityResultData(requestCode, resultCode, data, listener);
	}
	
	@Override
	public final void share(ShareParams shareParams) {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareParams.title);
		params.putString("summary", shareParams.summary);
		params.putString("targetUrl", shareParams.targetUrl);
		params.putString("imageUrl", shareParams.imageUrl);
		params.putString("appName", activity.getString(Strings.app_name));
		params.putInt("cflag", 2);
		tencent.shareToQQ(activity, params, listener);
	}
}
