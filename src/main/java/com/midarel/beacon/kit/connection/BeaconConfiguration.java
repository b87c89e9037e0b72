/*
 * Collects only the settings a caller sets, each as a little-endian byte array under its tag, and
 * serializes them with toBytes for the write-configuration command. parse reads the same
 * tag-length-value form back, and CmdReadConfigurationResponse uses it for the device's answer.
 * The setters return this, so calls chain, and setting one tag twice keeps only the last value.
 */
package com.midarel.beacon.kit.connection;

import com.midarel.beacon.kit.MidarelUtils;
import com.midarel.beacon.kit.constants.AccelerometerSensitivity;
import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.SecureBroadcastInterval;
import com.midarel.beacon.kit.constants.TransmitPower;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * Settings to write to a beacon of firmware 4.0 and later; only the settings given are changed.
 * On the wire each one is tag, length, value (numbers little-endian), the same form the
 * configuration read returns.
 */
public class BeaconConfiguration {
    /**
     * Each tag is written as a single byte by toBytes, and CmdReadConfigurationResponse looks
     * values up by these same numbers, so changing one breaks both directions.
     */
    static final int TRANSMIT_POWER = 1, ADVERTISING_INTERVAL = 2, MEASURED_POWER = 3, ENERGY_SAVING_MODE = 4,
            SHAKING = 5, IBEACON = 6, PROXIMITY_UUID = 7, MAJOR = 8, MINOR = 9, SECURE_BROADCAST_INTERVAL = 10,
            BACKGROUND_ENHANCEMENT = 11, TEMPERATURE_INTERVAL = 12, LIGHT_INTERVAL = 13, ACCELEROMETER_SENSITIVITY = 14,
            EDDYSTONE_UID = 15, EDDYSTONE_URL_ENABLED = 16, EDDYSTONE_TLM = 17, EDDYSTONE_NID = 18, EDDYSTONE_BID = 19,
            EDDYSTONE_URL = 20, EDDYSTONE_TLM_INTERVAL = 21, ALIBEACON = 22;

    /**
     * A TreeMap keeps the entries in ascending tag order, so toBytes always emits tags sorted (1
     * before 2 before 20) whatever order the setters were called in.
     */
    final Map<Integer, byte[]> values = new TreeMap<>();

    public BeaconConfiguration setTransmitPower(TransmitPower value) {
        // The enum ordinal is the device code, one byte wide, so LEVEL3 goes out as 03.
        return put(TRANSMIT_POWER, value.ordinal(), 1);
    }

    public BeaconConfiguration setAdvertisingInterval(AdvertisingInterval value) {
        return put(ADVERTISING_INTERVAL, value.ordinal(), 1);
    }

    public BeaconConfiguration setMeasuredPower(int value) {
        // Only the low byte is kept, so a negative power such as -59 is sent as C5 and read back
        // signed by getMeasuredPower.
        return put(MEASURED_POWER, value, 1);
    }

    public BeaconConfiguration setEnergySavingMode(EnergySavingMode value) {
        return put(ENERGY_SAVING_MODE, value.ordinal(), 1);
    }

    public BeaconConfiguration setShakingEnabled(boolean value) {
        return put(SHAKING, value ? 1 : 0, 1);
    }

    public BeaconConfiguration setIBeaconEnabled(boolean value) {
        return put(IBEACON, value ? 1 : 0, 1);
    }

    public BeaconConfiguration setProximityUUID(String value) {
        return putHex(PROXIMITY_UUID, value, 16);
    }

    public BeaconConfiguration setMajor(int value) {
        return put(MAJOR, value, 2);
    }

    public BeaconConfiguration setMinor(int value) {
        return put(MINOR, value, 2);
    }

    public BeaconConfiguration setSecureBroadcastInterval(SecureBroadcastInterval value) {
        // The stored seconds go out in four bytes, so SECONDS_300 becomes 2C 01 00 00.
        return put(SECURE_BROADCAST_INTERVAL, value.seconds, 4);
    }

