// Stand-in for the vendor BLE scanner's UUID helper: a 16-bit UUID on the Bluetooth base UUID.
package com.android.scanner;

import android.os.ParcelUuid;

public class BLEFilter {

    public static ParcelUuid createServiceDataUUID(String hex16) {
        return ParcelUuid.fromString("0000" + hex16 + "-0000-1000-8000-00805F9B34FB");
    }
}
