/*
 * Decodes a 23-byte service-data payload stored under one service UUID into frame type, version,
 * major and minor. For two known type and version layouts, it also decodes device id, transmit
 * power and further readings. Any other length, or a missing entry, gives null; an unknown type or
 * version still gives a frame with only the common fields.
 */
package com.midarel.beacon.kit;

import android.os.ParcelUuid;

import com.android.scanner.BLEFilter;
import com.android.scanner.ScanBLEResult;

class ServiceDataFrame extends BeaconParser {
    String version;
    String frameType;
    int txPower;

    boolean isMoving;

    String deviceId;
    Integer major;
    Integer minor;
    Integer temperatureOffset;
    /**
     * Stays UNKNOWN unless one of the known layouts sets it.
     */
    Beacon.MovingState movingState = Beacon.MovingState.UNKNOWN;
    Double distance;

    int advCount;

    static ServiceDataFrame parse(ScanBLEResult scanBLEResult) {
        // Scan records without service data, or without an entry for this UUID, give null.
        if (scanBLEResult.getScanRecord().getServiceData() != null) {

            ParcelUuid parcelUuid = BLEFilter.createServiceDataUUID("80E7");

            byte[] bytes = scanBLEResult.getScanRecord().getServiceData(parcelUuid);
            if (null != bytes ) {
                return parseFrame(bytes);
            }
        }
        return null;
    }

    private static boolean isNonZero(byte data) {
        return data != 0;
    }

    private static ServiceDataFrame parseFrame(byte[] bytes) {
        if (bytes.length != 23) {
            return null;
        }

        ServiceDataFrame frame = new ServiceDataFrame();

        int type = bytes[0] & 0xFF;

        frame.frameType = Integer.toHexString(type).toUpperCase();

        int version = bytes[1] & 0xFF;
        // The version byte splits into two hex digits, so 0x23 becomes "2.3".
        frame.version = Integer.toHexString(version / 16).toUpperCase() + "."+ Integer.toHexString( version % 16 ).toUpperCase();

        // Big-endian: bytes 0x01 and 0x2C give 300.
        frame.major = (( bytes[8] & 0xFF) << 8) + (bytes[9] & 0xFF);
        frame.minor = (( bytes[10] & 0xFF) << 8) + (bytes[11] & 0xFF);

        // Layout A0 at version 0x10 carries a 6-byte id at bytes 12-17 and transmit power at byte
        // 18, with no further readings.
        if (( type == 0xA0)
            && (version == 0x10))
        {
            byte[] id = new byte[6];
            System.arraycopy(bytes, 12, id, 0, 6);
            frame.deviceId = toDeviceId(id);
            frame.txPower = bytes[18] & 0xFF;
            frame.temperatureOffset = null;
            frame.distance = null;
            frame.advCount = 0;
            frame.movingState = Beacon.MovingState.DISABLED;
        }else if (( type == 0xB0)
                && (version >= 0x20))
        {
            // For type B0 from version 0x20, a 3-byte id at bytes 12-14 precedes power,
            // temperature offset and distance at bytes 15-18.
            byte[] id = new byte[3];
            System.arraycopy(bytes, 12, id, 0, 3);
            frame.deviceId = toDeviceId(id);
            frame.txPower = bytes[15] & 0xFF;
            frame.temperatureOffset = decodeOffset(bytes[16]);
            frame.distance = decodeDistance(bytes[17], bytes[18]);
            // Before 0x23, the advertise count is three bytes little-endian at 19-21 (0x10, 0x27,
            // 0x00 gives 10000) and byte 22 holds the moving state. From 0x23, the count uses two
            // bytes, the state moves to byte 21 and byte 22 becomes a non-zero flag.
            if (version < 0x23) {
                frame.advCount = (bytes[19] & 0xFF)
                        + (bytes[20] & 0xFF) * 0x100
                        + (bytes[21] & 0xFF) * 0x10000;
                frame.movingState = decodeMovingState(bytes[22]);
            }else if (version >= 0x23){
                frame.advCount = (bytes[19] & 0xFF)
                        + (bytes[20] & 0xFF) * 0x100;
                frame.movingState = decodeMovingState(bytes[21]);
                frame.isMoving = isNonZero(bytes[22]);
            }
        }
        return frame;
    }

}
