/*
 * Drives one beacon connection through Android's GATT callbacks and turns beacon responses into
 * beacon fields and listener calls. Once the link is up it discovers services, calls
 * listenSensorChar and then listenReadChar, and steps the owner's connectionState so each
 * descriptor write is matched to its step. It then sends the password or reads the configuration,
 * and a configuration answer on the read characteristic finishes the connection. Incoming packets
 * go through the owner's bluetoothHelper, and each finished response is dispatched by
 * characteristic and command type. All state lives on the owner: the beacon, the callbacks, the
 * helper, the timeout and the write callbacks keyed by command type.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.midarel.beacon.kit.connection.BluetoothLEHelper4;
import com.midarel.beacon.kit.connection.BluetoothLEHelper4.GattInfo;
import com.midarel.beacon.kit.connection.CmdReadConfigurationResponse;
import com.midarel.beacon.kit.connection.CmdResponse;
import com.midarel.beacon.kit.connection.CmdResponse01;
import com.midarel.beacon.kit.connection.CmdUpdateSensorResponse;

import java.util.List;

/**
 * Has no state of its own beyond owner; each MidarelBeaconConnectionV4 creates one instance in its
 * gattCallback field.
 */
class GattCallback extends BluetoothGattCallback {

    final MidarelBeaconConnectionV4 owner;

    GattCallback(MidarelBeaconConnectionV4 owner) {
        this.owner = owner;
    }

    /**
     * Copies the values of a successful configuration read onto the beacon. The sensor and base
     * settings are built as new objects on each call and replace the beacon's earlier ones. The
     * four base values are stored both in baseSettings and in the beacon's own fields.
     */
    private void applyConfiguration(Beacon beacon, CmdReadConfigurationResponse cmdReadConfigurationResponse) {
        beacon.transmitPower = cmdReadConfigurationResponse.getTransmitPower();
        beacon.advertisingInterval = cmdReadConfigurationResponse.getAdvertisingInterval();
        beacon.measuredPower = cmdReadConfigurationResponse.getMeasuredPower();
        beacon.energySavingMode = cmdReadConfigurationResponse.getEnergySavingMode();
        beacon.shakingEnabled = cmdReadConfigurationResponse.isShakingEnabled();
        beacon.ibeaconEnabled = cmdReadConfigurationResponse.isIBeaconEnabled();
        beacon.proximityUuid = cmdReadConfigurationResponse.getProximityUUID();
        beacon.major = cmdReadConfigurationResponse.getMajor();
        beacon.minor = cmdReadConfigurationResponse.getMinor();
        beacon.secureBroadcastInterval = cmdReadConfigurationResponse.getSecureBroadcastInterval();
        beacon.backgroundEnhancement = cmdReadConfigurationResponse.isBackgroundEnhancementEnabled();
        SensorSettings sensorSettings = new SensorSettings();
        sensorSettings.setTemperatureSamplingInterval(cmdReadConfigurationResponse.getTemperatureSamplingInterval());
        sensorSettings.setLightSamplingInterval(cmdReadConfigurationResponse.getLightSamplingInterval());
        sensorSettings.setAccelerometerSensitivity(cmdReadConfigurationResponse.getAccelerometerSensitivity());
        beacon.sensorSettings = sensorSettings;
        beacon.eddystoneUidEnabled = cmdReadConfigurationResponse.isEddystoneUIDEnabled();
        beacon.eddystoneUrlEnabled = cmdReadConfigurationResponse.isEddystoneURLEnabled();
        beacon.eddystoneTlmEnabled = cmdReadConfigurationResponse.isEddystoneTLMEnabled();
        beacon.eddystoneId = cmdReadConfigurationResponse.getEddystoneNID() + cmdReadConfigurationResponse.getEddystoneBID();
        beacon.eddystoneUrl = cmdReadConfigurationResponse.getEddystoneURL();
        beacon.eddystoneTlmInterval = cmdReadConfigurationResponse.getEddystoneTLMInterval();
        beacon.aliBeaconEnabled = cmdReadConfigurationResponse.isAliBeaconEnabled();
        BaseSettings baseSettings = new BaseSettings();
        baseSettings.setTransmitPower(cmdReadConfigurationResponse.getTransmitPower());
        baseSettings.setAdvertisingInterval(cmdReadConfigurationResponse.getAdvertisingInterval());
        baseSettings.setEnergySavingMode(cmdReadConfigurationResponse.getEnergySavingMode());
        baseSettings.setMeasuredPower(cmdReadConfigurationResponse.getMeasuredPower());
        beacon.baseSettings = baseSettings;
    }

