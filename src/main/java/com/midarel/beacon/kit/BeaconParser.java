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

    static Double decodeDistance(byte k, byte b) {
        int n = k & 0xFF;
        // An exponent byte of 0xFF means no distance, so the result is null.
        return n == 0xFF ? null : decodeDistanceValue(n, b & 0xFF);
    }

    private static double decodeDistanceValue(int n, int b) {
        // The exponent is n / 16 and the mantissa is the low nibble of n followed by the low
        // nibble of b. For example, n = 0x12 and b = 0x05 give 2 × 37 × 0.045 = 3.33. The result
        // is rounded half up to 3 decimals.
        double distance = Math.pow(2, n / 16) * ((n % 16) * 16 + (b % 16)) * 0.045;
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
