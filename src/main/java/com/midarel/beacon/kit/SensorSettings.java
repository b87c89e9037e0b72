/*
 * Holds the sensor sampling values a caller wants written; each field starts at its keep-current
 * value, so a new instance changes nothing until a setter is called.
 */
package com.midarel.beacon.kit;

import com.midarel.beacon.kit.constants.AccelerometerSensitivity;

/**
 * Sensor sampling settings. An interval of -2 and an UNKNOWN sensitivity mean "keep the current
 * value" when written.
 */
public class SensorSettings {
    private int temperatureSamplingInterval = -2;
    private int lightSamplingInterval = -2;
    private AccelerometerSensitivity accelerometerSensitivity = AccelerometerSensitivity.UNKNOWN;

    public int getTemperatureSamplingInterval() {
        return temperatureSamplingInterval;
    }

    public void setTemperatureSamplingInterval(int temperatureSamplingInterval) {
        this.temperatureSamplingInterval = temperatureSamplingInterval;
    }

    public int getLightSamplingInterval() {
        return lightSamplingInterval;
    }

    public void setLightSamplingInterval(int lightSamplingInterval) {
        this.lightSamplingInterval = lightSamplingInterval;
    }

    public AccelerometerSensitivity getAccelerometerSensitivity() {
        return accelerometerSensitivity;
    }

    public void setAccelerometerSensitivity(AccelerometerSensitivity accelerometerSensitivity) {
        this.accelerometerSensitivity = accelerometerSensitivity;
    }
}
