/*
 * Closes the share dialog it was built with when the attached view, the panel's cancel button, is
 * clicked.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
	
	final ShareDialog dialog;
	
	CancelClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