    /**
     * Applies one sensor response to the beacon and then tells the sensor listener. A non-zero
     * result code, or a sensor type other than 0 to 3, changes nothing and calls no listener. The
     * type decides how the bytes of the sensor value are read.
     */
    private void applySensorUpdate(CmdUpdateSensorResponse cmdUpdateSensorResponse) {
        if (cmdUpdateSensorResponse.getResultCode() == 0) {
            byte[] value = cmdUpdateSensorResponse.getSensorValue();
            switch (cmdUpdateSensorResponse.getSensorType()) {
                case 0:
                    // Byte 0 is the light reading and byte 1 its config byte; & 0xff turns the
                    // signed bytes into 0 to 255.
                    int sensorValue = value[0] & 0xff;
                    int configValue = value[1] & 0xff;
                    // A config byte of 0xff is reported as null. Otherwise the pair is decoded;
                    // for example, config 0x21 with sensor 0x05 gives 3.78. The result is kept in
                    // beacon.distance.
                    if (value[1] == (byte) 0xff) {
                        owner.beacon.distance = null;
                    } else {
                        owner.beacon.distance = owner.decodeLightValue(configValue, sensorValue);
                    }
                    owner.sensorListener.onUpdateLightData(owner.beacon, owner.beacon.distance);
                    break;
                case 1:
                    int temperature = value[0] & 0xff;
                    // 0xff is reported as null, and any other byte is shifted down by 10, so a
                    // byte of 35 gives 25.
                    if (value[0] == (byte) 0xff) {
                        owner.beacon.temperatureOffset = null;
                    } else {
                        owner.beacon.temperatureOffset = temperature - 10;
                    }
                    owner.sensorListener.onUpdateTemperatureData(owner.beacon, owner.beacon.temperatureOffset);
                    break;
                case 2:
                    int movingState = value[0] & 0xff;
                    owner.beacon.movingState = Beacon.MovingState.fromValue(movingState);
                    owner.sensorListener.onUpdateMovingState(owner.beacon, owner.beacon.movingState);
                    break;
                case 3:
                    int lowByte = value[0] & 0xff;
                    int middleByte = value[1] & 0xff;
                    int highByte = value[2] & 0xff;
                    // The three bytes form a 24-bit little-endian count: 0x10, 0x27, 0x00 give 16
                    // + 39 * 256 = 10000.
                    owner.beacon.advertiseCount = lowByte + (middleByte << 8) + (highByte << 16);
                    owner.sensorListener.onUpdateAccelerometerCount(owner.beacon, owner.beacon.advertiseCount);
                    break;
            }
        }
    }

