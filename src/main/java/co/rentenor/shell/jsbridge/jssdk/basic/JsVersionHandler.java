/*
 * Replies to the page with a JSON object whose JSVersion key holds the fixed string "1.0". Neither
 * the payload nor the held LocationReceiver is used.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsVersionHandler implements JsMessageCallback {
    final LocationReceiver locationReceiver;

    public JsVersionHandler(LocationReceiver locationReceiver) {
        this.locationReceiver = locationReceiver;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        try {
            JSONObject versionJSON = new JSONObject();
            // A failed put only prints, so the reply would be "{}". An exception from the callback
            // is logged, and no reply follows.
            try {
                versionJSON.put("JSVersion", "1.0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsCallback.onResult(versionJSON.toString());
        } catch (Exception e) {
            Log.e("BasicManager", e.getMessage());
        }
    }

}
