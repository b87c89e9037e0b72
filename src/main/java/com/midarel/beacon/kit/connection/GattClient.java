/*
 * Holds the one BluetoothGatt link shared by both helpers and the lookups they build on.
 * initialize must succeed first so connect has an adapter; connect replaces any open link, and
 * close drops it. read, write and listen find a characteristic by UUID among the link's discovered
 * services and start the GATT request, and their results come through the callback passed to
 * connect.
 */
package com.midarel.beacon.kit.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.List;
import java.util.UUID;

/**
 * The GATT client both helpers share: one link at a time, characteristics found by UUID.
 */
abstract class GattClient {
    /**
     * The standard Client Characteristic Configuration descriptor (0x2902), written to turn
     * notifications on.
     */
    static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final Context context;
    BluetoothAdapter adapter;
    BluetoothGatt gatt;

    GattClient(Context context) {
        this.context = context;
    }

    /** Vendor UUID number n. */
    static UUID uuid(int n) {
        // The number fills the first eight hex digits, so 0x4001 gives a UUID starting
        // "00004001-".
        return UUID.fromString(String.format("%08x-5a6b-4c3d-8e2f-1a2b3c4d5e6f", n));
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    public boolean connect(String macAddress, BluetoothGattCallback callback) {
        // checkBluetoothAddress accepts only the upper-case colon form such as
        // "00:11:22:33:AA:BB", so other spellings are refused before any connection attempt.
        if (adapter == null || macAddress == null || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            return false;
        }
        if (gatt != null) {
            // Closing the previous link first keeps only one GATT client open.
            gatt.close();
        }
        // autoConnect false asks for a direct connection; the outcome arrives in the callback's
        // onConnectionStateChange.
        gatt = adapter.getRemoteDevice(macAddress).connectGatt(context, false, callback);
        return gatt != null;
    }

    /** False when there is no link to close. */
    public boolean close() {
        if (gatt == null) {
            return false;
        }
        gatt.close();
        gatt = null;
        return true;
    }

    static boolean hasCharacteristics(List<BluetoothGattService> services, UUID... uuids) {
        for (UUID uuid : uuids) {
            if (find(services, uuid) == null) {
                return false;
            }
        }
        return true;
    }

    static BluetoothGattCharacteristic find(List<BluetoothGattService> services, UUID uuid) {
        if (services != null) {
            for (BluetoothGattService service : services) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
                if (characteristic != null) {
                    return characteristic;
                }
            }
        }
        return null;
    }

    BluetoothGattCharacteristic find(UUID uuid) {
        // getServices is empty until service discovery completes, so lookups before that return
        // null.
        return gatt == null ? null : find(gatt.getServices(), uuid);
    }

    boolean read(UUID uuid) {
        BluetoothGattCharacteristic characteristic = find(uuid);
        return characteristic != null && gatt.readCharacteristic(characteristic);
    }

    boolean write(UUID uuid, byte[] data) {
        BluetoothGattCharacteristic characteristic = find(uuid);
        return characteristic != null && write(characteristic, data);
    }

    boolean write(BluetoothGattCharacteristic characteristic, byte[] data) {
        // The value is stored on the characteristic object before the write, so a missing link
        // still leaves it changed.
        characteristic.setValue(data);
        return gatt != null && gatt.writeCharacteristic(characteristic);
    }

    /** Turns notifications on; the descriptor write ends in onDescriptorWrite. */
    void listen(UUID uuid) {
        BluetoothGattCharacteristic characteristic = find(uuid);
        if (characteristic == null) {
            return;
        }
        // This only makes the platform deliver notifications; the beacon starts sending them after
        // the descriptor write below.
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }
}
