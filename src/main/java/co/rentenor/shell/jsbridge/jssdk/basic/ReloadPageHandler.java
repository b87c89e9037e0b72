/*
 * Reloads the current page in the bridge web view whenever the page asks. The payload is ignored,
 * and nothing is sent to the callback.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;

public final class ReloadPageHandler implements JsMessageCallback {
    final BridgeContext bridgeContext;

    public ReloadPageHandler(BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        bridgeContext.webView.reload();
    }
}
