/*
 * Maps device advertising interval codes to levels.
 */
package com.midarel.beacon.kit.constants;

/**
 * Advertising interval levels. The ordinal is the device code, so UNKNOWN comes last.
 */
public enum AdvertisingInterval {
    LEVEL0, LEVEL1, LEVEL2, LEVEL3, LEVEL4, LEVEL5, LEVEL6, LEVEL7, UNKNOWN;

    public static AdvertisingInterval getAdvertisingInterval(int value) {
        // Codes 0 to 7 map to LEVEL0 to LEVEL7; -1 or anything else gives UNKNOWN.
        return value >= 0 && value < UNKNOWN.ordinal() ? values()[value] : UNKNOWN;
    }
}
