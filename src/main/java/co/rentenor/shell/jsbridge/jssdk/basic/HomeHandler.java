/*
 * Sends the web view back to the home page. It is a StringCallback whose result string is ignored,
 * and nothing happens unless the local HTML server is running and a JSBridgeActivity is present.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import co.rentenor.shell.jsbridge.Strings;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.util.NetworkChecker;
import co.rentenor.shell.jsbridge.webapp.HtmlManager;

public final class HomeHandler implements StringCallback {
    final BridgeContext bridgeContext;

    public HomeHandler(BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    @Override
    public final void onResult(String ret) {
        if (HtmlManager.isServerRunning()) {
            try {
                if (bridgeContext.activity != null) {
                    // With a network, the server address from HtmlManager is loaded; without one,
                    // the URL held in the defaulturl string resource is loaded. Exceptions are
                    // only printed.
                    if (NetworkChecker.isNetworkAvailable(bridgeContext.activity)) {
                        bridgeContext.webView.loadUrl(HtmlManager.getServerAddress(bridgeContext.activity));
                    } else {
                        bridgeContext.webView.loadUrl(bridgeContext.activity.getString(Strings.defaulturl));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
