/*
 * Pairs the activity and web view that UI handlers act on. The activity is kept only if it is a
 * JSBridgeActivity and is otherwise null, so callers that use it need a null check.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.app.Activity;

import co.rentenor.shell.jsbridge.CustomWebView;
import co.rentenor.shell.jsbridge.JSBridgeActivity;

/**
 * The context of JSBridge UI manager
 */
public final class BridgeContext {
    JSBridgeActivity activity;
    public CustomWebView webView;

    public BridgeContext(Activity activity, CustomWebView webView) {
        if (activity instanceof JSBridgeActivity) {
            this.activity = (JSBridgeActivity) activity;
        } else {
            this.activity = null;
        }
        this.webView = webView;
    }
}
