package co.rentenor.shell.jsbridge.jssdk.beacon;

import android.app.Activity;

import co.rentenor.shell.jsbridge.CustomWebView;

import com.midarel.cloud.MidarelManager;

/**
 * Beacon module: the page starts and stops a beacon search; found, lost and updated beacons come
 * back through the listener as onSearchiBeacons events. The listener and manager are static, so
 * the last registry initialised receives the events.
 */
public final class BeaconModule {
    public static BeaconListener listener;
    public static MidarelManager midarelManager;

    public Activity activity;
    public CustomWebView bridge;

    public BeaconModule(Activity activity, CustomWebView bridge) {
        this.activity = activity;
        this.bridge = bridge;
    }
}
