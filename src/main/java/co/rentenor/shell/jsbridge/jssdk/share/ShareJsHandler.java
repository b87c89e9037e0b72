/*
 * Handles a share message from the web page: acknowledges it, parses the JSON into ShareParam with
 * the app's Gson and opens the share panel through ShareManager.
 */
package co.rentenor.shell.jsbridge.jssdk.share;

import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.ShareParam;

public final class ShareJsHandler implements JsMessageCallback {
	
	final ShareManager manager;
	
    public ShareJsHandler(ShareManager manager) {
		this.manager = manager;
	}

	@Override
    public final void onMessage(String data, StringCallback responseCB) {
        // The acknowledgement is sent before parsing, so the page gets "complete" even when the
        // share then fails.
        responseCB.onResult("complete");
        try {
            ShareParam param = App.getInstance().gson.fromJson(data, ShareParam.class);
            manager.share(manager.activity, param);
        } catch (Exception e) {
            Log.e("ShareManager", e.getMessage());
            // Failures are reported separately through the shareWithPanelCallback message, as a
            // fail status carrying the exception message.
            manager.bridge.sendMessage("shareWithPanelCallback", ShareManager.buildResult("fail", e.getMessage()), null);
        }
    }
}
