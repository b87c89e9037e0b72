package com.midarel.beacon.kit;

/**
 * Outcome of one MidarelBeaconConnectionV4 write command.
 */
public interface MidarelBeaconConnectionV4$WriteCallback {
    void onWriteSuccess();

    void onWriteFailure(int code);
}
