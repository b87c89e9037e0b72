/*
 * Lists the rotation periods by their stored seconds value, which setSecureBroadcastInterval
 * writes in four little-endian bytes.
 */
package com.midarel.beacon.kit.constants;

/**
 * Rotation period of the secure broadcast; seconds is the value the device stores (0 = disabled).
 */
public enum SecureBroadcastInterval {
    DISABLED(0), SECONDS_300(300), SECONDS_900(900), SECONDS_1800(1800), SECONDS_3600(3600),
    /**
     * UNKNOWN carries -1, a value no other constant has.
     */
    SECONDS_21600(21600), SECONDS_43200(43200), SECONDS_86400(86400), UNKNOWN(-1);

    public final int seconds;

    SecureBroadcastInterval(int seconds) {
        this.seconds = seconds;
    }
}
