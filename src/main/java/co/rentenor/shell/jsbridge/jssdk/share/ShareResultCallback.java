/*
 * Reports the outcome of a panel share to the user as a toast and to the page as a
 * shareWithPanelCallback call whose result is "success", "fail" or "cancel".
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.widget.Toast;

import co.rentenor.shell.jsbridge.Strings;

/**
 * 分享面板的回调
 */
final class ShareResultCallback extends ShareCallback {

	final ShareManager	manager;

	ShareResultCallback(ShareManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onSuccess() {
		// The toast is posted with runOnUiThread; the bridge call below runs right away without
		// waiting for it.
		manager.activity.runOnUiThread(new ShowCompletedToast(this));
		manager.bridge.callHandler("shareWithPanelCallback", ShareManager.buildResult("success", ""), null);
	}

	@Override
	public final void onFailure(Throwable throwable) {
		manager.activity.runOnUiThread(new ShowFailedToast(this));
		// The throwable's message, which may be null, is passed as the result detail.
		manager.bridge.callHandler("shareWithPanelCallback", ShareManager.buildResult("fail", throwable.getMessage()), null);
	}

	@Override
	public final void onCancel() {
		Toast.makeText(manager.activity, manager.activity.getString(Strings.share_canceled), Toast.LENGTH_LONG).show();
		manager.bridge.callHandler("shareWithPanelCallback", ShareManager.buildResult("cancel", ""), null);
	}
}
