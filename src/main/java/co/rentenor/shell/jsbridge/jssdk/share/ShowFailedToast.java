/*
 * Runnable that ShareResultCallback posts to the UI thread to show the share-failed toast,
 * reaching the activity through the callback's manager.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.widget.Toast;

import co.rentenor.shell.jsbridge.Strings;

final class ShowFailedToast implements Runnable {

	final ShareResultCallback	callback;

	ShowFailedToast(ShareResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		Toast.makeText(callback.manager.activity, callback.manager.activity.getString(Strings.share_failed), Toast.LENGTH_LONG).show();
	}
}
