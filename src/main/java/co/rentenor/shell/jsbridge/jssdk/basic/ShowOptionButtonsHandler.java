/*
 * Makes the activity's menu buttons visible when a JSBridgeActivity is present, as the counterpart
 * of HideOptionButtonsHandler. The payload is ignored, and nothing is replied.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;

public final class ShowOptionButtonsHandler implements JsMessageCallback {
    final BridgeContext bridgeContext;

    public ShowOptionButtonsHandler(BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        if (bridgeContext.activity != null) {
            bridgeContext.activity.setMenuVisible(true);
        }
    }
}
