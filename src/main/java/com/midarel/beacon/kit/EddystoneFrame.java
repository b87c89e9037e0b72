/*
 * Decodes Eddystone service data under UUID FEAA into one of three results, chosen by byte 0: UID
 * hex text, a decoded URL, or TLM telemetry. fromScanResult extracts the service data, and
 * parseFrame enforces each type's minimum length before dispatching to a helper that fills one
 * field. Unknown types and short data give null.
 */
package com.midarel.beacon.kit;

import android.os.ParcelUuid;

import com.android.scanner.BLEFilter;
import com.android.scanner.ScanBLEResult;

class EddystoneFrame {
    TLM tlm;
    String uidData;
    String url;

    /**
     * Byte 1 is skipped, and bytes 2–17 become uidData hex text; parseFrame requires 18 bytes, so
     * they exist.
     */
    private static void parseUidFrame(EddystoneFrame eddystoneFrame, byte[] serviceData) {
        byte[] uidData = new byte[16];

        System.arraycopy(serviceData, 2, uidData, 0, uidData.length);
        eddystoneFrame.uidData = MidarelUtils.bytesToHex(uidData);
    }

    /**
     * Null when the record has no manufacturer-specific data, nothing under FEAA, or parseFrame
     * rejects the bytes.
     */
    static EddystoneFrame fromScanResult(ScanBLEResult scanData) {
        EddystoneFrame eddystoneFrame = null;

        if (scanData.getScanRecord().getManufacturerSpecificData() != null) {

            ParcelUuid parcelUuid = BLEFilter.createServiceDataUUID("FEAA");
            byte[] serviceData = scanData.getScanRecord().getServiceData(parcelUuid);
            if (serviceData != null) {
                eddystoneFrame = parseFrame(serviceData);
            }
        }

        return eddystoneFrame;
    }

    /**
     * Everything after the first two bytes goes to decodeUrl; parseFrame's 2-byte minimum keeps
     * the length non-negative, so a 2-byte frame passes an empty array.
     */
    private static void parseUrlFrame(EddystoneFrame eddystoneFrame, byte[] serviceData) {
        byte[] urlData = new byte[serviceData.length - 2];
        System.arraycopy(serviceData, 2, urlData, 0, urlData.length);
        eddystoneFrame.url = MidarelUtils.decodeUrl(urlData);
    }

    private static void parseTlmFrame(EddystoneFrame eddystoneFrame, byte[] serviceData) {
        TLM tlm = new TLM();

        // Byte 1 selects the TLM layout and only 0x00 is decoded; for other values tlm stays null,
        // yet parseFrame still returns the frame.
        byte tlmVersion = serviceData[1];
        switch (tlmVersion) {
            case 0x00:// unencrypted TLM
            {
                tlm.battery = ((serviceData[2] & 0xFF) << 8) + (serviceData[3] & 0xFF);
                // Byte 4 is not masked, so its sign carries over: 0xFF then 0x80 gives -256 + 128
                // = -128.
                tlm.temperature = (serviceData[4] << 8) + (serviceData[5] & 0xFF);
                // These big-endian 32-bit sums are computed in int, so a top byte of 0x80 or more
                // yields a negative value.
                tlm.advCount = ((serviceData[6] & 0xFF) << 24) + ((serviceData[7] & 0xFF) << 16) + ((serviceData[8] & 0xFF) << 8) + (serviceData[9] & 0xFF);
                tlm.startTime = ((serviceData[10] & 0xFF) << 24) + ((serviceData[11] & 0xFF) << 16) + ((serviceData[12] & 0xFF) << 8) + (serviceData[13] & 0xFF);
                eddystoneFrame.tlm = tlm;
                break;
            }
            default:
                break;
        }
    }

    private static EddystoneFrame parseFrame(byte[] serviceData) {
        if (serviceData.length < 2) {
            return null;
        }
        EddystoneFrame eddystoneFrame = new EddystoneFrame();

        int frameType = serviceData[0] & 0xFF;
        switch (frameType) {
            case 0x00:// UID
                if (serviceData.length < 18) {
                    eddystoneFrame = null;
                    break;
                }
                parseUidFrame(eddystoneFrame, serviceData);
                break;
            case 0x10:// URL
                parseUrlFrame(eddystoneFrame, serviceData);
                break;
            case 0x20:// TLM
                if (serviceData.length < 14) {
                    eddystoneFrame = null;
                    break;
                }
                parseTlmFrame(eddystoneFrame, serviceData);
                break;
            default:
                eddystoneFrame = null;
                break;
        }

        return eddystoneFrame;
    }
}
