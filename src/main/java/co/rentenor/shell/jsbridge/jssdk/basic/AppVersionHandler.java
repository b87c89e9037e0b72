/*
 * Answers a page's request for the app version name by building a one-key JSON object from the
 * version name read through the LocationReceiver's activity, then passing its text to the JS
 * callback.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppVersionHandler implements JsMessageCallback {

    final LocationReceiver locationReceiver;

    public AppVersionHandler(LocationReceiver locationReceiver) {
        this.locationReceiver = locationReceiver;
    }

    /**
     * A failed put is only printed, so the callback still gets "{}". Any other failure, including
     * one thrown by the callback, is logged, and no reply is sent.
     */
    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        try {
            JSONObject result = new JSONObject();
            try {
                result.put("appVersion", DeviceInfo.getAppVersionName(locationReceiver.activity));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsCallback.onResult(result.toString());
        } catch (Exception e) {
            Log.e("BasicManager", e.getMessage());
        }
    }
}
