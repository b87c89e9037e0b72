/*
 * Applies a page's toolbar button layout to the hosting activity. The JSON payload is parsed with
 * the app's shared Gson into left and right button lists. The right list goes straight to the
 * activity, and the left list decides whether back is enabled. Nothing is sent back to the page.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.ToolBarActivity;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.BarItemsParam;

import com.google.gson.JsonSyntaxException;

import java.util.List;

public final class BarItemsHandler implements JsMessageCallback {
    final BridgeContext bridgeContext;

    public BarItemsHandler(BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        try {
            BarItemsParam params = App.getInstance().gson.fromJson(data, BarItemsParam.class);
            // An empty payload parses to null and changes nothing.
            if (params != null && bridgeContext.activity != null) {
                bridgeContext.activity.setBarButtons(params.getRight());
                ToolBarActivity activity = bridgeContext.activity;
                List<String> leftButtons = params.getLeft();
                // Back is enabled only when the left list holds exactly one entry equal to
                // "BarButton.Back". A missing, empty or multi-entry list disables it, so
                // ["BarButton.Back","X"] gives false. A single entry of any other value leaves the
                // current back state unchanged.
                if ((leftButtons == null || leftButtons.size() == 0) || leftButtons.size() > 1) {
                    activity.setBackEnabled(false);
                } else {
                    if ("BarButton.Back".equals(leftButtons.get(0))) {
                        activity.setBackEnabled(true);
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // Only malformed JSON is caught here, so exceptions from the activity calls reach the
            // caller.
            Log.e("UIManager", e.getMessage());
        }
    }

}
