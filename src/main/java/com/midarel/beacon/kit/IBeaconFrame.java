/*
 * Reads a beacon layout from manufacturer-specific data under company id 0x4C. When the data has
 * at least 23 bytes and starts with 0x02, 0x15, it decodes a dashed uppercase UUID from bytes
 * 2–17, major from 18–19, minor from 20–21 and measured power from 22; otherwise it returns null.
 */
package com.midarel.beacon.kit;

import com.android.scanner.ScanBLEResult;

class IBeaconFrame {
    String uuid;
    int major;
    int minor;
    int measuredPower;

    static IBeaconFrame fromScanResult(ScanBLEResult scanData) {
        IBeaconFrame iBeaconFrame = null;

        if (scanData.getScanRecord().getManufacturerSpecificData() != null) {
            byte[] manufacturerSpecificData = scanData.getScanRecord().getManufacturerSpecificData(0x4c);
            if (manufacturerSpecificData != null) {
                iBeaconFrame = parseIBeacon(manufacturerSpecificData);
            }
        }

        return iBeaconFrame;
    }

    private static IBeaconFrame parseIBeacon(byte[] manufacturerSpecificData) {
        IBeaconFrame iBeaconFrame = null;

        if (manufacturerSpecificData.length >= 23 && manufacturerSpecificData[0] == 0x02 && manufacturerSpecificData[1] == 0x15) {

            iBeaconFrame = new IBeaconFrame();
            byte[] uuidBytes = new byte[16];
            System.arraycopy(manufacturerSpecificData, 2, uuidBytes, 0, uuidBytes.length);
            String hexString = MidarelUtils.bytesToHex(uuidBytes);

            // Splits the UUID's 32 hex characters into groups of 8, 4, 4, 4 and 12.
            iBeaconFrame.uuid = (hexString.substring(0, 8) + "-" +
                    hexString.substring(8, 12) + "-" +
                    hexString.substring(12, 16) + "-" +
                    hexString.substring(16, 20) + "-" +
                    hexString.substring(20, 32)
            ).toUpperCase();

            // Big-endian unsigned values from 0 to 65535.
            iBeaconFrame.major = ((manufacturerSpecificData[18] & 0xFF) << 8) + (manufacturerSpecificData[19] & 0xFF);
            iBeaconFrame.minor = ((manufacturerSpecificData[20] & 0xFF) << 8) + (manufacturerSpecificData[21] & 0xFF);
            // Signed byte widened with sign extension, so 0xC5 becomes -59.
            iBeaconFrame.measuredPower = manufacturerSpecificData[22];
        }

        return iBeaconFrame;
    }
}
