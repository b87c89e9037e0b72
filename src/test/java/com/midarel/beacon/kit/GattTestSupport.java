/*
 * Builds a GATT peripheral for Robolectric tests: a remote device at a fixed MAC whose shadow
 * intercepts every connectGatt. The interceptor wraps the code's callback in Deferred, so that
 * callbacks arrive through the main looper, and offers the one service filled by add, with
 * notifications allowed on each characteristic. Tests must add characteristics before the code
 * connects, because permissions are granted at connection time. They record the code's own
 * callbacks into the shared events string through recorder, and push values with notify once a
 * link exists.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Proxy;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** A peripheral for the GATT tests: its service is offered to every link the device opens. */
class GattTestSupport {
    static final String MAC = "00:11:22:33:44:55";
    /**
     * Standard Client Characteristic Configuration descriptor UUID, the descriptor written to turn
     * notifications on; add attaches it to each characteristic as writable.
     */
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final Context context = RuntimeEnvironment.getApplication();
    final BluetoothDevice device = context.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice(MAC);
    final BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    /**
     * Shared log of recorded calls in name,arg,...; form that tests compare against the expected
     * sequence.
     */
    final StringBuilder events = new StringBuilder();

    GattTestSupport() {
        ((ShadowBluetoothDevice) Shadow.extract(device)).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = Shadow.extract(gatt);
            shadow.setGattCallback(new Deferred(shadow.getGattCallback()));
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                shadow.allowCharacteristicNotification(c);
            }
        });
    }

    BluetoothGattCharacteristic add(UUID uuid, int... value) {
        // Each characteristic is readable, writable and notifying, so one helper serves every GATT
        // operation in the tests.
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        c.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        c.setValue(bytes(value));
        service.addCharacteristic(c);
        return c;
    }

    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            // Only the low 8 bits are kept: 255 and -1 both become byte -1, and 256 becomes 0.
            b[i] = (byte) values[i];
        }
        return b;
    }

    ShadowBluetoothDevice shadowDevice() {
        return Shadow.extract(device);
    }

    BluetoothGatt gatt() {
        // The first link opened to the device; fails with an index error if none has been opened
        // yet.
        return shadowDevice().getBluetoothGatts().get(0);
    }

    ShadowBluetoothGatt shadowGatt() {
        return Shadow.extract(gatt());
    }

    /** A callback of the given interface that writes each call as name,arg,...; (Beacon args left out). */
    <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            events.append(method.getName());
            // A method without parameters arrives with null args, handled as an empty array. For
            // example, a call m("a", 3) appends m,a,3;.
            for (Object arg : args == null ? new Object[0] : args) {
                if (!(arg instanceof Beacon)) {
                    events.append(',').append(arg);
                }
            }
            events.append(';');
            // Every call returns null, so a recorded interface method with a primitive return type
            // would throw here.
            return null;
        }));
    }

    /** Sets a notified value and delivers it to the link's callback. */
    void notify(BluetoothGattCharacteristic characteristic, int... value) {
        characteristic.setValue(bytes(value));
        // Calling the link's callback goes through Deferred, which posts the delivery; the idle
        // that follows runs it before notify returns.
        shadowGatt().getGattCallback().onCharacteristicChanged(gatt(), characteristic);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the shadow's immediate callbacks on through the main looper, as a real stack does. */
    static class Deferred extends BluetoothGattCallback {
        final BluetoothGattCallback target;
        /**
         * Tests must idle the main looper for any wrapped callback to arrive.
         */
        final Handler main = new Handler(Looper.getMainLooper());

        Deferred(BluetoothGattCallback target) {
            this.target = target;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            main.post(() -> target.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            main.post(() -> target.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            main.post(() -> target.onCharacteristicRead(gatt, c, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            main.post(() -> target.onCharacteristicWrite(gatt, c, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            main.post(() -> target.onCharacteristicChanged(gatt, c));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
            main.post(() -> target.onDescriptorWrite(gatt, d, status));
        }
    }
}
