package com.midarel.beacon.kit;

/**
 * Live sensor values notified by a MidarelBeaconConnectionV4.
 */
public interface MidarelBeaconConnectionV4$SensorListener {
    void onUpdateLightData(Beacon beacon, Double light);

    void onUpdateTemperatureData(Beacon beacon, Integer temperature);

    void onUpdateMovingState(Beacon beacon, Beacon.MovingState movingState);

    void onUpdateAccelerometerCount(Beacon beacon, int count);
}
