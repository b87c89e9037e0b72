package co.rentenor.shell.jsbridge.jssdk.beacon;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.Strings;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.JsResult;

/**
 * Starts the beacon scan and replies {"status":"success"}, or "fail" with the reason: BLE not
 * supported or Bluetooth off.
 */
public final class StartBeaconSearchHandler implements JsMessageCallback {

    final BeaconModule module;

    public StartBeaconSearchHandler(BeaconModule module) {
        this.module = module;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        JsResult result = new JsResult();
        try {
            BeaconModule.midarelManager.setBeaconManagerListener(BeaconModule.listener);
            BeaconModule.midarelManager.startService();
            result.setStatus("success");
        } catch (Exception e) {
            result.setStatus("fail");
            result.setResult("BluetoothIsNotSupport".equals(e.getMessage())
                    ? module.activity.getString(Strings.beacon_unsupported) : e.getMessage());
        }
        jsCallback.onResult(App.getInstance().gson.toJson(result));
    }
}
