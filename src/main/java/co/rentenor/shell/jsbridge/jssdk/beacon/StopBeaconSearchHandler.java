package co.rentenor.shell.jsbridge.jssdk.beacon;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.JsResult;

/**
 * Stops the beacon scan and replies {"status":"success"}.
 */
public final class StopBeaconSearchHandler implements JsMessageCallback {

    final BeaconModule module;

    public StopBeaconSearchHandler(BeaconModule module) {
        this.module = module;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        BeaconModule.midarelManager.stopService();
        JsResult result = new JsResult();
        result.setStatus("success");
        jsCallback.onResult(App.getInstance().gson.toJson(result));
    }
}
