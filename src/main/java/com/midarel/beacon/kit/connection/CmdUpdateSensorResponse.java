/*
 * Splits the data of a message notified on the sensor characteristic into its sensor type byte and
 * the remaining value bytes.
 */
package com.midarel.beacon.kit.connection;

import java.util.Arrays;

/**
 * A sensor notification: byte 0 of the data is the sensor type (0 light, 1 temperature, 2 moving
 * state, 3 accelerometer count), the rest its value.
 */
public class CmdUpdateSensorResponse extends CmdResponse01 {
    private final int sensorType;
    private final byte[] sensorValue;

    CmdUpdateSensorResponse(int type, int resultCode, byte[] data) {
        super(type, resultCode);
        // Empty data gives sensor type -1 and an empty value, instead of failing on data[0].
        sensorType = data.length > 0 ? data[0] & 0xff : -1;
        sensorValue = data.length > 0 ? Arrays.copyOfRange(data, 1, data.length) : data;
    }

    public int getSensorType() {
        return sensorType;
    }

    public byte[] getSensorValue() {
        return sensorValue;
    }
}