    public BeaconConfiguration setBackgroundEnhancementEnabled(boolean value) {
        return put(BACKGROUND_ENHANCEMENT, value ? 1 : 0, 1);
    }

    public BeaconConfiguration setTemperatureSamplingInterval(int value) {
        return put(TEMPERATURE_INTERVAL, value, 2);
    }

    public BeaconConfiguration setLightSamplingInterval(int value) {
        return put(LIGHT_INTERVAL, value, 2);
    }

    public BeaconConfiguration setAccelerometerSensitivity(AccelerometerSensitivity value) {
        return put(ACCELEROMETER_SENSITIVITY, value.ordinal(), 1);
    }

    public BeaconConfiguration setEddystoneUIDEnabled(boolean value) {
        return put(EDDYSTONE_UID, value ? 1 : 0, 1);
    }

    public BeaconConfiguration setEddystoneURLEnabled(boolean value) {
        return put(EDDYSTONE_URL_ENABLED, value ? 1 : 0, 1);
    }

    public BeaconConfiguration setEddystoneTLMEnabled(boolean value) {
        return put(EDDYSTONE_TLM, value ? 1 : 0, 1);
    }

    /** Namespace id, 20 hex digits. */
    public BeaconConfiguration setEddystoneNID(String value) {
        return putHex(EDDYSTONE_NID, value, 10);
    }

    /** Instance id, 12 hex digits. */
    public BeaconConfiguration setEddystoneBID(String value) {
        return putHex(EDDYSTONE_BID, value, 6);
    }

    public BeaconConfiguration setEddystoneURL(String value) {
        // The URL goes in raw as UTF-8 with no hex or length check, unlike the id setters.
        values.put(EDDYSTONE_URL, value.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return this;
    }

    public BeaconConfiguration setEddystoneTLMInterval(int value) {
        return put(EDDYSTONE_TLM_INTERVAL, value, 2);
    }

    public BeaconConfiguration setAliBeaconEnabled(boolean value) {
        return put(ALIBEACON, value ? 1 : 0, 1);
    }

    /**
     * Writes the low width bytes of value, least significant first; 0x1234 with width 2 gives 34
     * 12, and any bits above width bytes are dropped.
     */
    private BeaconConfiguration put(int tag, int value, int width) {
        byte[] bytes = new byte[width];
        for (int i = 0; i < width; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        values.put(tag, bytes);
        return this;
    }

    /** Dashes are ignored; anything but exactly length bytes of hex is refused. */
    private BeaconConfiguration putHex(int tag, String hex, int length) {
        // Dashes are stripped first, so a UUID in 8-4-4-4-12 form and the same 32 digits without
        // dashes both give 16 bytes.
        byte[] bytes = MidarelUtils.HexString2Bytes(hex.replace("-", ""));
        if (bytes == null || bytes.length != length) {
            throw new IllegalArgumentException(hex);
        }
        values.put(tag, bytes);
        return this;
    }

    byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> entry : values.entrySet()) {
            // ByteArrayOutputStream.write(int) keeps only the low 8 bits, which is why each tag
            // and each length occupy one byte.
            out.write(entry.getKey());
            out.write(entry.getValue().length);
            out.write(entry.getValue(), 0, entry.getValue().length);
        }
        return out.toByteArray();
    }

    /** Reads tag-length-value entries up to the end or to a cut-off entry. */
    static Map<Integer, byte[]> parse(byte[] data) {
        Map<Integer, byte[]> result = new TreeMap<>();
        int i = 0;
        // An entry is taken only when its two header bytes and its whole value fit; for 03 01 C5
        // 08 02 01 the tag 3 entry (value C5) is read, then tag 8 claims 2 bytes with only 1 left,
        // so the loop stops there.
        while (i + 2 <= data.length && i + 2 + (data[i + 1] & 0xff) <= data.length) {
            int length = data[i + 1] & 0xff;
            // A tag that appears twice keeps its later value, since put replaces the earlier
            // entry.
            result.put(data[i] & 0xff, java.util.Arrays.copyOfRange(data, i + 2, i + 2 + length));
            i += 2 + length;
        }
        return result;
    }
}