    /**
     * Handles a response on the read characteristic; complete is true for receive code 2 and false
     * for code 3. Type 0 is the configuration read that ends setup: a zero result with complete
     * true fills the beacon, cancels the timeout and reports success, and every other outcome
     * fails the connection and disconnects. Any other type goes to the write callback stored under
     * that type, and it reports success only when complete is true and the result is zero.
     */
    private void handleReadResponse(boolean complete) {
        CmdResponse cmdResponse = owner.bluetoothHelper.getResponse();
        // A missing response fails the whole connection, even when a write command was pending.
        if (cmdResponse == null) {
            Log.e(MidarelBeaconConnectionV4.TAG, "System Error: Parse CmdReadCharResponse Error: cmdResponse is null");
            owner.connectionCallback.onConnectedFailure(BluetoothLEHelper4.FAILURE);
            owner.disconnect();
            return;
        }
        if (cmdResponse instanceof CmdResponse01) {
            CmdResponse01 cmdResponse01 = (CmdResponse01) cmdResponse;
            int cmdType = cmdResponse01.getType();
            switch (cmdType) {
                case 0:
                    CmdReadConfigurationResponse cmdReadConfigurationResponse = (CmdReadConfigurationResponse) cmdResponse01;
                    if (cmdResponse01 != null && cmdResponse01 instanceof CmdReadConfigurationResponse && cmdReadConfigurationResponse.getResultCode() == 0) {
                        if (complete) {
                            int resultCode = cmdReadConfigurationResponse.getResultCode();
                            if (resultCode == 0) {
                                applyConfiguration(owner.beacon, cmdReadConfigurationResponse);
                                // The timeout is cancelled before success is reported; otherwise
                                // TimeoutTask would later report failure and disconnect a working
                                // link.
                                owner.handler.removeCallbacks(owner.timeoutTask);
                                owner.connectionCallback.onConnectedSuccess(owner.beacon);
                            } else {
                                owner.connectionCallback.onConnectedFailure(resultCode);
                                owner.disconnect();
                            }
                        } else {
                            owner.connectionCallback.onConnectedFailure(BluetoothLEHelper4.FAILURE);
                            owner.disconnect();
                        }
                    } else {
                        Log.e(MidarelBeaconConnectionV4.TAG, "System Error: Parse CmdReadCharResponse Error: cmdReadConfigurationResponse result code is" + cmdReadConfigurationResponse.getResultCode());
                        owner.connectionCallback.onConnectedFailure(BluetoothLEHelper4.FAILURE);
                        owner.disconnect();
                    }
                    break;
                default:
                    if (cmdResponse01 == null) {
                        Log.e(MidarelBeaconConnectionV4.TAG, "System Error: Parse CmdResponse01 Error");
                    } else {
                        int resultCode = cmdResponse01.getResultCode();
                        if (complete) {
                            if (resultCode == 0) {
                                // The callback was stored by the owner's command method for this
                                // type: 1 for configuration write, 3 for flash, 4 for factory
                                // reset, 5 for sensor reload and 6 for accelerator count reset.
                                owner.writeCallbacks.get(cmdType).onWriteSuccess();
                            } else {
                                owner.writeCallbacks.get(cmdType).onWriteFailure(resultCode);
                            }
                        } else {
                            owner.writeCallbacks.get(cmdType).onWriteFailure(resultCode);
                        }
                    }
            }
        } else {
            // A response of another version is only logged, and the connection stays as it is.
            Log.e(MidarelBeaconConnectionV4.TAG, "System Error: Parse CmdReadCharResponse Error: Invalid CmdResponse Version");
        }
    }

