// Stand-in for the vendor BLE scanner's filter: wraps android.bluetooth.le.ScanFilter; an empty one matches all.
package com.android.scanner;

import android.bluetooth.le.ScanFilter;

public class ScanBLEFilter {

    final ScanFilter scanFilter;

    ScanBLEFilter(ScanFilter scanFilter) {
        this.scanFilter = scanFilter;
    }

    public static class Builder {

        private final ScanFilter.Builder builder = new ScanFilter.Builder();

        public ScanBLEFilter build() {
            return new ScanBLEFilter(builder.build());
        }
    }
}
