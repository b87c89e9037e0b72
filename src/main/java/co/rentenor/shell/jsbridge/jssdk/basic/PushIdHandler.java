/*
 * Sends the stored push device token to the page. It replies "complete" at once, then reads the id
 * from AppPreferences for the receiver's activity. The id is sent, serialized by the shared Gson,
 * as a separate getPushDeviceIdCallback message through the web view.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.jsbridge.jssdk.model.PushIdResult;

public final class PushIdHandler implements JsMessageCallback {
    final LocationReceiver locationReceiver;

    public PushIdHandler(LocationReceiver locationReceiver) {
        this.locationReceiver = locationReceiver;
    }


    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        try {
            // Replying first means the page's callback fires even if reading or sending the id
            // fails. Those failures are only logged.
            jsCallback.onResult("complete");
            PushIdResult result = new PushIdResult();
            result.setDeviceToken(AppPreferences.getPushId(this.locationReceiver.activity));
            this.locationReceiver.webView.sendMessage("getPushDeviceIdCallback", App
                    .getInstance().gson
                    .toJson(result), null);
        } catch (Exception e) {
            Log.e("BasicManager", e.getMessage());
        }
    }
}
