// Stand-in for the vendor BLE scanner's callback: one call per advertisement, one per scan cycle.
package com.android.scanner;

public interface BLEScanCallback {

    void onLeScan(ScanBLEResult scanBLEResult);

    void onScanCycleFinish();
}
