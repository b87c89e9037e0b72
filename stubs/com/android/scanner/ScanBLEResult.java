// Stand-in for the vendor BLE scanner's result: wraps android.bluetooth.le.ScanResult.
package com.android.scanner;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

public class ScanBLEResult {

    private final ScanResult scanResult;

    public ScanBLEResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public BluetoothDevice getDevice() {
        return scanResult.getDevice();
    }

    public int getRssi() {
        return scanResult.getRssi();
    }

    public ScanRecord getScanRecord() {
        return scanResult.getScanRecord();
    }
}
