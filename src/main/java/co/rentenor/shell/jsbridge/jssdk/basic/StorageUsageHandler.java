/*
 * Replies to the page with DeviceInfo's storage usage figures, serialized to JSON by the shared
 * Gson. Neither the payload nor the held receiver is used.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.StorageUsageResult;
import co.rentenor.shell.jsbridge.util.DeviceInfo;

public final class StorageUsageHandler implements JsMessageCallback {
  final LocationReceiver locationReceiver;

  public StorageUsageHandler(LocationReceiver locationReceiver) {
    this.locationReceiver = locationReceiver;
  }

  @Override
  public final void onMessage(String data, StringCallback jsCallback) {
    try {
      // If reading usage or the callback throws, the error is only logged and no reply is sent.
      StorageUsageResult usage = DeviceInfo.getStorageUsage();
      jsCallback.onResult(App.getInstance().gson.toJson(usage));
    } catch (Exception e) {
      Log.e("BasicManager", e.getMessage());
    }
  }
}
