/*
 * Stops the once-a-second column update loop when the share dialog is dismissed, by removing the
 * dialog's orientation task from its handler.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {

	final ShareDialog dialog;
	
	DismissListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.dialog.handler.removeCallbacks(this.dialog.orientationTask);
	}
}
