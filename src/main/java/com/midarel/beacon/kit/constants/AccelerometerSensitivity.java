/*
 * Maps accelerometer sensitivity levels to the one-byte device code and back.
 */
package com.midarel.beacon.kit.constants;

/**
 * The ordinal is the device code, so UNKNOWN comes last.
 */
public enum AccelerometerSensitivity {
    LOW, MEDIUM, HIGH, UNKNOWN;

    public static byte getAccelerometerSensitivityValue(AccelerometerSensitivity sensitivity) {
        return (byte) sensitivity.ordinal();
    }

    public static AccelerometerSensitivity getAccelerometerSensitivity(int value) {
        // Codes 0 to 2 map to LOW, MEDIUM and HIGH; 3, -1 or anything else gives UNKNOWN.
        return value >= 0 && value < UNKNOWN.ordinal() ? values()[value] : UNKNOWN;
    }
}