    /**
     * Handles a finished response on the sensor characteristic, and is only called when a sensor
     * listener is set. Unlike read responses, a null or unexpected response is only logged and
     * never ends the connection.
     */
    private void handleSensorResponse() {
        CmdResponse cmdResponse = owner.bluetoothHelper.getResponse();
        if (cmdResponse == null) {
            Log.e(MidarelBeaconConnectionV4.TAG, "System Error: Parse CmdSensorCharResponse Error: cmdResponse is null");
            return;
        }
        if (cmdResponse instanceof CmdResponse01) {
            CmdResponse01 cmdResponse01 = (CmdResponse01) cmdResponse;
            CmdUpdateSensorResponse cmdUpdateSensorResponse = (CmdUpdateSensorResponse) cmdResponse01;
            if (cmdResponse01 != null && cmdResponse01 instanceof CmdUpdateSensorResponse) {
                applySensorUpdate(cmdUpdateSensorResponse);
            } else {
                Log.e(MidarelBeaconConnectionV4.TAG, "System Error: Parse CmdUpdateSensorResponse Error");
            }
        } else {
            Log.e(MidarelBeaconConnectionV4.TAG, "System Error: Parse CmdReadCharResponse Error: Invalid CmdResponse Version");
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // Only codes 2 and 3 from receivePacket are acted on here; any other code does nothing in
        // this callback.
        int packageCode = owner.bluetoothHelper.receivePacket(characteristic);
        // Code 2 is dispatched by characteristic. Sensor responses are parsed only when a listener
        // exists, so without one they are dropped.
        if (packageCode == 2) {
            if (characteristic.getUuid().equals(GattInfo.MIDAREL_SENSOR_CHAR_UUID)) {
                if (owner.sensorListener != null) {
                    handleSensorResponse();
                }
            } else if (characteristic.getUuid().equals(GattInfo.MIDAREL_READ_CHAR_UUID)) {
                handleReadResponse(true);
            }
        } else if (packageCode == 3) {
            if (characteristic.getUuid().equals(GattInfo.MIDAREL_READ_CHAR_UUID)) {
                handleReadResponse(false);
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // The authorization write is the password step started in onDescriptorWrite. When it
        // succeeds the configuration is read; a failed write ends the connection with code 1536,
        // the same code connect reports when the helper cannot connect.
        if (characteristic.getUuid().equals(GattInfo.MIDAREL_AUTHORIZATION_CHAR_UUID)) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                int resultCode = owner.bluetoothHelper.readConfiguration(owner.beacon);
                if (resultCode != 0) {
                    owner.connectionCallback.onConnectedFailure(resultCode);
                    owner.disconnect();
                }
            } else {
                owner.connectionCallback.onConnectedFailure(1536);
                owner.disconnect();
            }
        }
        // Each successful write sends the next packet of the pending command. On failure, type 0
        // fails the connection and each write command fails its write callback. Send state is
        // reset in every case.
        if (characteristic.getUuid().equals(GattInfo.MIDAREL_WRITE_CHAR_UUID)) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                owner.bluetoothHelper.sendPacket(characteristic);
            } else {
                int type = owner.bluetoothHelper.getSendCmdType();
                // Command types not listed here, such as 2, get no callback, but the send state is
                // still reset below.
                switch (type) {
                    case 0:
                        owner.connectionCallback.onConnectedFailure(BluetoothLEHelper4.FAILURE);
                        owner.disconnect();
                        break;
                    case 1:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        owner.writeCallbacks.get(type).onWriteFailure(BluetoothLEHelper4.FAILURE);
                        break;
                }
                owner.bluetoothHelper.resetSendPacket();
            }
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // A drop ends the connection through the owner's disconnect, which closes the link and
        // reports onDisconnected.
        if (newState == BluetoothGatt.STATE_CONNECTED) {
            // Status is only checked when the new state is connected. A failed connect reports
            // code 32768, the same code connect uses when the helper cannot initialize.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Setup continues in onServicesDiscovered once the services are known.
                gatt.discoverServices();
            } else {
                owner.connectionCallback.onConnectedFailure(32768);
                owner.disconnect();
            }
        } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            owner.disconnect();
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        // Only a successful write of the client characteristic configuration descriptor moves
        // setup forward. Writes to other descriptors and failed writes do nothing here, so the
        // timeout posted by connect ends a stalled attempt.
        if (descriptor.getUuid().equals(GattInfo.CLIENT_CHARACTERISTIC_CONFIG) && status == BluetoothGatt.GATT_SUCCESS) {
            switch (owner.connectionState) {
                case SENSOR_CHAR:
                    owner.bluetoothHelper.listenReadChar();
                    // The state changes to READ_CHAR right after listenReadChar, so the next
                    // successful descriptor write is taken as the second step.
                    owner.connectionState = ConnectionState.READ_CHAR;
                    break;
                case READ_CHAR:
                    // With a password, the configuration is read only after the authorization
                    // write succeeds in onCharacteristicWrite; without one it is read at once.
                    if (owner.hasPassword) {
                        int resultCode = owner.bluetoothHelper.requireWritePermission(owner.password);
                        if (resultCode != 0) {
                            owner.connectionCallback.onConnectedFailure(resultCode);
                            owner.disconnect();
                        }
                    } else {
                        int result = owner.bluetoothHelper.readConfiguration(owner.beacon);
                        if (result != 0) {
                            owner.connectionCallback.onConnectedFailure(result);
                            owner.disconnect();
                        }
                    }
                    break;
                default:
                    // A descriptor write while the state is still UNKNOWN, before service
                    // discovery set it, fails the connection.
                    owner.connectionCallback.onConnectedFailure(BluetoothLEHelper4.FAILURE);
                    owner.disconnect();
                    break;
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            List<BluetoothGattService> gattServices = gatt.getServices();
            // The services must pass checkGattServices before any listening starts. SENSOR_CHAR
            // tells onDescriptorWrite that the next descriptor write is the first step.
            if (owner.bluetoothHelper.checkGattServices(gattServices)) {
                owner.bluetoothHelper.listenSensorChar();
                owner.connectionState = ConnectionState.SENSOR_CHAR;
            } else {
                owner.connectionCallback.onConnectedFailure(BluetoothLEHelper4.FAILURE);
                owner.disconnect();
            }
        } else {
            owner.connectionCallback.onConnectedFailure(BluetoothLEHelper4.FAILURE);
            owner.disconnect();
        }
    }
}
