/*
 * Reports the Wi-Fi MAC address. It replies "complete" at once, then sends the address as a
 * getWiFiMacAddressCallback message through the web view, wrapped in a WiFiMacResult and
 * serialized with the shared Gson.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.os.Build;
import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.WiFiMacResult;
import co.rentenor.shell.jsbridge.util.WifiHelper;

public final class WiFiMacHandler implements JsMessageCallback {
    final LocationReceiver locationReceiver;

    public WiFiMacHandler(LocationReceiver locationReceiver) {
        this.locationReceiver = locationReceiver;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        try {
            // Stays null when no connection info is available on older versions, and a null
            // address is still sent in the result.
            String macAddress = null;
            jsCallback.onResult("complete");
            WiFiMacResult macResult = new WiFiMacResult();
            // Below Android 6.0 (M), the address comes from WifiHelper's current connection info.
            // From M on, the platform's WifiInfo no longer returns the real address, so
            // WifiHelper.getWlanMacAddress is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                WifiHelper wifiHelper = WifiHelper.getInstance(locationReceiver.activity);
                if (wifiHelper.connectionInfo != null) {
                    macAddress = wifiHelper.connectionInfo.getMacAddress();
                }
            } else {
                macAddress = WifiHelper.getWlanMacAddress();
            }
            macResult.setMac(macAddress);
            locationReceiver.webView.sendMessage("getWiFiMacAddressCallback",
                    App.getInstance().gson.toJson(macResult), null);
        } catch (Exception e) {
            // Failures are logged after the "complete" reply has already gone out, so the page may
            // get no callback message.
            Log.e("BasicManager", e.getMessage());
        }
    }

}
