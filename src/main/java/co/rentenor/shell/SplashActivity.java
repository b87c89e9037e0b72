/*
 * Shows the splash screen for SPLASH_DELAY milliseconds, then hands over to SplashToMainRunnable,
 * which the class comment says opens MainActivity.
 */
package co.rentenor.shell;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * 启动画面: the launcher shows the splash (its theme's background) and then opens MainActivity
 */
public class SplashActivity extends Activity {

	static final long SPLASH_DELAY = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Handler is made on the UI thread inside onCreate, so the runnable later runs on that
		// thread, SPLASH_DELAY (1000) ms after creation.
		new Handler().postDelayed(new SplashToMainRunnable(this), SPLASH_DELAY);
	}
}
