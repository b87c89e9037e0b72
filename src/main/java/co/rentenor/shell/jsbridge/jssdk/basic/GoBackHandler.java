/*
 * Moves the bridge web view back one page when its history allows. It is a StringCallback whose
 * result string is ignored, and any failure in goBack is only printed.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import co.rentenor.shell.jsbridge.StringCallback;

public final class GoBackHandler implements StringCallback {
    final BridgeContext bridgeContext;

    public GoBackHandler(BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    @Override
    public final void onResult(String ret) {
        if (bridgeContext.webView.canGoBack()) {
            try {
                bridgeContext.webView.goBack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
