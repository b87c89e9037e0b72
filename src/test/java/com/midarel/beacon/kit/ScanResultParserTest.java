/*
 * Builds raw advertisements byte by byte, wraps them in ScanBLEResult with a fixed MAC, and checks
 * the Beacon that ScanResultParser.buildBeacon makes from each: vendor status frames in clear and
 * AES-encrypted form, the vendor service-data frame, iBeacon, three Eddystone frames and an
 * advertisement with none of these. The helpers are static and package-visible, so
 * MidarelBeaconConnectionTest reuses scan, serviceData and parse to make a scanned beacon.
 */
package com.midarel.beacon.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.android.scanner.ScanBLEResult;
import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.TransmitPower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One advertisement per frame type, made here byte by byte, through ScanResultParser.buildBeacon
 * as BeaconService calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanResultParserTest {

    static final String MAC = "AA:BB:CC:DD:EE:01";

    /** Advertising data from AD structures given as {type, data...}. */
    static ScanBLEResult scan(int rssi, byte[]... structures) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] s : structures) {
            out.write(s.length);
            out.write(s, 0, s.length);
        }
        ScanRecord record = ScanRecord.parseFromBytes(out.toByteArray());
        return new ScanBLEResult(new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), record, rssi, 0L));
    }

    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    /**
     * Type 0x16 is 16-bit-UUID service data; the UUID goes low byte first, so 0x81E7 becomes E7
     * 81.
     */
    static byte[] serviceData(int uuid16, byte[] payload) {
        byte[] s = new byte[payload.length + 3];
        s[0] = 0x16;
        s[1] = (byte) uuid16;
        s[2] = (byte) (uuid16 >> 8);
        System.arraycopy(payload, 0, s, 3, payload.length);
        return s;
    }

    /**
     * Manufacturer data with company id 0x004C, then 0x02 0x15, the fixed UUID, major and minor
     * big-endian, and 0xC5, which is -59 as a signed byte and becomes the measured power. The byte
     * cast keeps the low eight bits, so major >> 8 needs no mask.
     */
    static byte[] iBeacon(int major, int minor) {
        return bytes(0xFF, 0x4C, 0x00, 0x02, 0x15,
                0xE2, 0xC5, 0x6D, 0xB5, 0xDF, 0xFB, 0x48, 0xD2, 0xB0, 0x60, 0xD0, 0xF5, 0xA7, 0x10, 0x96, 0xE0,
                major >> 8, major, minor >> 8, minor, 0xC5);
    }

    static Beacon parse(ScanBLEResult result, HashMap<String, byte[]> keys) {
        return new ScanResultParser(result, keys).buildBeacon();
    }

    @Test
    public void vendorPlainStatusFrame() {
        // 0x30 reads as firmware "3.0", 0x12 0x34 0x56 end the device id after the fixed 0117C5,
        // 0x01 0x2C and 0x00 0x07 read big-endian give major 300 and minor 7, and 0xC5 is -59 as a
        // signed byte.
        byte[] frame = bytes(0xA0, 0x30, 0x10, 0x00, 0x00, 0x00, 0x00, 0x12, 0x34, 0x56, 0, 0, 0,
                0x01, 0x2C, 0x00, 0x07, 0x02, 0x53, 0xC4, 0xC5);
        Beacon beacon = parse(scan(-70, serviceData(0x81E7, frame)), new HashMap<String, byte[]>());

        assertEquals("0117C5123456", beacon.deviceId);
        assertEquals("3.0", beacon.getFirmwareVersion());
        assertEquals(Integer.valueOf(300), beacon.major);
        assertEquals(Integer.valueOf(7), beacon.minor);
        assertEquals(-59, beacon.measuredPower);
        assertEquals(TransmitPower.LEVEL5, beacon.transmitPower);
        assertEquals(AdvertisingInterval.LEVEL3, beacon.advertisingInterval);
        assertTrue(beacon.isAlarm && beacon.isConnectable && beacon.isTemperatureEnabled && !beacon.isTamper);
        assertEquals(Beacon.MovingState.DISABLED, beacon.movingState);
        assertEquals(MAC, beacon.getMacAddress());
        assertEquals(-70, beacon.rssi);
    }

    @Test
    public void vendorEncryptedStatusFrameNeedsTheRegisteredKey() throws Exception {
        byte[] key14 = bytes(0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x88, 0x99, 0xAA, 0xBB, 0xCC, 0xDD);
        byte[] id = bytes(0xAB, 0xCD, 0xEF);
        // 0x000A and 0x000B give the asserted major 10 and minor 11, and 0xC0 is -64 as a signed
        // byte, the asserted measured power; the last byte is set just below.
        byte[] plain = bytes(0xAB, 0xCD, 0xEF, 0, 0, 0, 0x00, 0x0A, 0x00, 0x0B, 0x01, 0x21, 0x20, 0xC0, 0, 0);
        plain[15] = (byte) BeaconChecksum.checksum(id);
        // The cipher key is the 14 registered bytes followed by 0x56 0x78, the two frame-header
        // bytes after the lock-key id 0x12 0x34.
        byte[] aesKey = new byte[16];
        System.arraycopy(key14, 0, aesKey, 0, 14);
        aesKey[14] = 0x56;
        aesKey[15] = 0x78;
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        byte[] block = cipher.doFinal(plain);
        byte[] frame = new byte[23];
        System.arraycopy(bytes(0xB0, 0x41, 0x10, 0x12, 0x34, 0x56, 0x78), 0, frame, 0, 7);
        // One 16-byte block under ECB without padding, so the ciphertext fills exactly the 16
        // bytes after the 7-byte header.
        System.arraycopy(block, 0, frame, 7, 16);
        ScanBLEResult result = scan(-60, serviceData(0x81E7, frame));

        // The page's 40-character key: 14 key bytes, the lock-key id "1234", 8 ignored characters.
        MidarelBeaconManager manager = MidarelBeaconManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(manager.addBroadcastKey("00112233445566778899aabbccdd" + "1234" + "00000000"));
        // The manager's map goes to the parser directly, keyed by "1234", which matches the
        // frame's bytes 0x12 0x34.
        Beacon beacon = parse(result, manager.broadcastKeyMap);

        assertNotNull(beacon);
        assertEquals("0117C5ABCDEF", beacon.deviceId);
        assertEquals(Integer.valueOf(10), beacon.major);
        assertEquals(Integer.valueOf(11), beacon.minor);
        assertEquals(-64, beacon.measuredPower);
        assertEquals(TransmitPower.LEVEL2, beacon.transmitPower);
        assertEquals(EnergySavingMode.LIGHT_SENSOR, beacon.energySavingMode);

        HashMap<String, byte[]> wrongKey = new HashMap<String, byte[]>();
        wrongKey.put("1234", new byte[14]);
        // Another key under the same id makes buildBeacon return null rather than a beacon with
        // garbled fields.
        assertNull(parse(result, wrongKey));
    }

    @Test
    public void iBeaconFrame() {
        Beacon beacon = parse(scan(-59, iBeacon(10001, 5)), null);

        assertTrue(beacon.isIBeacon);
        assertEquals("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", beacon.getUuid());
        assertEquals(Integer.valueOf(10001), beacon.getMajor());
        assertEquals(Integer.valueOf(5), beacon.getMinor());
        assertEquals(-59, beacon.getMeasuredPower());
        // With rssi equal to the measured power, both -59, accuracy comes out 1.011 rather than
        // 1.0, and the beacon counts as NEAR.
        assertEquals(1.011, beacon.getAccuracy(), 0.001);
        assertEquals(Beacon.Proximity.NEAR, beacon.getProximity());
    }

    @Test
    public void vendorMajorMinorWinOverIBeacon() {
        byte[] frame = bytes(0xA0, 0x30, 0x10, 0x00, 0x00, 0x00, 0x00, 0x12, 0x34, 0x56, 0, 0, 0,
                0x01, 0x2C, 0x00, 0x07, 0x02, 0x53, 0xC4, 0xC5);
        Beacon beacon = parse(scan(-70, serviceData(0x81E7, frame), iBeacon(10001, 5)), null);

        // The vendor frame's major 300 is kept although the iBeacon carries 10001, while the UUID
        // still comes from the iBeacon.
        assertTrue(beacon.isIBeacon);
        assertEquals(Integer.valueOf(300), beacon.major);
        assertEquals("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", beacon.uuid);
    }

    @Test
    public void eddystoneUidFrame() {
        // Frame type 0x00 and tx power 0xEE, then a 10-byte namespace and 6-byte instance that
        // uidData shows as 32 lowercase hex digits; the two trailing zero bytes are not part of
        // it.
        byte[] uid = bytes(0x00, 0xEE, 0x8B, 0x0C, 0xA7, 0x50, 0xE7, 0xA7, 0x4E, 0x14, 0xBD, 0x99,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x2A, 0x00, 0x00);
        Beacon beacon = parse(scan(-70, serviceData(0xFEAA, uid)), null);

        assertTrue(beacon.hasUid);
        assertEquals("8b0ca750e7a74e14bd9900000000002a", beacon.uidData);
    }

    @Test
    public void eddystoneUrlFrame() {
        byte[] url = bytes(0x10, 0xEE, 0x03, 'e', 'x', 'a', 'm', 'p', 'l', 'e', 0x07);
        Beacon beacon = parse(scan(-70, serviceData(0xFEAA, url)), null);

        assertTrue(beacon.hasUrl);
        assertEquals("https://example.com", beacon.url);
    }

    @Test
    public void eddystoneTlmFrame() {
        // Big-endian fields: battery 0x0BB8 = 3000, temperature 0x1980 kept raw as 6528 rather
        // than converted to degrees, count 0x00000100 = 256 and time 0x00001000 = 4096.
        byte[] tlm = bytes(0x20, 0x00, 0x0B, 0xB8, 0x19, 0x80, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x10, 0x00);
        Beacon beacon = parse(scan(-70, serviceData(0xFEAA, tlm)), null);

        assertTrue(beacon.hasTlm);
        assertEquals(3000, beacon.tlm.getBattery());
        assertEquals(0x1980, beacon.tlm.getTemperature(), 0.0);
        assertEquals(256, beacon.tlm.getAdvCount());
        assertEquals(4096, beacon.tlm.getStartTime());
    }

    @Test
    public void vendorServiceDataFrame() {
        // 0x23 reads as "2.3", 0x00 0x64 and 0x00 0xC8 big-endian give major 100 and minor 200,
        // while 0x34 0x12 read little-endian give advertiseCount 0x1234 = 4660, so both byte
        // orders occur in one frame.
        byte[] frame = bytes(0xB0, 0x23, 0, 0, 0, 0, 0, 0, 0x00, 0x64, 0x00, 0xC8, 0x01, 0x02, 0x03,
                0x04, 0x0C, 0x12, 0x05, 0x34, 0x12, 0x01, 0x01);
        Beacon beacon = parse(scan(-70, serviceData(0x80E7, frame)), null);

        assertEquals("0117C5010203", beacon.deviceId);
        assertEquals("2.3", beacon.version);
        assertEquals(Integer.valueOf(100), beacon.major);
        assertEquals(Integer.valueOf(200), beacon.minor);
        assertEquals(4, beacon.txPower);
        assertEquals(Integer.valueOf(2), beacon.temperatureOffset);
        assertEquals(3.33, beacon.distance, 0.0001);
        assertEquals(4660, beacon.advertiseCount);
        assertEquals(Beacon.MovingState.MOVING, beacon.movingState);
        assertTrue(beacon.isConnectable);
    }

    @Test
    public void advertisementWithoutBeaconFramesGivesNoBeacon() {
        // A lone complete-local-name structure, type 0x09, carries no beacon frame.
        assertNull(parse(scan(-70, bytes(0x09, 'p', 'h', 'o', 'n', 'e')), null));
    }
}
