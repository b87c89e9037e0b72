/*
 * Holds a beacon's identity, signal and sensor data, plus configuration read over GATT, in
 * package-private fields that classes of this package fill in directly. writeToParcel and the
 * Parcel constructor carry only a subset of them in one fixed order: identifiers, counts, signal,
 * proximity, moving state, a few nullable numbers, ten flags and tlm. Every other field is back at
 * its default after a trip through a Parcel. The model name and firmware version getters fall back
 * to frame values when no GATT value is set.
 */
package com.midarel.beacon.kit;

import android.os.Parcel;
import android.os.Parcelable;

import com.midarel.beacon.kit.constants.AccelerometerSensitivity;
import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.SecureBroadcastInterval;
import com.midarel.beacon.kit.constants.TransmitPower;

/**
 * One beacon as built from a scan by ScanResultParser and refreshed from GATT reads. The scan
 * fields travel in the parcel; the GATT configuration stays with the connection that read it.
 */
public class Beacon implements Parcelable, Cloneable {

    /**
     * Moving state as the frames and the IS_MOVING characteristic encode it: 0 still, 1 moving,
     * 0xFF disabled.
     */
    public enum MovingState {
        STILL, MOVING, DISABLED, UNKNOWN;

        /**
         * For example, 0xFF gives DISABLED and 2 gives UNKNOWN.
         */
        public static MovingState fromValue(int value) {
            switch (value) {
                case 0:
                    return STILL;
                case 1:
                    return MOVING;
                case 0xFF:
                    return DISABLED;
                default:
                    return UNKNOWN;
            }
        }

        /**
         * Gives the same result as fromValue under another name.
         */
        public static MovingState getMovingState(int value) {
            return fromValue(value);
        }
    }

    /**
     * Zone from the estimated distance: below 0.5 m immediate, below 4 m near, else far.
     */
    public enum Proximity {
        IMMEDIATE, NEAR, FAR, UNKNOWN
    }

    String deviceId;
    String frameType;
    String version;
    String uuid;
    String uidData;
    String url;
    String macAddress;
    String hardwareModelName;
    String firmwareVersion;
    String serialNumber;
    String proximityUUID;
    String proximityUuid;
    String eddystoneId;
    String eddystoneUrl;
    String eddystoneUid;
    String customPacket;

    int txPower;
    int advertiseCount;
    int measuredPower;
    int rssi;
    int accelerometerCount;
    int accelerometerData;
    int workMode;
    int enabledSensors;
    int tlmVersion;
    int eddystoneTlmInterval;
    /**
     * Set to the creation time; the Parcel constructor overwrites it with the value that was sent.
     */
    long lastFoundTime = System.currentTimeMillis();
    double accuracy;
    /**
     * Starts at UNKNOWN rather than null because writeToParcel calls name() on it; movingState has
     * the same default for the same reason.
     */
    Proximity proximity = Proximity.UNKNOWN;

    /**
     * Boxed so that null (not present) stays distinct from 0, and writeValue carries that null
     * through the Parcel.
     */
    Integer major;
    Integer minor;
    Integer temperatureOffset;
    Integer temperature;
    Integer batteryLevel;
    Double distance;
    Double light;

    boolean isConnectable;
    boolean isAlarm;
    boolean isLightSensorOn;
    boolean isTamper;
    boolean isButtonPressed;
    boolean isTemperatureEnabled;
    boolean isIBeacon;
    boolean hasUid;
    boolean hasUrl;
    boolean hasTlm;

    boolean serviceDataParsed;
    boolean beaconFrameParsed;
    boolean iBeaconParsed;
    boolean uidParsed;
    boolean urlParsed;
    boolean tlmParsed;

    boolean containsBasicData;
    boolean containsFullData;
    boolean containsSensorData;
    boolean containsUidFrame;
    boolean containsUrlFrame;
    boolean containsTlmFrame;
    boolean uidFrame;
    boolean urlFrame;
    boolean tlmFrame;

    boolean passwordEnabled;
    boolean iBeaconEnabled;
    boolean ibeaconEnabled;
    boolean aliBeaconEnabled;
    boolean backgroundEnhancementEnabled;
    boolean backgroundEnhancement;
    boolean broadcastKeyEnabled;
    boolean shakingEnabled;
    boolean secureBroadcast;
    boolean eddystoneUidEnabled;
    boolean eddystoneUrlEnabled;
    boolean eddystoneTlmEnabled;

