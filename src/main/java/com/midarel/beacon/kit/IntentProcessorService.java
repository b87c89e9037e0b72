/*
 * Each start reads either a MonitoredBeacon or a list of beacons from the intent, calls the
 * matching listener method, then stops itself.
 */
package com.midarel.beacon.kit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

/**
 * Hands the enter, exit and update intents that BeaconService sends to the manager's listener.
 * onStartCommand runs on the main thread, so the listener is called there.
 */
public class IntentProcessorService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BeaconManagerListener listener = MidarelBeaconManager.getInstance(this).getBeaconManagerListener();
        // A null intent, or no registered listener, drops the event; the service still stops
        // below.
        if (intent != null && listener != null) {
            MonitoredBeacon monitoredBeacon = intent.getParcelableExtra(BeaconService.MONITORED_BEACON);
            ArrayList<Beacon> beacons = intent.getParcelableArrayListExtra(BeaconService.UPDATE_BEACONS);
            // An enter or exit event wins when the intent also carries an update list.
            if (monitoredBeacon != null && monitoredBeacon.beacon != null) {
                if (monitoredBeacon.entered) {
                    listener.onBeaconEnter(monitoredBeacon.beacon);
                } else {
                    listener.onBeaconExit(monitoredBeacon.beacon);
                }
            } else if (beacons != null) {
                listener.onBeaconsUpdate(beacons);
            }
        }
        // Stopping by startId lets a newer pending start keep the service running.
        // START_NOT_STICKY means the system does not recreate the service to redeliver lost
        // intents.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
