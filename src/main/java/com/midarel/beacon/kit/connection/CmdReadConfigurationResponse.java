/*
 * Decodes the device's answer to the read command: the data after the result code is split once
 * into tag-length-value entries, and each getter turns one tag back into the type its
 * BeaconConfiguration setter took. Numbers are read little-endian and mapped to enums by ordinal,
 * with out-of-range codes becoming UNKNOWN.
 */
package com.midarel.beacon.kit.connection;

import com.midarel.beacon.kit.MidarelUtils;
import com.midarel.beacon.kit.constants.AccelerometerSensitivity;
import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.SecureBroadcastInterval;
import com.midarel.beacon.kit.constants.TransmitPower;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import static com.midarel.beacon.kit.connection.BeaconConfiguration.*;

/**
 * Answer to the read-configuration command (type 0), in BeaconConfiguration's tag-length-value
 * form. A setting the answer lacks reads as UNKNOWN, -1, false or null.
 */
public class CmdReadConfigurationResponse extends CmdResponse01 {
    /**
     * Keyed by the tag numbers statically imported from BeaconConfiguration.
     */
    private final Map<Integer, byte[]> values;

    CmdReadConfigurationResponse(int resultCode, byte[] data) {
        super(0, resultCode);
        values = BeaconConfiguration.parse(data);
    }

    /**
     * Rebuilds the value little-endian at whatever length the device sent; 2C 01 gives 300, and a
     * missing tag gives -1, which the enum lookups turn into UNKNOWN.
     */
    private int number(int tag) {
        byte[] bytes = values.get(tag);
        if (bytes == null) {
            return -1;
        }
        int value = 0;
        for (int i = 0; i < bytes.length; i++) {
            value |= (bytes[i] & 0xff) << (8 * i);
        }
        return value;
    }

    private String hex(int tag) {
        byte[] bytes = values.get(tag);
        // Two hex digits per byte, upper case, with no dashes.
        return bytes == null ? null : MidarelUtils.bytesToHex(bytes).toUpperCase();
    }

    public TransmitPower getTransmitPower() {
        return TransmitPower.getTransmitPower(number(TRANSMIT_POWER));
    }

    public AdvertisingInterval getAdvertisingInterval() {
        return AdvertisingInterval.getAdvertisingInterval(number(ADVERTISING_INTERVAL));
    }

    public int getMeasuredPower() {
        // The byte cast restores the sign, so C5 gives -59; a missing tag gives -1 without the
        // cast.
        return values.containsKey(MEASURED_POWER) ? (byte) number(MEASURED_POWER) : -1;
    }

    public EnergySavingMode getEnergySavingMode() {
        return EnergySavingMode.getEnergySavingMode(number(ENERGY_SAVING_MODE));
    }

    public boolean isShakingEnabled() {
        // Only the value 1 counts as enabled; a missing tag reads -1 and so false.
        return number(SHAKING) == 1;
    }

    public boolean isIBeaconEnabled() {
        return number(IBEACON) == 1;
    }

    /** 8-4-4-4-12 upper case. */
    public String getProximityUUID() {
        String uuid = hex(PROXIMITY_UUID);
        // The substrings need 32 hex digits, so the value must be 16 bytes or substring throws.
        return uuid == null ? null : uuid.substring(0, 8) + "-" + uuid.substring(8, 12) + "-" + uuid.substring(12, 16)
                + "-" + uuid.substring(16, 20) + "-" + uuid.substring(20);
    }

    public int getMajor() {
        return number(MAJOR);
    }

    public int getMinor() {
        return number(MINOR);
    }

    public SecureBroadcastInterval getSecureBroadcastInterval() {
        return MidarelUtils.getSecureBroadcastInterval(number(SECURE_BROADCAST_INTERVAL));
    }

    public boolean isBackgroundEnhancementEnabled() {
        return number(BACKGROUND_ENHANCEMENT) == 1;
    }

    public int getTemperatureSamplingInterval() {
        return number(TEMPERATURE_INTERVAL);
    }

    public int getLightSamplingInterval() {
        return number(LIGHT_INTERVAL);
    }

    public AccelerometerSensitivity getAccelerometerSensitivity() {
        return AccelerometerSensitivity.getAccelerometerSensitivity(number(ACCELEROMETER_SENSITIVITY));
    }

    public boolean isEddystoneUIDEnabled() {
        return number(EDDYSTONE_UID) == 1;
    }

    public boolean isEddystoneURLEnabled() {
        return number(EDDYSTONE_URL_ENABLED) == 1;
    }

    public boolean isEddystoneTLMEnabled() {
        return number(EDDYSTONE_TLM) == 1;
    }

    public String getEddystoneNID() {
        return hex(EDDYSTONE_NID);
    }

    public String getEddystoneBID() {
        return hex(EDDYSTONE_BID);
    }

    public String getEddystoneURL() {
        byte[] bytes = values.get(EDDYSTONE_URL);
        // Decoded with the same UTF-8 charset setEddystoneURL encodes with.
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public int getEddystoneTLMInterval() {
        return number(EDDYSTONE_TLM_INTERVAL);
    }

    public boolean isAliBeaconEnabled() {
        return number(ALIBEACON) == 1;
    }
}
