/*
 * Maps device transmit power codes to levels.
 */
package com.midarel.beacon.kit.constants;

/**
 * Transmit power levels in ascending order. The ordinal is the device code, so UNKNOWN comes last.
 */
public enum TransmitPower {
    LEVEL0, LEVEL1, LEVEL2, LEVEL3, LEVEL4, LEVEL5, LEVEL6, LEVEL7, UNKNOWN;

    public static TransmitPower getTransmitPower(int value) {
        // Codes 0 to 7 map to LEVEL0 to LEVEL7; -1 or anything else gives UNKNOWN.
        return value >= 0 && value < UNKNOWN.ordinal() ? values()[value] : UNKNOWN;
    }
}
