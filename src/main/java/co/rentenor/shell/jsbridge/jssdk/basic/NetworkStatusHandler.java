/*
 * Replies to the page with a JSON object whose status key holds DeviceInfo's network type for the
 * receiver's activity.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkStatusHandler implements JsMessageCallback {

    final LocationReceiver locationReceiver;

    public NetworkStatusHandler(LocationReceiver locationReceiver) {
        this.locationReceiver = locationReceiver;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        try {
            JSONObject result = new JSONObject();
            try {
                // A failed put only prints, so "{}" is sent. Other exceptions are logged, and no
                // reply is sent.
                result.put("status", DeviceInfo.getNetworkType(locationReceiver.activity));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsCallback.onResult(result.toString());
        } catch (Exception e) {
            Log.e("BasicManager", e.getMessage());
        }
    }

}
