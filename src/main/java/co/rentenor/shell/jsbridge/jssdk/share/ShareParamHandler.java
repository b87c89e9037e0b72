package co.rentenor.shell.jsbridge.jssdk.share;

import android.util.Log;

import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.ShareParam;

/**
 * JS分享调用的默认方法处理
 */
public final class ShareParamHandler implements StringCallback {

	final ShareManager	session;

	public ShareParamHandler(ShareManager session) {
		this.session = session;
	}

	@Override
	public final void onResult(String data) {
		// Bad JSON or a failing share ends here, and the page gets shareWithPanelCallback "fail".
		try {
			ShareParam param = App.getInstance().gson.fromJson(data, ShareParam.class);
			session.share(session.activity, param);
		} catch (Exception e) {
			Log.e("ShareManager", e.getMessage());
			session.bridge.sendMessage("shareWithPanelCallback", ShareManager.buildResult("fail", e.getMessage()), null);
		}
	}
}
