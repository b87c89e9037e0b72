/*
 * Runnable that ShareResultCallback posts to the UI thread to show the share-completed toast,
 * reaching the activity through the callback's manager.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.widget.Toast;

import co.rentenor.shell.jsbridge.Strings;

final class ShowCompletedToast implements Runnable {

	final ShareResultCallback	callback;

	ShowCompletedToast(ShareResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		Toast.makeText(callback.manager.activity, callback.manager.activity.getString(Strings.share_completed), Toast.LENGTH_LONG).show();
	}
}
