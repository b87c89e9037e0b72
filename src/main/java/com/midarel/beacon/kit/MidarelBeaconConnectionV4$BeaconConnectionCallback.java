package com.midarel.beacon.kit;

/**
 * Connection outcomes of MidarelBeaconConnectionV4.
 */
public interface MidarelBeaconConnectionV4$BeaconConnectionCallback {
    void onConnectedSuccess(Beacon beacon);

    void onConnectedFailure(int code);

    void onDisconnected();
}
