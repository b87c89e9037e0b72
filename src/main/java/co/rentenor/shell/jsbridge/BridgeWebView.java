/*
 * Web view for the main page that swaps the generic bridge client for MainPageWebViewClient in
 * every constructor.
 */
package co.rentenor.shell.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main page's bridge web view: its client (MainPageWebViewClient) also reports each finished
 * page and opens other sites in a separate web view activity.
 */
public class BridgeWebView extends CustomWebView {

    public BridgeWebView(Context context) {
        super(context);
        // The super constructor has already run CustomWebView.init, which set a
        // BridgeWebViewClient. That client is replaced here.
        setWebViewClient(new MainPageWebViewClient(this, this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new MainPageWebViewClient(this, this));
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWebViewClient(new MainPageWebViewClient(this, this));
    }
}
