/*
 * Shows or hides the activity's action bar from a JSON payload. The parsed hidden flag is
 * inverted, so a true flag hides the bar. Nothing is replied, and any failure, such as an empty
 * payload parsing to null, is only logged.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.BarParam;

public final class NavBarHandler implements JsMessageCallback {
    final BridgeContext bridgeContext;

    public NavBarHandler(BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        try {
            BarParam params = App.getInstance().gson.fromJson(data, BarParam.class);
            if (bridgeContext.activity != null) {
                bridgeContext.activity.setActionBarShown(!params.isHidden());
            }
        } catch (Exception e) {
            Log.e("UIManager", e.getMessage());
        }
    }
}