    TLM tlm;
    TLM eddystoneTlm;
    MovingState movingState = MovingState.UNKNOWN;
    TransmitPower transmitPower;
    AdvertisingInterval advertisingInterval;
    EnergySavingMode energySavingMode;
    SecureBroadcastInterval secureBroadcastInterval;
    AccelerometerSensitivity accelerometerSensitivity;
    BaseSettings baseSettings;
    SensorSettings sensorSettings;

    public Beacon() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later value.
     */
    Beacon(Parcel in) {
        deviceId = in.readString();
        frameType = in.readString();
        version = in.readString();
        uuid = in.readString();
        uidData = in.readString();
        url = in.readString();
        macAddress = in.readString();
        txPower = in.readInt();
        advertiseCount = in.readInt();
        measuredPower = in.readInt();
        rssi = in.readInt();
        lastFoundTime = in.readLong();
        accuracy = in.readDouble();
        // valueOf throws when the name is not a constant, so renaming an enum constant breaks
        // reading parcels written under the old name.
        proximity = Proximity.valueOf(in.readString());
        movingState = MovingState.valueOf(in.readString());
        // A null class loader is enough for boxed Integer and Double values; a null that was
        // written comes back as null.
        major = (Integer) in.readValue(null);
        minor = (Integer) in.readValue(null);
        temperatureOffset = (Integer) in.readValue(null);
        distance = (Double) in.readValue(null);
        // The length must match the ten flags written, because readBooleanArray rejects an array
        // of a different length.
        boolean[] flags = new boolean[10];
        in.readBooleanArray(flags);
        isConnectable = flags[0];
        isAlarm = flags[1];
        isLightSensorOn = flags[2];
        isTamper = flags[3];
        isButtonPressed = flags[4];
        isTemperatureEnabled = flags[5];
        isIBeacon = flags[6];
        hasUid = flags[7];
        hasUrl = flags[8];
        hasTlm = flags[9];
        // Uses TLM's class loader so the nested Parcelable class can be found; a null tlm reads
        // back as null.
        tlm = in.readParcelable(TLM.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(frameType);
        dest.writeString(version);
        dest.writeString(uuid);
        dest.writeString(uidData);
        dest.writeString(url);
        dest.writeString(macAddress);
        dest.writeInt(txPower);
        dest.writeInt(advertiseCount);
        dest.writeInt(measuredPower);
        dest.writeInt(rssi);
        dest.writeLong(lastFoundTime);
        dest.writeDouble(accuracy);
        dest.writeString(proximity.name());
        dest.writeString(movingState.name());
        dest.writeValue(major);
        dest.writeValue(minor);
        dest.writeValue(temperatureOffset);
        dest.writeValue(distance);
        // The position of each flag here fixes which of flags[0] to flags[9] the constructor
        // assigns it to.
        dest.writeBooleanArray(new boolean[]{isConnectable, isAlarm, isLightSensorOn, isTamper,
                isButtonPressed, isTemperatureEnabled, isIBeacon, hasUid, hasUrl, hasTlm});
        dest.writeParcelable(tlm, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<Beacon> CREATOR = new Creator<Beacon>() {
        @Override
        public Beacon createFromParcel(Parcel in) {
            return new Beacon(in);
        }

        @Override
        public Beacon[] newArray(int size) {
            return new Beacon[size];
        }
    };

    /**
     * Object.clone copies field values only, so references such as tlm, baseSettings and
     * sensorSettings are shared with the original.
     */
    @Override
    public Beacon clone() throws CloneNotSupportedException {
        return (Beacon) super.clone();
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * A scanned beacon has no model read over GATT yet; its frame type (A0, B0, C0) names it.
     */
    public String getHardwareModelName() {
        return hardwareModelName != null ? hardwareModelName : frameType;
    }

    /**
     * A scanned beacon carries its firmware version in the frame's version byte.
     */
    public String getFirmwareVersion() {
        return firmwareVersion != null ? firmwareVersion : version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    public int getMeasuredPower() {
        return measuredPower;
    }

    public int getRssi() {
        return rssi;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public Proximity getProximity() {
        return proximity;
    }
}
