/*
 * Runnable that leaves the splash screen. It opens MainActivity, adds the defaulturl string
 * resource as the "url" extra when it is non-empty, and finishes the splash with no transition
 * animation.
 */
package co.rentenor.shell;

import android.content.Intent;
import android.text.TextUtils;

import co.rentenor.shell.lionmall.R;

/**
 * 启动画面跳转
 */
final class SplashToMainRunnable implements Runnable {

	final SplashActivity activity;

	SplashToMainRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, MainActivity.class);
		// 加入自定义传递地址
		String newUrl = activity.getString(R.string.defaulturl);
		if (!TextUtils.isEmpty(newUrl)) {
			intent.putExtra("url", newUrl);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
		activity.finish();
	}
}
