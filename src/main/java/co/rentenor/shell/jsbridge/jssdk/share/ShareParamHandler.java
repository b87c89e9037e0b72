/*
 * Takes the JSON string the page sends for a share, parses it with the app's shared Gson into a
 * ShareParam and passes it to the manager together with the manager's activity.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.util.Log;

import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.ShareParam;

/**
 * JS分享调用的默认方法处理
 */
public final class ShareParamHandler implements StringCallback {

	final ShareManager	manager;

	public ShareParamHandler(ShareManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onResult(String data) {
		// Bad JSON or a failing share ends here, and the page gets shareWithPanelCallback "fail".
		try {
			// Gson returns null rather than throwing for a null or empty string, so param can be
			// null here.
			ShareParam param = App.getInstance().gson.fromJson(data, ShareParam.class);
			manager.share(manager.activity, param);
		} catch (Exception e) {
			Log.e("ShareManager", e.getMessage());
			manager.bridge.sendMessage("shareWithPanelCallback", ShareManager.buildResult("fail", e.getMessage()), null);
		}
	}
}
