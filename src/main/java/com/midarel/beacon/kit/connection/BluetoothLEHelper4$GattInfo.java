package com.midarel.beacon.kit.connection;

import java.util.UUID;

/**
 * The four characteristics of the firmware 4.0 command protocol.
 */
public class BluetoothLEHelper4$GattInfo {
    public static final UUID MIDAREL_SENSOR_CHAR_UUID = GattClient.uuid(0x4001);
    public static final UUID MIDAREL_READ_CHAR_UUID = GattClient.uuid(0x4002);
    public static final UUID MIDAREL_AUTHORIZATION_CHAR_UUID = GattClient.uuid(0x4003);
    public static final UUID MIDAREL_WRITE_CHAR_UUID = GattClient.uuid(0x4004);
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = GattClient.CLIENT_CHARACTERISTIC_CONFIG;
}
