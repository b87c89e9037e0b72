/*
 * Maps device energy saving codes to modes.
 */
package com.midarel.beacon.kit.constants;

/**
 * The ordinal is the device code, so UNKNOWN comes last.
 */
public enum EnergySavingMode {
    DISABLED, LIGHT_SENSOR, UNKNOWN;

    public static EnergySavingMode getEnergySavingMode(int value) {
        // 0 and 1 map to a mode; -1 or anything else gives UNKNOWN.
        return value >= 0 && value < UNKNOWN.ordinal() ? values()[value] : UNKNOWN;
    }
}
