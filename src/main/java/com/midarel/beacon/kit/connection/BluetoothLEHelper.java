/*
 * Drives the older per-characteristic protocol: each setting, sensor reading and command has its
 * own vendor characteristic under GattInfo, and every method maps to one read, write or
 * notification request on it through GattClient. checkGattServices must pass after service
 * discovery before the others are useful, because they look characteristics up in the discovered
 * services. The boolean methods are false when there is no link, the characteristic is missing, or
 * the platform refuses to start the request. Android's BluetoothGatt runs one request at a time,
 * so the caller has to wait for each callback before starting the next read, write or listen.
 */
package com.midarel.beacon.kit.connection;

import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.util.List;
import java.util.UUID;

/**
 * GATT client for beacons below firmware 4.0: one characteristic per setting. Each boolean tells
 * whether the GATT operation was started; its outcome arrives in the connection's callback.
 */
public class BluetoothLEHelper extends GattClient {

    public static class GattInfo {
        /**
         * All UUIDs come from GattClient.uuid, differing only in the leading number; 0x10xx are
         * base settings and 0x20xx sensor characteristics.
         */
        public static final UUID BASE_PARAMS_SETTINGS_UUID = uuid(0x1001);
        public static final UUID BASE_SECURE_BROADCAST_UUID = uuid(0x1002);
        public static final UUID BASE_CHANGE_PWD_UUID = uuid(0x1003);
        public static final UUID BASE_CHECK_PWD_UUID = uuid(0x1004);
        public static final UUID BASE_UUID_UUID = uuid(0x1005);
        public static final UUID BASE_MAJOR_MINOR_UUID = uuid(0x1006);
        public static final UUID BASE_WORK_MODE_UUID = uuid(0x1007);
        public static final UUID BASE_ENABLE_IBEACON_UUID = uuid(0x1008);
        public static final UUID BASE_ENABLE_ALIBEACON_UUID = uuid(0x1009);
        public static final UUID BASE_ENABLE_BACKGROUND_ENHANCEMENT_UUID = uuid(0x100a);
        public static final UUID BASE_BROADCAST_KEY_UUID = uuid(0x100b);
        public static final UUID SENSO_TEMPERATURE_UUID = uuid(0x2001);
        public static final UUID SENSO_BRIGHT_UUID = uuid(0x2002);
        public static final UUID SENSO_IS_MOVING_UUID = uuid(0x2003);
        public static final UUID SENSO_ACCELERATOR_UUID = uuid(0x2004);
        public static final UUID SENSO_PARAMS_SETTINGS_UUID = uuid(0x2005);
        public static final UUID SENSO_FORCE_UPDATE_UUID = uuid(0x2006);
        public static final UUID SENSO_LED_UUID = uuid(0x2007);
        public static final UUID CLIENT_CHARACTERISTIC_CONFIG = GattClient.CLIENT_CHARACTERISTIC_CONFIG;
    }

    public BluetoothLEHelper(Context context) {
        super(context);
    }

    /**
     * The characteristics the connect sequence reads and listens to must all be there; firmware
     * 2.3 and later also carries the secure-broadcast rotation.
     */
    public boolean checkGattServices(String model, String firmwareVersion, List<BluetoothGattService> services) {
        // A null firmware version skips the secure-broadcast check, so only the six
        // always-required characteristics are tested.
        return hasCharacteristics(services, GattInfo.BASE_PARAMS_SETTINGS_UUID, GattInfo.SENSO_PARAMS_SETTINGS_UUID,
                GattInfo.SENSO_TEMPERATURE_UUID, GattInfo.SENSO_BRIGHT_UUID, GattInfo.SENSO_ACCELERATOR_UUID,
                GattInfo.SENSO_IS_MOVING_UUID)
                && (firmwareVersion == null || firmwareVersion.compareTo("2.3") < 0
                || hasCharacteristics(services, GattInfo.BASE_SECURE_BROADCAST_UUID));
    }

    public boolean getBaseSettings() {
        // The value comes back in the callback's onCharacteristicRead, not as a return value.
        return read(GattInfo.BASE_PARAMS_SETTINGS_UUID);
    }

    public boolean getMidarelSettings() {
        return read(GattInfo.SENSO_PARAMS_SETTINGS_UUID);
    }

    public boolean getSecureBroadcastRotation() {
        return read(GattInfo.BASE_SECURE_BROADCAST_UUID);
    }

    public void listenTemperatureChar() {
        // Does nothing, with no signal, when the characteristic is absent; otherwise the
        // descriptor write is acknowledged in onDescriptorWrite.
        listen(GattInfo.SENSO_TEMPERATURE_UUID);
    }

    public void listenBrightnessChar() {
        listen(GattInfo.SENSO_BRIGHT_UUID);
    }

    public void listenAcceleratorCountChar() {
        listen(GattInfo.SENSO_ACCELERATOR_UUID);
    }

    public void listenAcceleratorMovingChar() {
        listen(GattInfo.SENSO_IS_MOVING_UUID);
    }

    public boolean writeBaseSettings(byte[] data) {
        // The caller supplies the complete encoded bytes; no layout is built or checked here.
        return write(GattInfo.BASE_PARAMS_SETTINGS_UUID, data);
    }

    public boolean writeSensoSettings(byte[] data) {
        return write(GattInfo.SENSO_PARAMS_SETTINGS_UUID, data);
    }

    public boolean writeProximityUUID(byte[] data) {
        return write(GattInfo.BASE_UUID_UUID, data);
    }

    public boolean writeMajorMinor(byte[] data) {
        return write(GattInfo.BASE_MAJOR_MINOR_UUID, data);
    }

    public boolean writeSecureBroadcastInterval(byte[] data) {
        return write(GattInfo.BASE_SECURE_BROADCAST_UUID, data);
    }

    public boolean writeBroadcastKey(byte[] data) {
        return write(GattInfo.BASE_BROADCAST_KEY_UUID, data);
    }

    public boolean enableIBeacon(byte[] data) {
        return write(GattInfo.BASE_ENABLE_IBEACON_UUID, data);
    }

    public boolean enableAliBeacon(byte[] data) {
        return write(GattInfo.BASE_ENABLE_ALIBEACON_UUID, data);
    }

    public boolean enableBackgroundEnhancement(byte[] data) {
        return write(GattInfo.BASE_ENABLE_BACKGROUND_ENHANCEMENT_UUID, data);
    }

    public boolean updateWritePassword(byte[] data) {
        return write(GattInfo.BASE_CHANGE_PWD_UUID, data);
    }

    public boolean requireWritePermission(byte[] data) {
        // Sends the password bytes as given, and whether write access follows is reported only
        // through the write callback.
        return write(GattInfo.BASE_CHECK_PWD_UUID, data);
    }

    public boolean flashLightWithCommand(byte[] data) {
        return write(GattInfo.SENSO_LED_UUID, data);
    }

    /** Asks the beacon to sample its sensors again. */
    public boolean reloadMidarelData() {
        // The single byte 1 is the trigger; fresh values then come as notifications on the sensor
        // characteristics, if listened to.
        return write(GattInfo.SENSO_FORCE_UPDATE_UUID, new byte[]{1});
    }

    /** Writes a zero count (24-bit, the layout the count is notified in). */
    public boolean resetAccelerometerCount() {
        // new byte[3] is three zero bytes.
        return write(GattInfo.SENSO_ACCELERATOR_UUID, new byte[3]);
    }

    /** Work mode 0xFF restores the factory settings. */
    public boolean resetToFactorySettings() {
        return write(GattInfo.BASE_WORK_MODE_UUID, new byte[]{(byte) 0xff});
    }
}
