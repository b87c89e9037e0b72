/*
 * Replies "complete" at once, then sends a local broadcast with the open-config-dialog action
 * through the app's shared broadcast manager. Showing the dialog is left to whichever receiver
 * handles that action, and the payload is ignored.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.content.Intent;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;

public final class ConfigDialogHandler implements JsMessageCallback {
  final LocationReceiver locationReceiver;

  public ConfigDialogHandler(LocationReceiver locationReceiver) {
    this.locationReceiver = locationReceiver;
  }

  @Override
  public final void onMessage(String data, StringCallback jsCallback) {
    jsCallback.onResult("complete");
    App.getInstance().broadcastManager.sendBroadcast(new Intent("co.rentenor.shell.action.OPEN_CONFIG_DIALOG"));
  }

}
