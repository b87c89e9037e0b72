/*
 * Public entry point for one beacon connection. connect checks the beacon and password, starts a
 * ten-second timeout and asks the helper to connect, and GattCallback then carries the setup and
 * reports through the BeaconConnectionCallback. After connecting, each command method stores its
 * WriteCallback under a fixed command type before sending, so GattCallback can answer the right
 * caller. A later command of the same type replaces the earlier callback. The package-private
 * fields are shared with GattCallback and TimeoutTask.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Handler;

import com.midarel.beacon.kit.connection.BeaconConfiguration;
import com.midarel.beacon.kit.connection.BluetoothLEHelper4;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class MidarelBeaconConnectionV4 {

    static final String TAG = MidarelBeaconConnectionV4.class.getSimpleName();

    private Context context;
    /**
     * new Handler() takes the Looper of the constructing thread, and the timeout runs there.
     */
    Handler handler;
    private BluetoothGattCallback gattCallback = new GattCallback(this);
    Beacon beacon;
    BluetoothLEHelper4 bluetoothHelper;
    boolean hasPassword;
    String password;
    BeaconConnectionCallback connectionCallback;
    ConnectionState connectionState = ConnectionState.UNKNOWN;
    Map<Integer, WriteCallback> writeCallbacks;
    /**
     * Posted by connect; removed by disconnect or by a successful configuration read.
     */
    Runnable timeoutTask = new TimeoutTask(this);

    SensorListener sensorListener;

    public MidarelBeaconConnectionV4(Context context, Beacon beacon) {
        this.context = context;
        this.handler = new Handler();
        this.beacon = beacon;
        this.bluetoothHelper = new BluetoothLEHelper4(context);
        this.writeCallbacks = new HashMap<>();
    }

    // The high nibble of configValue is the exponent, the low nibbles of both values form the mantissa
    final double decodeLightValue(int configValue, int sensorValue) {
        // For example, config 0x21 with sensor 0x05 gives 0.045 * 2^2 * (1 * 16 + 5) = 3.78.
        // Integer division keeps the exponent in 0 to 15.
        double lux = 0.045 * (Math.pow(2, configValue / 16) * (configValue % 16 * 16 + sensorValue % 16));
        // Going through the double's string form makes the half-up rounding to three places act on
        // the printed digits rather than on the binary value.
        BigDecimal decimal = new BigDecimal(Double.toString(lux));
        return decimal.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void connect(String password, BeaconConnectionCallback beaconConnectionCallback) throws Exception {
        if (this.context == null)
            throw new Exception("Context is null");
        if (this.beacon == null)
            throw new Exception("Beacon is null");
        if (beaconConnectionCallback == null)
            throw new Exception("BeaconConnectionCallback is null");
        // These early failures happen before connectionCallback is stored, so disconnect reports
        // onDisconnected only to a callback left from an earlier connect.
        if (!MidarelUtils.isAbove4_0(beacon)) {
            beaconConnectionCallback.onConnectedFailure(33536);
            disconnect();
            return;
        }
        // A null password leaves hasPassword as it was. A non-null one makes setup authorize
        // before reading the configuration.
        if (password != null) {
            this.hasPassword = true;
            this.password = password;
        }
        // A beacon with isAlarm set cannot be connected without a password, and fails with code
        // 33792.
        if (this.beacon.isAlarm && !hasPassword) {
            beaconConnectionCallback.onConnectedFailure(33792);
            disconnect();
            return;
        }
        // The timeout starts before the helper does. connectionCallback is stored before
        // connecting so that GATT callbacks and the timeout can report through it.
        handler.postDelayed(this.timeoutTask, 10 * 1000);
        this.connectionCallback = beaconConnectionCallback;
        if (!this.bluetoothHelper.initialize()) {
            this.connectionCallback.onConnectedFailure(32768);
            disconnect();
            return;
        }
        if (!this.bluetoothHelper.connect(this.beacon.getMacAddress(), this.gattCallback)) {
            this.connectionCallback.onConnectedFailure(1536);
            disconnect();
        }
    }

    /**
     * Cancels the timeout, closes the helper and reports onDisconnected. GattCallback calls it on
     * each setup failure and when the link drops.
     */
    public void disconnect() {
        handler.removeCallbacks(timeoutTask);
        bluetoothHelper.close();
        if (connectionCallback != null) {
            connectionCallback.onDisconnected();
        }
    }

    public void flashLightWithCommand(byte command, int duration, WriteCallback writeCallback) {
        // The callback is stored before sending, so a response or a failed write of type 3 finds
        // it. A non-zero result from the helper is reported at once.
        writeCallbacks.put(3, writeCallback);
        int resultCode = bluetoothHelper.flashLightWithCommand(command, duration);
        if (resultCode != 0) {
            writeCallback.onWriteFailure(resultCode);
        }
    }

    public void reloadSensorData(WriteCallback writeCallback) {
        // Stored under type 5, which GattCallback uses to answer the sensor reload.
        writeCallbacks.put(5, writeCallback);
        int resultCode = bluetoothHelper.reloadSensorData();
        if (resultCode != 0) {
            writeCallback.onWriteFailure(resultCode);
        }
    }

    public void resetAcceleratorCount(WriteCallback writeCallback) {
        // Stored under type 6 for the accelerator count reset response.
        writeCallbacks.put(6, writeCallback);
        int resultCode = bluetoothHelper.resetAcceleratorCount();
        if (resultCode != 0) {
            writeCallback.onWriteFailure(resultCode);
        }
    }

    public void resetToFactorySettings(WriteCallback writeCallback) {
        // Stored under type 4 for the factory reset response.
        writeCallbacks.put(4, writeCallback);
        int resultCode = bluetoothHelper.resetToFactorySettings();
        if (resultCode != 0) {
            writeCallback.onWriteFailure(resultCode);
        }
    }

    public void setSensorListener(SensorListener sensorListener) {
        // Without a listener, GattCallback drops sensor responses without parsing them.
        this.sensorListener = sensorListener;
    }

    public void writeBeaconConfiguration(BeaconConfiguration beaconConfiguration, WriteCallback writeCallback) {
        // Stored under type 1 for the configuration write response.
        writeCallbacks.put(1, writeCallback);
        int resultCode = bluetoothHelper.writeBeaconConfiguration(beaconConfiguration);
        if (resultCode != 0) {
            writeCallback.onWriteFailure(resultCode);
        }
    }

    /**
     * Connection outcomes of MidarelBeaconConnectionV4.
     */
    public interface BeaconConnectionCallback {
        void onConnectedSuccess(Beacon beacon);

        void onConnectedFailure(int code);

        void onDisconnected();
    }

    /**
     * Live sensor values notified by a MidarelBeaconConnectionV4.
     */
    public interface SensorListener {
        void onUpdateLightData(Beacon beacon, Double light);

        void onUpdateTemperatureData(Beacon beacon, Integer temperature);

        void onUpdateMovingState(Beacon beacon, Beacon.MovingState movingState);

        void onUpdateAccelerometerCount(Beacon beacon, int count);
    }

    /**
     * Outcome of one MidarelBeaconConnectionV4 write command.
     */
    public interface WriteCallback {
        void onWriteSuccess();

        void onWriteFailure(int code);
    }
}
