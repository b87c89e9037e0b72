/*
 * Drives MidarelBeaconConnectionV4 over the simulated peripheral. After the link comes up it
 * writes a read-configuration command, assembles the notified answer from numbered packets into
 * the Beacon, and only then reports onConnectedSuccess. Later writes follow the same pattern, each
 * completed by an answer packet on the read characteristic. Callback names and codes go into
 * peripheral.events in order, so disconnect, timeout and initialize failure are each checked by
 * one string.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.midarel.beacon.kit.connection.BeaconConfiguration;
import com.midarel.beacon.kit.connection.BluetoothLEHelper4.GattInfo;
import com.midarel.beacon.kit.constants.TransmitPower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Firmware 4.0 and later: packetised commands through GattCallback. */
@RunWith(RobolectricTestRunner.class)
public class MidarelBeaconConnectionV4Test {
    final GattTestSupport peripheral = new GattTestSupport();
    final Beacon beacon = new Beacon();
    final MidarelBeaconConnectionV4 connection;

    public MidarelBeaconConnectionV4Test() {
        beacon.macAddress = GattTestSupport.MAC;
        beacon.firmwareVersion = "4.0";
        connection = new MidarelBeaconConnectionV4(peripheral.context, beacon);
    }

    void connect() throws Exception {
        connection.connect(null, peripheral.recorder(MidarelBeaconConnectionV4.BeaconConnectionCallback.class));
    }

    @Test
    public void connectReadsConfigurationThenWrites() throws Exception {
        peripheral.add(GattInfo.MIDAREL_SENSOR_CHAR_UUID);
        BluetoothGattCharacteristic read = peripheral.add(GattInfo.MIDAREL_READ_CHAR_UUID);
        peripheral.add(GattInfo.MIDAREL_AUTHORIZATION_CHAR_UUID);
        peripheral.add(GattInfo.MIDAREL_WRITE_CHAR_UUID);
        connect();
        peripheral.shadowDevice().simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        // the read-configuration command: packet 0 of 1, version 1, type 0
        assertArrayEquals(GattTestSupport.bytes(0, 1, 1, 0), peripheral.shadowGatt().getLatestWrittenBytes());

        // answer in two packets: header (version 1, type 0, result 0), then major, tx power, uuid
        peripheral.notify(read, 0, 2, 1, 0, 0, 0, 8, 2, 0x34, 0x12, 1, 1, 5, 7, 16, 0xe2, 0xc5, 0x6d, 0xb5, 0xdf);
        // Packet 0 of 2 alone reports nothing. In its payload 0x34,0x12 read little-endian give
        // major 0x1234, 5 gives LEVEL5, and the UUID's 16 bytes start with the five here and end
        // with the eleven in packet 1.
        assertEquals("", peripheral.events.toString());
        peripheral.notify(read, 1, 2, 0xfb, 0x48, 0xd2, 0xb0, 0x60, 0xd0, 0xf5, 0xa7, 0x10, 0x96, 0xe0);
        assertEquals("onConnectedSuccess;", peripheral.events.toString());
        assertEquals(Integer.valueOf(0x1234), beacon.major);
        assertEquals(TransmitPower.LEVEL5, beacon.transmitPower);
        assertEquals("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", beacon.proximityUuid);

        connection.writeBeaconConfiguration(new BeaconConfiguration().setMinor(7),
                peripheral.recorder(MidarelBeaconConnectionV4.WriteCallback.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Packet 0 of 1, version 1, type 1; the minor 7 ends the command as 7,0, little-endian.
        assertArrayEquals(GattTestSupport.bytes(0, 1, 1, 1, 9, 2, 7, 0), peripheral.shadowGatt().getLatestWrittenBytes());
        // An answer of type 1 with result 0 completes the write.
        peripheral.notify(read, 0, 1, 1, 1, 0, 0);
        assertEquals("onConnectedSuccess;onWriteSuccess;", peripheral.events.toString());

        // the beacon goes out of range: the drop is reported and the link closed
        peripheral.shadowDevice().simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onConnectedSuccess;onWriteSuccess;onDisconnected;", peripheral.events.toString());
        // After the drop the GATT client is closed, not only disconnected.
        assertEquals(true, peripheral.shadowGatt().isClosed());
    }

    @Test
    public void connectTimesOutAfterTenSeconds() throws Exception {
        connect();
        // No link change is simulated, so after 10 s the failure is reported with 33280, followed
        // by onDisconnected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("onConnectedFailure,33280;onDisconnected;", peripheral.events.toString());
    }

    @Test
    public void failedInitializeIsReportedOnce() throws Exception {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // With Bluetooth unsupported, connect() reports 32768 and onDisconnected with no looper
        // idle in the test.
        connect();
        assertEquals("onConnectedFailure,32768;onDisconnected;", peripheral.events.toString());
    }
}
