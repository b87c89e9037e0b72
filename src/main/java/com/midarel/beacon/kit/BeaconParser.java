package com.midarel.beacon.kit;

import java.math.BigDecimal;

class BeaconParser {
    /**
     * A 3-byte id gets the fixed prefix "0117C5", which makes 12 hex characters. A 6-byte id is
     * used as is. Any other length gives null.
     */
    static String toDeviceId(byte[] idBytes) {
        String deviceId = null;

        if (idBytes.length == 3) {
            deviceId = "0117C5" + MidarelUtils.bytesToHex(idBytes);
        } else if (idBytes.length == 6) {
            deviceId = MidarelUtils.bytesToHex(idBytes);
        }

        return deviceId != null ? deviceId.toUpperCase() : null;
    }

    static Double decodeDistance(byte msb, byte lsb) {
        int high = msb & 0xFF;
        // An exponent byte of 0xFF means no distance, so the result is null.
        return high == 0xFF ? null : decodeDistanceValue(high, lsb & 0xFF);
    }

    private static double decodeDistanceValue(int msb, int lsb) {
        // The exponent is msb / 16 and the mantissa is the low nibble of msb followed by the low
        // nibble of lsb. For example, msb = 0x12 and lsb = 0x05 give 2 × 37 × 0.045 = 3.33. The
        // result is rounded half up to 3 decimals.
        double distance = Math.pow(2, msb / 16) * ((msb % 16) * 16 + (lsb % 16)) * 0.045;
        return new BigDecimal(Double.toString(distance)).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    static Beacon.MovingState decodeMovingState(byte state) {
        return Beacon.MovingState.fromValue(state & 0xFF);
    }

    static Integer decodeOffset(byte offsetByte) {
        // 0xFF means no value. Otherwise the signed byte minus 10, so 0x0C gives 2 and 0xF6 gives
        // -20.
        return offsetByte == (byte) 0xFF ? null : (offsetByte - 10);
    }
}
