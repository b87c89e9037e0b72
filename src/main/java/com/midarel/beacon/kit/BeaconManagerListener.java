/*
 * IntentProcessorService calls exactly one of these methods per intent, and an enter or exit event
 * takes precedence over an update list.
 */
package com.midarel.beacon.kit;

import java.util.List;

/**
 * Receives the scan events on the main thread: a beacon entering range, leaving it, and the
 * beacons still in range after each scan cycle.
 */
public interface BeaconManagerListener {

    void onBeaconEnter(Beacon beacon);

    void onBeaconExit(Beacon beacon);

    void onBeaconsUpdate(List<Beacon> beacons);
}
