/*
 * Locks the screen orientation when a page requests it. The web view's current URL is first saved
 * as the "url" extra on the activity's intent. The payload is then parsed with the shared Gson,
 * and the orientation name is mapped to an ActivityInfo constant passed to
 * setRequestedOrientation. Nothing is replied to the page.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.content.pm.ActivityInfo;
import android.util.Log;

import co.rentenor.shell.jsbridge.JSBridgeActivity;
import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.OrientationParam;

import com.google.gson.JsonSyntaxException;

public final class OrientationHandler implements JsMessageCallback {
    final BridgeContext bridgeContext;

    public OrientationHandler(BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        try {
            // A rotation can recreate the activity, and a new instance sees this intent, so the
            // current page is stored on it before the orientation changes.
            bridgeContext.activity.getIntent().putExtra("url", bridgeContext.webView.getUrl());

            OrientationParam param = App.getInstance().gson.fromJson(data,
                    OrientationParam.class);
            // Requires bridgeContext.activity to be set. Only malformed JSON is caught, so other
            // exceptions reach the caller.
            JSBridgeActivity activity = bridgeContext.activity;
            // An empty payload parses to null and, like a missing orientation, means portrait.
            String orientation = param == null ? null : param.getOrientation();
            // Map the requested orientation name to an ActivityInfo orientation, portrait by default
            int requestedOrientation;
            // Matching is case-sensitive. "landscape_left" gives LANDSCAPE, "landscape_right"
            // gives REVERSE_LANDSCAPE and "upsideDown" gives REVERSE_PORTRAIT, while "Landscape"
            // falls through to portrait.
            if (orientation == null || orientation.equals("") || orientation.equals("portrait")) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (orientation.equals("landscape") || orientation.equals("landscape_left")) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (orientation.equals("landscape_right")) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else if (orientation.equals("upsideDown")) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            activity.setRequestedOrientation(requestedOrientation);
        } catch (JsonSyntaxException e) {
            Log.e("UIManager", e.getMessage());
        }
    }
}
