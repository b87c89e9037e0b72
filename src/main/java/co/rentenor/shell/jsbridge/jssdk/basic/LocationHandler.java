/*
 * Replies "complete" at once and then runs NetworkChecker's check on the receiver's activity.
 * Because the callback has already been answered, any result must reach the page by another route.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.util.NetworkChecker;

public final class LocationHandler implements JsMessageCallback {
    final LocationReceiver locationReceiver;

    public LocationHandler(LocationReceiver locationReceiver) {
        this.locationReceiver = locationReceiver;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        jsCallback.onResult("complete");
        NetworkChecker.checkNetwork(locationReceiver.activity);
    }
}
