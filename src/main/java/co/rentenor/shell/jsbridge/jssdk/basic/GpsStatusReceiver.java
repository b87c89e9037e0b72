/*
 * Reruns the network check on any broadcast it receives, but only when NetworkChecker reports a
 * check pending and the receiving context is an Activity, since checkNetwork takes one.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.rentenor.shell.jsbridge.util.NetworkChecker;

/**
 * Broadcast receiver for detecting GPS status change
 */
public class GpsStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkChecker.isCheckPending() && context instanceof Activity) {
            NetworkChecker.checkNetwork((Activity) context);
        }
    }
}
