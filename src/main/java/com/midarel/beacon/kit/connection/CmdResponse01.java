/*
 * Base for version-01 responses: BluetoothLEHelper4.parse fills in the command type and the
 * little-endian result code.
 */
package com.midarel.beacon.kit.connection;

/**
 * Protocol version 01: command type and the device's 16-bit result code.
 */
public class CmdResponse01 extends CmdResponse {
    private final int type;
    private final int resultCode;

    CmdResponse01(int type, int resultCode) {
        super(1);
        this.type = type;
        this.resultCode = resultCode;
    }

    public int getType() {
        return type;
    }

    public int getResultCode() {
        return resultCode;
    }
}
