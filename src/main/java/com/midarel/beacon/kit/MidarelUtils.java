/*
 * Static helpers with no shared state: hex conversion, Eddystone-URL decoding, AES and HMAC
 * wrappers that return null instead of throwing, distance and proximity estimates from signal
 * strength, secure broadcast interval lookup, and firmware version checks that gate features for a
 * Beacon.
 */
package com.midarel.beacon.kit;

import android.util.Base64;

import com.midarel.beacon.kit.constants.SecureBroadcastInterval;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Byte, crypto and distance helpers shared by the frame parsers and the connections.
 */
public class MidarelUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Eddystone-URL scheme prefixes (first byte) and expansion codes (0x00 to 0x0D).
     */
    private static final String[] URL_SCHEMES = {"http://www.", "https://www.", "http://", "https://"};
    private static final String[] URL_CODES = {".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/",
            ".gov/", ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov"};

    /**
     * Lower-case hex, two characters a byte, e.g. {0x0A, 0xFF} gives "0aff".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Shifting a signed byte keeps its sign bits, so the mask is needed; for example, 0xFF
            // gives "ff" instead of a negative index.
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * The inverse of bytesToHex, either case. Null for null, odd-length or non-hex input.
     */
    public static byte[] HexString2Bytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // Character.digit returns -1 for a character that is not hex, and the check below
            // turns that into null.
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            result[i] = (byte) ((high << 4) | low);
        }
        return result;
    }

    /**
     * Decodes an Eddystone-URL body: the scheme byte, then characters and expansion codes.
     * Null when empty or the scheme byte is unknown.
     */
    public static String decodeUrl(byte[] data) {
        // Only scheme bytes 0 to 3 are accepted; 4 or more returns null.
        if (data == null || data.length == 0 || (data[0] & 0xFF) >= URL_SCHEMES.length) {
            return null;
        }
        StringBuilder url = new StringBuilder(URL_SCHEMES[data[0] & 0xFF]);
        for (int i = 1; i < data.length; i++) {
            int b = data[i] & 0xFF;
            if (b < URL_CODES.length) {
                url.append(URL_CODES[b]);
            } else {
                url.append((char) b);
            }
        }
        return url.toString();
    }

    /**
     * Decrypts one 16-byte AES-128 block (ECB, no padding). Null on a bad key or block.
     */
    public static byte[] decrypt_AES_128(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            // Input whose length is not a multiple of 16, or a key of an unsupported length,
            // throws, and the catch below returns null.
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Decrypts a Base64 text whose first 16 bytes are the salt (used as the CBC IV) and the rest
     * AES-256/CBC/PKCS5 cipher text under the SHA-256 of the password. Null on any failure.
     */
    public static String decrypt_AES_256(String cipherText, String password) {
        try {
            byte[] raw = Base64.decode(cipherText, Base64.NO_WRAP);
            // 16 bytes or fewer would leave no cipher text after the IV.
            if (raw.length <= 16) {
                return null;
            }
            // The 32-byte digest makes this AES-256 whatever the password's length; a null
            // password throws and is caught below as null.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(raw, 0, 16));
            return new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * HMAC-SHA512 of data under the UTF-8 bytes of key: 64 bytes, or null on failure.
     */
    public static byte[] HMacSHA512(byte[] data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            return mac.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Distance in metres from the power measured at 1 m and the received power; -1 when either is
     * unknown (0).
     */
    public static double calculateAccuracy(int measuredPower, int rssi) {
        if (measuredPower == 0 || rssi == 0) {
            return -1.0;
        }
        // This is the ratio of two negative dBm values. For example, measured power -59 with rssi
        // -50 gives 0.847, and 0.847^10 is about 0.19 m (IMMEDIATE). With rssi -70 the ratio is
        // 1.186, and 0.89976 * 1.186^7.7095 + 0.111 is about 3.47 m (NEAR).
        double ratio = rssi * 1.0 / measuredPower;
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        }
        return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
    }

    public static Beacon.Proximity calculateProximity(double accuracy) {
        // At the boundaries, exactly 0.5 is NEAR and exactly 4.0 is FAR; the -1 from
        // calculateAccuracy gives UNKNOWN.
        if (accuracy < 0) {
            return Beacon.Proximity.UNKNOWN;
        }
        if (accuracy < 0.5) {
            return Beacon.Proximity.IMMEDIATE;
        }
        return accuracy < 4.0 ? Beacon.Proximity.NEAR : Beacon.Proximity.FAR;
    }

    public static int getSecureBroadcastIntervalInt(SecureBroadcastInterval interval) {
        // Throws NullPointerException for a null interval.
        return interval.seconds;
    }

    public static SecureBroadcastInterval getSecureBroadcastInterval(int seconds) {
        // Returns the first constant, in declaration order, with these seconds, or UNKNOWN when
        // none matches.
        for (SecureBroadcastInterval interval : SecureBroadcastInterval.values()) {
            if (interval.seconds == seconds) {
                return interval;
            }
        }
        return SecureBroadcastInterval.UNKNOWN;
    }

    /**
     * True for version 2.3 itself and anything later; all four checks mean "at least".
     */
    public static boolean isAbove2_3(Beacon beacon) {
        return isAtLeast(beacon, "2.3");
    }

    public static boolean isAbove3_0(Beacon beacon) {
        return isAtLeast(beacon, "3.0");
    }

    public static boolean isAbove3_1(Beacon beacon) {
        return isAtLeast(beacon, "3.1");
    }

    public static boolean isAbove4_0(Beacon beacon) {
        return isAtLeast(beacon, "4.0");
    }

    /**
     * Firmware versions are "H.L" hex nibbles ("4.1"), so a text compare orders them.
     */
    private static boolean isAtLeast(Beacon beacon, String version) {
        String firmware = beacon == null ? null : beacon.getFirmwareVersion();
        // Compares character by character, so 4.1 against 4.0 is true and 3.F against 4.0 is
        // false. A null beacon or a null version gives false. For scanned beacons,
        // getFirmwareVersion supplies the frame's version byte.
        return firmware != null && firmware.compareToIgnoreCase(version) >= 0;
    }
}
