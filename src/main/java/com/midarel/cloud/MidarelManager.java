/*
 * Wraps the beacon kit's MidarelBeaconManager in one lazily created instance per process.
 * getInstance builds it from the first Context it is given, and the start, stop and listener calls
 * are passed straight to the kit's manager. The cloud-service flag is kept here and starts as
 * true.
 */
package com.midarel.cloud;

import android.content.Context;

import com.midarel.beacon.kit.BeaconManagerListener;
import com.midarel.beacon.kit.MidarelBeaconManager;

/**
 * The app's entry to the beacon kit: one instance per process over the kit's
 * MidarelBeaconManager, with a switch for the kit's cloud service.
 */
public class MidarelManager {
    private static MidarelManager instance;

    protected final Context context;
    protected final MidarelBeaconManager beaconManager;
    protected boolean cloudServiceEnable = true;

    protected MidarelManager(Context context) {
        // The application context is kept when there is one, so the shared instance never holds
        // the Activity a caller passed in. A context whose application context is null is used as
        // it is.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.beaconManager = MidarelBeaconManager.getInstance(this.context);
    }

    public static synchronized MidarelManager getInstance(Context context) {
        // Synchronized so two threads cannot both see null and build two managers. Once the
        // instance exists, the Context of later calls is ignored.
        if (instance == null)
            instance = new MidarelManager(context);
        return instance;
    }

    public void setCloudServiceEnable(boolean enable) {
        cloudServiceEnable = enable;
    }

    /** Starts the kit's beacon service; throws when BLE is unsupported or Bluetooth is off. */
    public void startService() throws Exception {
        beaconManager.startService();
    }

    public void setBeaconManagerListener(BeaconManagerListener listener) {
        beaconManager.setBeaconManagerListener(listener);
    }

    /** Stops the kit's beacon service. */
    public void stopService() {
        beaconManager.stopService();
    }
}
