/*
 * Drives MidarelBeaconConnection against the simulated GATT peripheral of GattTestSupport. Each
 * test adds characteristics with raw values, calls connect(), simulates the link coming up and
 * idles the main looper so queued reads and callbacks run. Callbacks land in peripheral.events as
 * "name,args;" in order, so one string comparison checks which fired, in what order and with which
 * codes. The reads fill the connection's settings objects and the shared Beacon, which the asserts
 * then inspect.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.midarel.beacon.kit.connection.BluetoothLEHelper.GattInfo;
import com.midarel.beacon.kit.constants.AccelerometerSensitivity;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.SecureBroadcastInterval;
import com.midarel.beacon.kit.constants.TransmitPower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Firmware below 4.0: one characteristic per setting. */
@RunWith(RobolectricTestRunner.class)
public class MidarelBeaconConnectionTest {
    final GattTestSupport peripheral = new GattTestSupport();
    final Beacon beacon = new Beacon();

    /**
     * Fills the shared beacon before construction; a test that needs another MAC changes
     * beacon.macAddress after this call and before connect(), as failedConnectIsReportedOnce does.
     */
    MidarelBeaconConnection connection() throws Exception {
        beacon.macAddress = GattTestSupport.MAC;
        beacon.hardwareModelName = "B0";
        beacon.firmwareVersion = "3.1";
        return new MidarelBeaconConnection(peripheral.context, beacon,
                peripheral.recorder(MidarelBeaconConnection.BeaconConnectionCallback.class));
    }

    @Test
    public void connectReadsSettingsThenWritesMajorMinor() throws Exception {
        // The first byte, 3, comes back as TransmitPower.LEVEL3 and -59 as the measured power; the
        // LIGHT_SENSOR energy-saving mode asserted below also comes from these bytes.
        peripheral.add(GattInfo.BASE_PARAMS_SETTINGS_UUID, 3, 2, 1, -59, 0);
        // 0x88,0x13 read little-endian is 0x1388 = 5000, the temperature sampling interval
        // asserted below.
        peripheral.add(GattInfo.SENSO_PARAMS_SETTINGS_UUID, 0x88, 0x13, 0xe8, 0x03, 2, 0);
        // 0x2c,0x01 little-endian is 0x012c = 300, which shows up as SECONDS_300 on the beacon
        // itself rather than on a settings object.
        peripheral.add(GattInfo.BASE_SECURE_BROADCAST_UUID, 0x2c, 0x01, 0, 0);
        // Present without a value; no assert below depends on what these hold.
        peripheral.add(GattInfo.BASE_MAJOR_MINOR_UUID);
        peripheral.add(GattInfo.BASE_UUID_UUID);
        for (java.util.UUID uuid : new java.util.UUID[]{GattInfo.SENSO_TEMPERATURE_UUID, GattInfo.SENSO_BRIGHT_UUID,
                GattInfo.SENSO_ACCELERATOR_UUID, GattInfo.SENSO_IS_MOVING_UUID}) {
            peripheral.add(uuid);
        }
        MidarelBeaconConnection connection = connection();

        connection.connect();
        peripheral.shadowDevice().simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Idling runs the queued GATT work; once it returns, the single onConnectedState,0,0 is
        // recorded and every setting is parsed.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("onConnectedState,0,0;", peripheral.events.toString());
        assertEquals(true, connection.isConnected());
        assertEquals(TransmitPower.LEVEL3, connection.getBaseSettings().getTransmitPower());
        assertEquals(EnergySavingMode.LIGHT_SENSOR, connection.getBaseSettings().getEnergySavingMode());
        assertEquals(-59, connection.getBaseSettings().getMeasuredPower());
        assertEquals(5000, connection.getSensorSettings().getTemperatureSamplingInterval());
        assertEquals(AccelerometerSensitivity.HIGH, connection.getSensorSettings().getAccelerometerSensitivity());
        assertEquals(SecureBroadcastInterval.SECONDS_300, beacon.secureBroadcastInterval);

        // 0x1234 and 7 go out big-endian as 12 34 00 07, and beacon.major takes the written value.
        connection.writeMajorMinor(0x1234, 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(GattTestSupport.bytes(0x12, 0x34, 0, 7), peripheral.shadowGatt().getLatestWrittenBytes());
        assertEquals(Integer.valueOf(0x1234), beacon.major);

        // dashes out of place: refused before anything is written
        connection.writeProximityUUID("E2C56DB5-DFFB-48D2B-060-D0F5A71096E0");
        // No looper idle comes before this check: the malformed UUID is reported with code 2 from
        // within writeProximityUUID.
        assertEquals("onConnectedState,0,0;onWriteMajorMinor,0;onWriteProximityUUID,2;", peripheral.events.toString());
    }

    @Test
    public void disabledSecureBroadcastOnlyOnB0Firmware2_3() throws Exception {
        // 0x31 and 0x23 fill the version byte of the frame used in
        // ScanResultParserTest.vendorServiceDataFrame, where 0x23 parses as "2.3".
        for (int version : new int[]{0x31, 0x23}) {
            byte[] frame = GattTestSupport.bytes(0xB0, version, 0, 0, 0, 0, 0, 0, 0x00, 0x64, 0x00, 0xC8, 0x01, 0x02, 0x03,
                    0x04, 0x0C, 0x12, 0x05, 0x34, 0x12, 0x01, 0x01);
            // Parsed as a scan would deliver it, with no broadcast keys, and never connected.
            Beacon scanned = ScanResultParserTest.parse(ScanResultParserTest.scan(-70, ScanResultParserTest.serviceData(0x80E7, frame)), null);
            new MidarelBeaconConnection(peripheral.context, scanned,
                    peripheral.recorder(MidarelBeaconConnection.BeaconConnectionCallback.class))
                    .writeSecureBroadcastInterval(SecureBroadcastInterval.DISABLED);
        }
        // 3.1 is refused; 2.3 passes the password check and reaches the write, which fails unconnected.
        assertEquals("onWriteSecureBroadcastInterval,2;onWriteSecureBroadcastInterval,1;", peripheral.events.toString());
    }

    @Test
    public void connectTimesOutAfterTwentySeconds() throws Exception {
        MidarelBeaconConnection connection = connection();
        connection.connect();
        // Nothing is reported at 19 seconds; the failure, code 5, appears only once the twentieth
        // second has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals("", peripheral.events.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("onConnectedState,0,5;", peripheral.events.toString());
    }

    @Test
    public void failedConnectIsReportedOnce() throws Exception {
        MidarelBeaconConnection connection = connection();
        // An invalid address fails connect() with code 1; idling 30 s, past the 20 s timeout,
        // shows the timeout adds no second report.
        beacon.macAddress = "not a mac";
        connection.connect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("onConnectedState,0,1;", peripheral.events.toString());
    }
}
