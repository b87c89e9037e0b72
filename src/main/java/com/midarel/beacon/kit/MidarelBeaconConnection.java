/*
 * Runs one GATT session with a beacon of model A0, B0 or C0 and issues configuration commands over
 * it. connect() opens the link, and from then on each GATT callback starts the next step: service
 * discovery, the base-settings read, the sensor-settings read, four notification subscriptions and
 * a secure-broadcast read. Only after that chain does onConnectedState report SUCCESS. Public
 * commands check firmware support and write permission, validate and pack their arguments, and
 * hand bytes to BluetoothLEHelper, reporting only immediate failures themselves. Results of issued
 * writes arrive in onCharacteristicWrite, which matches on characteristic UUID and only then
 * copies the remembered values into the Beacon and the cached settings.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import com.midarel.beacon.kit.connection.BluetoothLEHelper;
import com.midarel.beacon.kit.constants.AccelerometerSensitivity;
import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.SecureBroadcastInterval;
import com.midarel.beacon.kit.constants.TransmitPower;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Holds the state of a single beacon session. The constructor does no Bluetooth I/O; every outcome
 * reaches the caller later through BeaconConnectionCallback, either at once from the public method
 * or asynchronously from gattCallback.
 */
public class MidarelBeaconConnection {
    static final String TAG = MidarelBeaconConnection.class.getSimpleName();
    /**
     * Result codes passed as the code argument of the callback methods. onConnectedState can also
     * receive a raw GATT status or another value from onConnectionStateChange.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int SETTING_DATA_INVALID = 2;
    public static final int WRITE_NOT_PERMITTED = 3;
    public static final int AUTHORIZATION_FAILED = 4;
    public static final int CONNECTED_TIME_OUT = 5;
    public static final int ERROR_BEACON_MODEL = 6;
    public static final int NOT_SUPPORT = 7;


    /**
     * The same Beacon object is updated in place with confirmed writes and sensor readings and is
     * passed to every callback.
     */
    Beacon beacon;
    /**
     * baseSettings and sensorSettings are the device values read during connect. Validation fills
     * UNKNOWN or sentinel fields from them, and they are replaced by the pending objects only
     * after a confirmed write.
     */
    BaseSettings baseSettings;
    SensorSettings sensorSettings;
    /**
     * Counts completed notification subscriptions during connect. The sensor-settings read resets
     * it to 0, and onDescriptorWrite advances it to choose the next characteristic.
     */
    int descriptorStep = 0;
    /**
     * Set only by a successful write to the password-check characteristic and never cleared in
     * this class. Together with beacon.passwordEnabled it gates every write command.
     */
    boolean passwordVerified = false;
    /**
     * Becomes true at the last notification subscription. Link failures and a successful
     * disconnect clear it, and the two Handler tasks read it.
     */
    boolean connected;
    ConnectTimeoutTask connectTimeoutTask;
    IdleCloseTask idleCloseTask;
    Handler handler;
    /**
     * Requested states for the three broadcast toggles. They are set before the write so that
     * onCharacteristicWrite can pick the enable or disable callback and copy the state into the
     * Beacon.
     */
    boolean iBeaconEnabled = true;
    boolean aliBeaconEnabled = false;
    boolean backgroundEnhancementEnabled = false;
    /**
     * Marks that the next password-change result belongs to disablePassword, so it is reported
     * through onDisablePassword rather than onWritePassword.
     */
    boolean passwordResetPending;
    BluetoothLEHelper bluetoothHelper;
    private Context context;
    /**
     * Copied from the beacon at construction. The model name chooses buffer sizes and power
     * limits, and both values go to the service check.
     */
    String hardwareModelName;
    String firmwareVersion;
    /**
     * Validated settings waiting for the write confirmation. On GATT_SUCCESS they become
     * baseSettings and sensorSettings.
     */
    BaseSettings pendingBaseSettings;
    SensorSettings pendingSensorSettings;
    /**
     * proximityUuid, major, minor and secureBroadcastInterval remember the last requested values
     * so the write callback can copy them into the Beacon. Some are stored before the permission
     * or range checks run.
     */
    String proximityUuid;
    int major, minor;
    SecureBroadcastInterval secureBroadcastInterval;
    /**
     * Set by writeBroadcastKey from the key content. It is read once the key write completes to
     * decide beacon.broadcastKeyEnabled.
     */
    boolean zeroBroadcastKey;

    MidarelBeaconConnection.BeaconConnectionCallback callback;

    /**
     * Null arguments are rejected before any state is built, and the exception carries this partly
     * built instance. The no-argument Handler binds to the calling thread's Looper, so
     * construction must happen on a thread that has one; the time-out task later runs on that
     * thread.
     */
    public MidarelBeaconConnection(Context context, Beacon beacon,
                                   MidarelBeaconConnection.BeaconConnectionCallback callback) throws MidarelException {
        if (context == null) {
            throw new MidarelException(this, "Context is null");
        }
        if (beacon == null) {
            throw new MidarelException(this, "Beacon is null");
        }
        if (callback == null) {
            throw new MidarelException(this, "BeaconConnectionCallback is null");
        }

        this.callback = callback;
        this.context = context;
        this.beacon = beacon;
        bluetoothHelper = new BluetoothLEHelper(context);
        baseSettings = new BaseSettings();
        sensorSettings = new SensorSettings();
        handler = new Handler();
        // Both tasks are built once and reused, so handler.removeCallbacks can find them by
        // identity.
        connectTimeoutTask = new ConnectTimeoutTask(this);
        idleCloseTask = new IdleCloseTask(this);
        hardwareModelName = beacon.getHardwareModelName();
        firmwareVersion = beacon.getFirmwareVersion();
    }

    /**
     * Lays out the three-byte LED command: a zero byte first, then command and duration unchanged.
     * The caller supplies a buffer of at least three bytes.
     */
    private void fillFlashCommand(byte command, byte duration, byte[] data) {
        data[0] = (byte) 0x00;
        data[1] = command;
        data[2] = duration;
    }

    /**
     * Packs both values big-endian into four bytes; for example major 258 and minor 1 give 0x01
     * 0x02 0x00 0x01. Bits above 16 are dropped, so callers check the 0..65535 range first.
     */
    private void fillMajorMinor(int major, int minor, byte[] data) {
        data[0] = (byte) ((major >> 8) & 0xff);
        data[1] = (byte) (major & 0xff);
        data[2] = (byte) ((minor >> 8) & 0xff);
        data[3] = (byte) (minor & 0xff);
    }

    /**
     * Sends enum positions as raw bytes, so the encoding on the wire follows the declaration order
     * of TransmitPower, AdvertisingInterval and EnergySavingMode. Reordering those enums changes
     * what is sent. The argument must already have passed validateBaseSettings, so no field is
     * UNKNOWN.
     */
    private void fillBaseSettings(BaseSettings settings, byte[] data) {

        data[0] = (byte) settings.getTransmitPower().ordinal();
        data[1] = (byte) settings.getAdvertisingInterval().ordinal();
        data[2] = (byte) settings.getEnergySavingMode().ordinal();
        // Integer.MAX_VALUE marks an unset measured power, and the cached value is sent in its
        // place. A value such as -59 is cast to its two's-complement byte 0xC5.
        if (settings.getMeasuredPower() != Integer.MAX_VALUE) {
            data[3] = (byte) settings.getMeasuredPower();
        } else {
            data[3] = (byte) baseSettings.getMeasuredPower();
        }
        // Only the A0 buffer is six bytes; its two extra bytes get fixed values. B0 and C0 send
        // four bytes.
        if (isModelA0()) {
            data[4] = 0;
            data[5] = 7;
        }
    }

    /**
     * Builds the six-byte sensor block: temperature and light intervals as little-endian 16-bit
     * values, one sensitivity byte, then a zero byte. For example an interval of 1000 becomes 0xE8
     * 0x03.
     */
    private void fillSensorSettings(SensorSettings settings, byte[] data) {

        // -2 means keep the current interval, so the cached value read at connect is sent instead.
        if (settings.getTemperatureSamplingInterval() != -2) {
            data[0] = (byte) (settings.getTemperatureSamplingInterval() & 0xff);
            data[1] = (byte) ((settings.getTemperatureSamplingInterval() >> 8) & 0xff);
        } else {
            data[0] = (byte) (sensorSettings.getTemperatureSamplingInterval() & 0xff);
            data[1] = (byte) ((sensorSettings.getTemperatureSamplingInterval() >> 8) & 0xff);
        }

        if (settings.getLightSamplingInterval() != -2) {
            data[2] = (byte) (settings.getLightSamplingInterval() & 0xff);
            data[3] = (byte) ((settings.getLightSamplingInterval() >> 8) & 0xff);
        } else {
            data[2] = (byte) (sensorSettings.getLightSamplingInterval() & 0xff);
            data[3] = (byte) ((sensorSettings.getLightSamplingInterval() >> 8) & 0xff);
        }

        // The intervals have a fallback here, but the sensitivity is taken as given, so it relies
        // on validateSensorSettings having replaced UNKNOWN.
        data[4] = AccelerometerSensitivity.getAccelerometerSensitivityValue((settings
                .getAccelerometerSensitivity()));
        data[5] = (byte) 0x00;
    }

    /**
     * Converts the enum to an integer through MidarelUtils and writes it little-endian into the
     * first four bytes. In the 20-byte buffer from writeSecureBroadcastInterval the other sixteen
     * bytes stay zero.
     */
    private void fillSecureBroadcastInterval(SecureBroadcastInterval interval, byte[] data) {
        int value = MidarelUtils.getSecureBroadcastIntervalInt(interval);
        data[0] = (byte) (value & 0xff);
        data[1] = (byte) ((value >> 8) & 0xff);
        data[2] = (byte) ((value >> 16) & 0xff);
        data[3] = (byte) ((value >> 24) & 0xff);
    }


    /**
     * Fills UNKNOWN or unset fields of the caller's object from the cached baseSettings and
     * rejects values the model cannot take. On success the very object passed in becomes
     * pendingBaseSettings. Fields already filled stay changed even when it later returns false.
     */
    private boolean validateBaseSettings(BaseSettings settings) {
        TransmitPower transmitPower = settings.getTransmitPower();
        if (TransmitPower.UNKNOWN == transmitPower) {
            settings.setTransmitPower(baseSettings.getTransmitPower());
        } else if (this.isModelA0() && transmitPower.compareTo(TransmitPower.LEVEL2) > 0) {
            return false;
        } else if (this.isModelB0() && transmitPower.compareTo(TransmitPower.LEVEL7) > 0) {
            return false;
        }

        if (AdvertisingInterval.UNKNOWN == settings.getAdvertisingInterval()) {
            settings.setAdvertisingInterval(baseSettings.getAdvertisingInterval());
        }

        if (EnergySavingMode.UNKNOWN == settings.getEnergySavingMode()) {
            settings.setEnergySavingMode(baseSettings.getEnergySavingMode());
        }

        if (Integer.MAX_VALUE == settings.getMeasuredPower()) {
            settings.setMeasuredPower(baseSettings.getMeasuredPower());
        } else if (-128 > settings.getMeasuredPower() || settings.getMeasuredPower() > 127) {
            return false;
        }

        pendingBaseSettings = settings;
        return true;
    }

    /**
     * Each sampling interval may be -2 (keep current), 0, or 1000 through 65535; for example 500
     * is rejected while 0 and 1000 pass. Like the base variant, it edits the passed object in
     * place and stores it as pendingSensorSettings only on success.
     */
    private boolean validateSensorSettings(SensorSettings settings) {
        int interval = settings.getTemperatureSamplingInterval();

        if (interval == -2) {
            settings.setTemperatureSamplingInterval(sensorSettings
                    .getTemperatureSamplingInterval());
        } else if (0 != interval && (1000 > interval || interval > 65535)) {
            return false;
        }
        interval = settings.getLightSamplingInterval();

        if (interval == -2) {
            settings.setLightSamplingInterval(sensorSettings.getLightSamplingInterval());
        } else if (0 != interval && (1000 > interval || interval > 65535)) {
            return false;
        }

        if (AccelerometerSensitivity.UNKNOWN == settings.getAccelerometerSensitivity()) {
            settings.setAccelerometerSensitivity(sensorSettings.getAccelerometerSensitivity());
        }

        pendingSensorSettings = settings;
        return true;
    }

    /**
     * Strips the dashes and copies the decoded bytes into data. A UUID that passed isValidUuid
     * leaves 32 hex digits for the 16-byte buffer. Returns false when MidarelUtils yields null.
     */
    private boolean hexUuidToBytes(String uuid, byte[] data) {
        byte[] bytes = MidarelUtils
                .HexString2Bytes(uuid.replace("-", ""));
        if (null != bytes) {
            System.arraycopy(bytes, 0, data, 0, bytes.length);
            return true;
        }
        return false;
    }

    /**
     * Guards every characteristic parse: a null value, or one shorter than the bytes about to be
     * read, skips that branch instead of indexing past the end.
     */
    private static boolean hasLength(byte[] data, int length) {
        return data != null && data.length >= length;
    }

    private boolean isValidMajorMinor(int major, int minor) {
        return (major <= 65535 && major >= 0) && (minor <= 65535 && minor >= 0);
    }

    /**
     * Requires length 36 with dashes at indexes 8, 13, 18 and 23. After lowercasing, each
     * character must be a hex digit or a dash. A null argument is not handled.
     */
    private boolean isValidUuid(String uuid) {
        if (uuid.length() != 36) {
            return false;
        }
        if (uuid.charAt(8) != '-' || uuid.charAt(13) != '-' || uuid.charAt(18)
                != '-' || uuid.charAt(23) != '-') {
            return false;
        }
        uuid = uuid.toLowerCase();
        for (int i = 0; i < uuid.length(); i++) {
            if (!(uuid.charAt(i) >= 'a') || !(uuid.charAt(i) <= 'f')) {
                if (uuid.charAt(i) > '9' || uuid.charAt(i) < '0') {
                    if (uuid.charAt(i) != '-') {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    /**
     * Decodes the two-byte light reading. The high nibble of msb is a power-of-two exponent, and
     * the low nibbles of msb and lsb form an 8-bit mantissa scaled by 0.045. For example msb 0x23
     * and lsb 0x05 give 2^2 × (3×16+5) × 0.045 = 9.54.
     */
    final double calculateLightLux(int msb, int lsb) {
        double factor = Math.pow(2, (msb / 16));
        int mantissa = (msb % 16) * 16 + (lsb % 16);
        return factor * mantissa * 0.045;
    }

    /**
     * Shared by enableAliBeacon and disableAliBeacon; the argument only chooses which callback
     * hears the result. Problems found here are reported at once, and an issued write reports
     * later through onCharacteristicWrite.
     */
    private void applyAliBeacon(boolean enabled) {
        if (!MidarelUtils.isAbove3_1(beacon)) {  //门槛判断
            if (enabled) {
                callback.onEnableAliBeacon(beacon, MidarelBeaconConnection.NOT_SUPPORT);
            } else {
                callback.onDisableAliBeacon(beacon, MidarelBeaconConnection.NOT_SUPPORT);
            }
            return;
        }
        // Writes are allowed when the beacon has no password, or when one was verified on this
        // connection object.
        if (beacon.passwordEnabled && !passwordVerified) {
            if (enabled) {
                callback.onEnableAliBeacon(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            } else {
                callback.onDisableAliBeacon(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            }
            return;
        }
        // One byte: 1 enables the feature and 0 disables it.
        byte[] data = new byte[1];
        if (enabled)
            data[0] = 0x1;
        else
            data[0] = 0x0;

        boolean success = bluetoothHelper.enableAliBeacon(data);
        if (!success) {
            if (enabled)
                callback.onEnableAliBeacon(beacon, MidarelBeaconConnection.FAILURE);
            else
                callback.onDisableAliBeacon(beacon, MidarelBeaconConnection.FAILURE);
        }
    }

    /**
     * Returns BluetoothLEHelper's result. disconnect decides its reported code from it, and the
     * two Handler tasks ignore it.
     */
    final boolean close() {
        return bluetoothHelper.close();
    }

    /**
     * Follows the same flow as applyAliBeacon for the background-enhancement characteristic, with
     * the same firmware check, permission gate and one-byte payload.
     */
    private void applyBackgroundEnhancement(boolean enabled) {
        if (!MidarelUtils.isAbove3_1(beacon)) {          //禁用此特性，通知给app层
            if (enabled) {
                callback.onEnableBackgroundEnhancement(beacon, MidarelBeaconConnection.NOT_SUPPORT);
            } else {
                callback.onDisableBackgroundEnhancement(beacon, MidarelBeaconConnection.NOT_SUPPORT);
            }
            return;
        }
        if (beacon.passwordEnabled && !passwordVerified) {
            if (enabled) {
                callback.onEnableBackgroundEnhancement(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            } else {
                callback.onDisableBackgroundEnhancement(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            }
            return;
        }

        byte[] data = new byte[1];
        if (enabled)
            data[0] = 0x1;
        else
            data[0] = 0x0;

        boolean success = bluetoothHelper.enableBackgroundEnhancement(data);
        if (!success) {
            if (enabled) {
                callback.onEnableBackgroundEnhancement(beacon, MidarelBeaconConnection.FAILURE);
            } else {
                callback.onDisableBackgroundEnhancement(beacon, MidarelBeaconConnection.FAILURE);
            }
        }
    }

    /**
     * Each model check compares the name copied at construction exactly, so any other spelling
     * counts as an unsupported model.
     */
    private boolean isModelA0() {
        return this.hardwareModelName.equals("A0");
    }

    private boolean isModelB0() {
        return this.hardwareModelName.equals("B0");
    }

    private boolean isModelC0() {
        return this.hardwareModelName.equals("C0");
    }

    /**
     * Starts the connect sequence. Each early exit reports state 0 with ERROR_BEACON_MODEL or
     * FAILURE. Overall success is reported only later from the GATT callbacks, never from this
     * method.
     */
    public void connect() {//连接命令
        if (!(isModelA0() || isModelB0() || isModelC0())) {
            callback.onConnectedState(beacon, 0,
                    MidarelBeaconConnection.ERROR_BEACON_MODEL);
            return;
        }

        if (!bluetoothHelper.initialize()) {
            callback.onConnectedState(beacon, 0,
                    MidarelBeaconConnection.FAILURE);
            return;
        }

        // gattCallback is registered here, so every later GATT event for this link is handled by
        // this instance.
        if (!bluetoothHelper.connect(beacon.getMacAddress(), gattCallback)) {
            callback.onConnectedState(beacon, 0,
                    MidarelBeaconConnection.FAILURE);
            return;
        }

        // report a time-out if the connection is not up within 20 seconds
        handler.postDelayed(connectTimeoutTask, 20 * 1000);
    }

    /**
     * The flag is set before the write so the confirmation goes to onDisableAliBeacon and the
     * Beacon gets false.
     */
    public void disableAliBeacon() {
        aliBeaconEnabled = false;
        applyAliBeacon(aliBeaconEnabled);
    }

    public void disableBackgroundEnhancement() {
        backgroundEnhancementEnabled = false;
        this.applyBackgroundEnhancement(backgroundEnhancementEnabled);
    }

    /**
     * The flag changes after the firmware check but before the permission check, so a refused call
     * still leaves iBeaconEnabled false for whatever write result arrives next.
     */
    public void disableIBeacon() {

        if (!MidarelUtils.isAbove3_0(beacon)) {
            callback.onDisableIBeacon(beacon, MidarelBeaconConnection.NOT_SUPPORT);
            return;
        }
        iBeaconEnabled = false;
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onDisableIBeacon(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        byte[] data = new byte[1];
        data[0] = 0x0;
        boolean success = bluetoothHelper.enableIBeacon(data);
        if (!success)
            callback.onDisableIBeacon(beacon, MidarelBeaconConnection.FAILURE);
    }

    /**
     * Sets passwordResetPending before the write so the confirmation goes to onDisablePassword. If
     * the write cannot be issued, the flag is cleared and FAILURE is reported at once.
     */
    public void disablePassword() {
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onDisablePassword(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        passwordResetPending = true;
        byte[] password = new byte[16];
        boolean success = bluetoothHelper.updateWritePassword(password);
        if (!success) {
            passwordResetPending = false;
            callback.onDisablePassword(beacon, MidarelBeaconConnection.FAILURE);
        }
    }

    /**
     * Reports state 1 synchronously from close()'s result. connected is cleared only when close
     * succeeds.
     */
    public void disconnect() {
        if (close()) {
            callback.onConnectedState(beacon, 1,
                    MidarelBeaconConnection.SUCCESS);
            connected = false;
        } else {
            callback.onConnectedState(beacon, 1,
                    MidarelBeaconConnection.FAILURE);
        }
    }

    public void enableAliBeacon() {
        aliBeaconEnabled = true;
        applyAliBeacon(aliBeaconEnabled);
    }

    public void enableBackgroundEnhancement() {
        backgroundEnhancementEnabled = true;
        applyBackgroundEnhancement(backgroundEnhancementEnabled);
    }

    /**
     * Mirror of disableIBeacon, with the flag set to true and payload 1.
     */
    public void enableIBeacon() {

        if (!MidarelUtils.isAbove3_0(beacon)) {
            callback.onEnableIBeacon(beacon, MidarelBeaconConnection.NOT_SUPPORT);
            return;
        }
        iBeaconEnabled = true;
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onEnableIBeacon(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        byte[] data = new byte[1];
        data[0] = 0x1;
        boolean success = bluetoothHelper.enableIBeacon(data);
        if (!success)
            callback.onEnableIBeacon(beacon, MidarelBeaconConnection.FAILURE);
    }

    /**
     * Requires the isAbove3_1 firmware check and write permission. Command and duration are passed
     * through without validation.
     */
    public void flashLightWithCommand(byte command, byte duration) {//闪灯
        if (!MidarelUtils.isAbove3_1(beacon)) {    //禁用此项功能
            callback.onFlashLightWithCommand(beacon, MidarelBeaconConnection.NOT_SUPPORT);
            return;
        }
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onFlashLightWithCommand(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        byte[] data = new byte[3];
        fillFlashCommand(command, duration, data);
        boolean success = bluetoothHelper.flashLightWithCommand(data);
        if (!success)
            callback.onFlashLightWithCommand(beacon, MidarelBeaconConnection.FAILURE);
    }

    /**
     * Returns the live cached object rather than a copy. It is replaced wholesale after each
     * confirmed write.
     */
    protected BaseSettings getBaseSettings() {
        return baseSettings;
    }

    protected SensorSettings getSensorSettings() {
        return sensorSettings;
    }

    /**
     * True from the last notification subscription until a successful disconnect or a link
     * failure. It is already true while the final secure-broadcast read is still pending.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * The outcome arrives as onReloadSensorData from the write callback for the force-update
     * characteristic.
     */
    public void reloadSensorData() {
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onReloadSensorData(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        boolean success = bluetoothHelper.reloadMidarelData();
        if (!success) {
            callback.onReloadSensorData(beacon, MidarelBeaconConnection.FAILURE);
        }
    }

    /**
     * Derives a 16-byte token: the UTF-8 bytes of the password go through HMAC-SHA512 with the
     * fixed key, and the first 16 bytes of the result are sent. Only a confirmed write sets
     * passwordVerified. A refused token comes back as AUTHORIZATION_FAILED in
     * onCharacteristicWrite.
     */
    public void requireWritePermission(String password) {
        byte[] passwordWithHMAC = new byte[16];

        byte[] passwordBytes;
        try {
            passwordBytes = password.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onRequireWritePermission(beacon, MidarelBeaconConnection.FAILURE);
            return;
        }

        String key = "YOUR_HMAC_KEY";
        byte[] rawHmac = MidarelUtils.HMacSHA512(passwordBytes, key);
        System.arraycopy(rawHmac, 0, passwordWithHMAC, 0, passwordWithHMAC.length);
        boolean success = bluetoothHelper.requireWritePermission(passwordWithHMAC);
        if (!success)
            callback.onRequireWritePermission(beacon, MidarelBeaconConnection.FAILURE);
    }

    /**
     * Same token derivation as the String overload, applied to the given bytes directly, so there
     * is no encoding step that could fail.
     */
    public void requireWritePermission(byte[] password) {
        byte[] passwordWithHMAC = new byte[16];
        String key = "YOUR_HMAC_KEY";
        byte[] rawHmac = MidarelUtils.HMacSHA512(password, key);
        System.arraycopy(rawHmac, 0, passwordWithHMAC, 0, passwordWithHMAC.length);
        boolean success = bluetoothHelper.requireWritePermission(passwordWithHMAC);
        if (!success)
            callback.onRequireWritePermission(beacon, MidarelBeaconConnection.FAILURE);
    }

    /**
     * The confirmation comes from the write callback on the accelerometer characteristic, the same
     * UUID that carries the count notifications.
     */
    public void resetAccelerometerCount() {
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onResetAcceleratorCount(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        boolean success = bluetoothHelper.resetAccelerometerCount();
        if (!success)
            callback.onResetAcceleratorCount(beacon, MidarelBeaconConnection.FAILURE);
    }

    /**
     * On confirmation the write callback calls disconnect first, so the caller sees
     * onConnectedState with state 1 before onResetToFactorySettings.
     */
    public void resetToFactorySettings() {
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onResetToFactorySettings(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        boolean success = bluetoothHelper.resetToFactorySettings();
        if (!success)
            callback.onResetToFactorySettings(beacon, MidarelBeaconConnection.FAILURE);
    }

    /**
     * The steps run in order: permission, then model, which sets the buffer size (six bytes for
     * A0, four for B0 and C0), then validation, which also stores the pending object. The cached
     * baseSettings change only when onCharacteristicWrite confirms the write.
     */
    public void writeBaseSettings(BaseSettings settings) {
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onWriteBaseSetting(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        byte[] data;
        if (isModelA0()) {
            data = new byte[6];
        } else {
            if (isModelB0() || isModelC0()) {
                data = new byte[4];
            } else {
                callback.onWriteBaseSetting(beacon, MidarelBeaconConnection.ERROR_BEACON_MODEL);
                return;
            }
        }

        // Validation comes after the model check because fillBaseSettings and the power limits
        // both depend on the model.
        boolean success = validateBaseSettings(settings);
        if (!success) {
            callback.onWriteBaseSetting(beacon, MidarelBeaconConnection.SETTING_DATA_INVALID);
            return;
        }
        fillBaseSettings(settings, data);
        success = bluetoothHelper.writeBaseSettings(data);
        if (!success)
            callback.onWriteBaseSetting(beacon, MidarelBeaconConnection.FAILURE);
    }

    /**
     * Accepts a 40-character hex key, or a 90-character form. In the 90-character form the first
     * two characters are dropped and the rest is AES-256 decrypted with the fixed key. The plain
     * text is the 40-character key followed by a hex expiry in seconds. A wrong length, failed
     * decryption, past expiry or a decode that is not 20 bytes all give SETTING_DATA_INVALID.
     */
    public void writeBroadcastKey(String key) {
        if (!MidarelUtils.isAbove3_0(beacon)) {    //禁用此项功能
            callback.onWriteBroadcastKey(beacon, MidarelBeaconConnection.NOT_SUPPORT);
            return;
        }
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onWriteBroadcastKey(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        //对密钥做相应的校验
        if (key == null || (key != null && (key.length() != 40 && key.length() != 90))) {
            callback.onWriteBroadcastKey(beacon, MidarelBeaconConnection.SETTING_DATA_INVALID);
            return;
        }
        byte data[];
        int len = key.length();
        if (len == 90) {
            key = MidarelUtils.decrypt_AES_256(key.substring(2, len), "YOUR_AES_KEY");
            if (key == null) {
                callback.onWriteBroadcastKey(beacon, MidarelBeaconConnection.SETTING_DATA_INVALID);
                return;
            } else {
                // The tail after the first 40 characters is parsed as hex seconds and compared in
                // milliseconds. For example a tail of 3C is 60 s, i.e. 60000 ms since the epoch,
                // which has passed, so the key is refused.
                String time = key.substring(40, key.length());
                long timestamp = (long) Integer.parseInt(time, 16);
                long currentTime = System.currentTimeMillis();
                long temp = timestamp * 1000;
                if (currentTime > temp) {
                    callback.onWriteBroadcastKey(beacon, MidarelBeaconConnection.SETTING_DATA_INVALID);
                    return;
                } else {
                    // Only the 40-character key part goes on to be decoded and written.
                    key = key.substring(0, 40);
                }
            }
        }
        if (Pattern.compile("[0]{40}").matcher(key).matches()) {
            zeroBroadcastKey = true;
        } else
            zeroBroadcastKey = false;
        // Only a 20-byte result is written; anything else, including null, is reported as invalid.
        data = MidarelUtils.HexString2Bytes(key);
        if (data != null && data.length == 20) {
            boolean success = bluetoothHelper.writeBroadcastKey(data);
            if (!success)
                callback.onWriteBroadcastKey(beacon, MidarelBeaconConnection.FAILURE);
        } else {
            callback.onWriteBroadcastKey(beacon, MidarelBeaconConnection.SETTING_DATA_INVALID);
        }
    }


    /**
     * The requested values are stored before any check and copied into the Beacon only when the
     * write is confirmed. The range check runs after the permission check.
     */
    public void writeMajorMinor(int major, int minor) {
        this.major = major;
        this.minor = minor;
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onWriteMajorMinor(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        byte[] data = new byte[4];
        if (!isValidMajorMinor(major, minor)) {
            callback.onWriteMajorMinor(beacon, MidarelBeaconConnection.SETTING_DATA_INVALID);
            return;
        }
        fillMajorMinor(major, minor, data);
        boolean success = bluetoothHelper.writeMajorMinor(data);
        if (!success)
            callback.onWriteMajorMinor(beacon, MidarelBeaconConnection.FAILURE);
    }

    /**
     * Hashes the new password the same way requireWritePermission does, so the device receives the
     * 16-byte token, not the text. passwordResetPending is cleared so the confirmation is reported
     * through onWritePassword.
     */
    public void writePassword(String password) {
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onWritePassword(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        if (password == null) {
            callback.onWritePassword(beacon, MidarelBeaconConnection.SETTING_DATA_INVALID);
            return;
        }
        byte[] passwordWithHMAC = new byte[16];
        byte[] passwordBytes;
        try {
            passwordBytes = password.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onWritePassword(beacon, MidarelBeaconConnection.SETTING_DATA_INVALID);
            return;
        }
        String key = "YOUR_HMAC_KEY";
        byte[] rawHmac = MidarelUtils.HMacSHA512(passwordBytes, key);
        System.arraycopy(rawHmac, 0, passwordWithHMAC, 0, passwordWithHMAC.length);
        boolean success = bluetoothHelper.updateWritePassword(passwordWithHMAC);
        if (!success)
            callback.onWritePassword(beacon, MidarelBeaconConnection.FAILURE);
        passwordResetPending = false;
    }

    /**
     * Byte-array form of writePassword: the same token derivation and routing, without the
     * encoding step.
     */
    public void writePassword(byte[] password) {
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onWritePassword(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        if (password == null) {
            callback.onWritePassword(beacon, MidarelBeaconConnection.SETTING_DATA_INVALID);
            return;
        }
        byte[] passwordWithHMAC = new byte[16];
        String key = "YOUR_HMAC_KEY";
        byte[] rawHmac = MidarelUtils.HMacSHA512(password, key);
        System.arraycopy(rawHmac, 0, passwordWithHMAC, 0, passwordWithHMAC.length);
        boolean success = bluetoothHelper.updateWritePassword(passwordWithHMAC);
        if (!success)
            callback.onWritePassword(beacon, MidarelBeaconConnection.FAILURE);
        passwordResetPending = false;
    }

    /**
     * The string is stored exactly as given, dashes and case included, and becomes
     * beacon.proximityUUID once the write is confirmed.
     */
    public void writeProximityUUID(String uuid) {
        this.proximityUuid = uuid;
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onWriteProximityUUID(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        byte[] data = new byte[16];
        if (!isValidUuid(uuid)) {
            callback.onWriteProximityUUID(beacon, MidarelBeaconConnection.SETTING_DATA_INVALID);
            return;
        }
        if (!hexUuidToBytes(uuid, data)) {
            callback.onWriteProximityUUID(beacon, MidarelBeaconConnection.SETTING_DATA_INVALID);
            return;
        }
        boolean success = bluetoothHelper.writeProximityUUID(data);
        if (!success)
            callback.onWriteProximityUUID(beacon, MidarelBeaconConnection.FAILURE);
    }

    /**
     * Checks run in this order: firmware (isAbove2_3), then DISABLED, which is accepted only on a
     * B0 whose firmware string is exactly 2.3, then the interval is remembered, then permission
     * and UNKNOWN. The 20-byte payload carries the value in its first four bytes.
     */
    public void writeSecureBroadcastInterval(SecureBroadcastInterval interval) {
        if (!MidarelUtils.isAbove2_3(beacon)) {    //禁用此项功能
            callback.onWriteSecureBroadcastInterval(beacon, MidarelBeaconConnection.NOT_SUPPORT);
            return;
        }
        if (interval == SecureBroadcastInterval.DISABLED) {
            if (!(hardwareModelName.equals("B0") && firmwareVersion.equals("2.3"))) {
                callback.onWriteSecureBroadcastInterval(beacon, MidarelBeaconConnection.SETTING_DATA_INVALID);
                return;
            }
        }
        this.secureBroadcastInterval = interval;
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onWriteSecureBroadcastInterval(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        byte[] data = new byte[20];
        if (interval == SecureBroadcastInterval.UNKNOWN) {
            callback.onWriteSecureBroadcastInterval(beacon, MidarelBeaconConnection.SETTING_DATA_INVALID);
            return;
        }
        fillSecureBroadcastInterval(interval, data);
        boolean success = bluetoothHelper.writeSecureBroadcastInterval(data);
        if (!success)
            callback.onWriteSecureBroadcastInterval(beacon, MidarelBeaconConnection.FAILURE);
    }


    /**
     * Unlike writeBaseSettings there is neither a model gate nor a firmware check; every model
     * sends the same six-byte layout.
     */
    public void writeSensorSettings(SensorSettings settings) {
        if (beacon.passwordEnabled && !passwordVerified) {
            callback.onWriteSensorSetting(beacon, MidarelBeaconConnection.WRITE_NOT_PERMITTED);
            return;
        }
        byte[] data;
        data = new byte[6];
        boolean success = validateSensorSettings(settings);
        if (!success) {
            callback.onWriteSensorSetting(beacon, MidarelBeaconConnection.SETTING_DATA_INVALID);
            return;
        }
        fillSensorSettings(settings, data);
        success = bluetoothHelper.writeSensoSettings(data);
        if (!success)
            callback.onWriteSensorSetting(beacon, MidarelBeaconConnection.FAILURE);
    }


    /**
     * Receives every GATT result for this link. Reads drive the connect sequence, writes answer
     * the public commands, and changes carry sensor notifications. Each branch matches on a
     * characteristic UUID; any other UUID only reaches the super call.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {

            if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.SENSO_TEMPERATURE_UUID)
                    && hasLength(characteristic.getValue(), 1)) {
                byte[] values = characteristic.getValue();
                int value = (0xff & values[0]);
                if (value == 255) {
                    beacon.temperature = null;
                } else {
                    beacon.temperature = value;
                }
                callback.onUpdateTemperatureData(beacon, beacon.temperature);
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.SENSO_BRIGHT_UUID)
                    && hasLength(characteristic.getValue(), 2)) {
                byte[] values = characteristic.getValue();
                int lsb = values[0] & 0xff;
                int msb = values[1] & 0xff;
                // An msb of 255 marks a missing light reading, and lsb is not used in that case.
                if (msb == 255) {
                    beacon.light = null;
                } else {
                    beacon.light = calculateLightLux(msb, lsb);
                }
                callback.onUpdateLightData(beacon, beacon.light);
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.SENSO_IS_MOVING_UUID)
                    && hasLength(characteristic.getValue(), 1)) {
                byte[] values = characteristic.getValue();
                int movingMode = values[0] & 0xff;
                // The unsigned byte is mapped to a Beacon.MovingState before it is stored and
                // forwarded.
                beacon.movingState = Beacon.MovingState.getMovingState(movingMode);
                callback.onUpdateMovingState(beacon, beacon.movingState);
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.SENSO_ACCELERATOR_UUID)
                    && hasLength(characteristic.getValue(), 3)) {
                byte[] values = characteristic.getValue();
                // The count is three bytes little-endian; 0x10 0x27 0x00 gives 10000, and the
                // largest possible value is 16777215.
                int count = (values[0] & 0xff) + ((values[1] & 0xff) << 8)
                        + ((values[2] & 0xff) << 16);
                beacon.accelerometerCount = count;
                callback.onUpdateAccelerometerCount(beacon, count);
            }
            super.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            // First read of the connect sequence: four bytes of base settings plus a fifth that
            // says whether a password protects writes. Any failure here ends connect with FAILURE
            // and closes the GATT handle.
            if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.BASE_PARAMS_SETTINGS_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS && hasLength(characteristic.getValue(), 5)) {
                    byte[] data = characteristic.getValue();
                    TransmitPower transmitPower = TransmitPower.getTransmitPower(0xff & data[0]);
                    baseSettings.setTransmitPower(transmitPower);
                    beacon.transmitPower = transmitPower;

                    AdvertisingInterval advertisingInterval = AdvertisingInterval.getAdvertisingInterval
                            (0xff & data[1]);
                    baseSettings.setAdvertisingInterval(advertisingInterval);
                    beacon.advertisingInterval = advertisingInterval;

                    baseSettings.setEnergySavingMode(EnergySavingMode.getEnergySavingMode(0xff &
                            data[2]));
                    // data[3] is measured power in two's complement, so after the byte cast 0xC5
                    // reads as -59.
                    byte measuredPower = (byte) (0xff & data[3]);
                    if (measuredPower > 127) {
                        measuredPower = (byte) (measuredPower - 256);
                    }

                    baseSettings.setMeasuredPower(measuredPower);

                    // This flag feeds every write gate; with a password set, each new connection
                    // object needs a successful requireWritePermission before it can write.
                    beacon.passwordEnabled = (data[4] != 0);
                    beacon.baseSettings = baseSettings;
                    // Requests the next settings stage. If that request cannot be started, connect
                    // is reported as SUCCESS with only the base settings, and notifications are
                    // not set up.
                    boolean success = bluetoothHelper.getMidarelSettings();
                    if (!success) {
                        callback.onConnectedState(beacon, 0,
                                MidarelBeaconConnection.SUCCESS);
                    }
                } else {
                    callback.onConnectedState(beacon, 0,
                            MidarelBeaconConnection.FAILURE);
                    gatt.close();
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.BASE_SECURE_BROADCAST_UUID)) {
                // Last step of connect. The four bytes are a little-endian interval, e.g. 0x10
                // 0x0E 0x00 0x00 is 3600, mapped to the enum by MidarelUtils before SUCCESS is
                // reported.
                if (status == BluetoothGatt.GATT_SUCCESS && hasLength(characteristic.getValue(), 4)) {
                    byte[] data = characteristic.getValue();
                    int interval = (0xff & data[0]) + ((0xff & data[1]) << 8)
                            + ((0xff & data[2]) << 16) + ((0xff & data[3]) << 24);
                    beacon.secureBroadcastInterval = (MidarelUtils.getSecureBroadcastInterval(interval));
                    callback.onConnectedState(beacon, 0,
                            MidarelBeaconConnection.SUCCESS);
                } else {
                    callback.onConnectedState(beacon, 0,
                            MidarelBeaconConnection.FAILURE);
                    gatt.close();
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.SENSO_PARAMS_SETTINGS_UUID)) {
                // Six bytes: two little-endian intervals and a 16-bit sensitivity code, e.g. 0xE8
                // 0x03 for an interval of 1000.
                if (status == BluetoothGatt.GATT_SUCCESS && hasLength(characteristic.getValue(), 6)) {
                    byte[] data = characteristic.getValue();
                    sensorSettings.setTemperatureSamplingInterval((0xff & data[0])
                            + ((0xff & data[1]) << 8));
                    sensorSettings.setLightSamplingInterval((data[2] & 0xff) + ((data[3] & 0xff) << 8));

                    sensorSettings.setAccelerometerSensitivity(AccelerometerSensitivity
                            .getAccelerometerSensitivity((0xff & data[4]) + ((0xff & data[5]) << 8)));
                    beacon.sensorSettings = sensorSettings;

                    // Resetting the step before subscribing to temperature starts the descriptor
                    // chain in onDescriptorWrite from its first stage.
                    descriptorStep = 0;
                    bluetoothHelper.listenTemperatureChar();
                } else {
                    callback.onConnectedState(beacon, 0,
                            MidarelBeaconConnection.FAILURE);
                    gatt.close();
                }
            }
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        // Pending values are committed only here, and only on GATT_SUCCESS. Each branch reports to
        // the callback of the command that writes that characteristic.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {

            if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.SENSO_ACCELERATOR_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onResetAcceleratorCount(beacon, MidarelBeaconConnection.SUCCESS);
                } else {
                    callback.onResetAcceleratorCount(beacon, MidarelBeaconConnection.FAILURE);
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.BASE_CHANGE_PWD_UUID)) {
                // disablePassword and writePassword both write this characteristic;
                // passwordResetPending tells them apart and is cleared once used.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    if (passwordResetPending) {
                        passwordResetPending = false;
                        callback.onDisablePassword(beacon, MidarelBeaconConnection.SUCCESS);
                    } else {
                        callback.onWritePassword(beacon, MidarelBeaconConnection.SUCCESS);
                    }
                } else {
                    if (passwordResetPending) {
                        passwordResetPending = false;
                        callback.onDisablePassword(beacon, MidarelBeaconConnection.FAILURE);
                    } else {
                        callback.onWritePassword(beacon, MidarelBeaconConnection.FAILURE);
                    }
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.BASE_CHECK_PWD_UUID)) {
                // GATT_WRITE_NOT_PERMITTED means the device refused the token and is reported as
                // AUTHORIZATION_FAILED. Any other non-success status is FAILURE and leaves
                // passwordVerified as it was.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    passwordVerified = true;
                    callback.onRequireWritePermission(beacon, MidarelBeaconConnection.SUCCESS);
                } else if (status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED) {
                    callback.onRequireWritePermission(beacon, MidarelBeaconConnection.AUTHORIZATION_FAILED);
                } else {
                    callback.onRequireWritePermission(beacon, MidarelBeaconConnection.FAILURE);
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.BASE_PARAMS_SETTINGS_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The pending object becomes both the cache and the Beacon's settings, so all
                    // three names refer to the caller's object from now on.
                    baseSettings = pendingBaseSettings;
                    beacon.baseSettings = pendingBaseSettings;
                    callback.onWriteBaseSetting(beacon, MidarelBeaconConnection.SUCCESS);
                } else {
                    callback.onWriteBaseSetting(beacon, MidarelBeaconConnection.FAILURE);
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.SENSO_PARAMS_SETTINGS_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    sensorSettings = pendingSensorSettings;
                    beacon.sensorSettings = pendingSensorSettings;
                    callback.onWriteSensorSetting(beacon, MidarelBeaconConnection.SUCCESS);
                } else {
                    callback.onWriteSensorSetting(beacon, MidarelBeaconConnection.FAILURE);
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.BASE_UUID_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The string remembered by writeProximityUUID is copied only now, so a failed
                    // write leaves the Beacon's previous UUID.
                    beacon.proximityUUID = (proximityUuid);
                    callback.onWriteProximityUUID(beacon, MidarelBeaconConnection.SUCCESS);
                } else {
                    callback.onWriteProximityUUID(beacon, MidarelBeaconConnection.FAILURE);
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.BASE_MAJOR_MINOR_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    beacon.major = (major);
                    beacon.minor = (minor);
                    callback.onWriteMajorMinor(beacon, MidarelBeaconConnection.SUCCESS);
                } else {
                    callback.onWriteMajorMinor(beacon, MidarelBeaconConnection.FAILURE);
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.SENSO_FORCE_UPDATE_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onReloadSensorData(beacon, MidarelBeaconConnection.SUCCESS);
                } else {
                    callback.onReloadSensorData(beacon, MidarelBeaconConnection.FAILURE);
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.BASE_WORK_MODE_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // disconnect runs before the success callback, so the caller sees the state-1
                    // report first.
                    disconnect();
                    callback.onResetToFactorySettings(beacon, MidarelBeaconConnection.SUCCESS);
                } else {
                    callback.onResetToFactorySettings(beacon, MidarelBeaconConnection.FAILURE);
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.BASE_SECURE_BROADCAST_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    beacon.secureBroadcastInterval = (secureBroadcastInterval);
                    callback.onWriteSecureBroadcastInterval(beacon, MidarelBeaconConnection.SUCCESS);
                } else {
                    callback.onWriteSecureBroadcastInterval(beacon, MidarelBeaconConnection.FAILURE);
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.BASE_ENABLE_IBEACON_UUID)) {
                // The flag set by the public method decides both the stored value and which of the
                // pair of callbacks fires, on success and on failure alike.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    beacon.iBeaconEnabled = (iBeaconEnabled);
                    if (iBeaconEnabled)
                        callback.onEnableIBeacon(beacon, MidarelBeaconConnection.SUCCESS);
                    else
                        callback.onDisableIBeacon(beacon, MidarelBeaconConnection.SUCCESS);
                } else {
                    if (iBeaconEnabled)
                        callback.onEnableIBeacon(beacon, MidarelBeaconConnection.FAILURE);
                    else
                        callback.onDisableIBeacon(beacon, MidarelBeaconConnection.FAILURE);
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.BASE_ENABLE_ALIBEACON_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    beacon.aliBeaconEnabled = (aliBeaconEnabled);
                    if (aliBeaconEnabled)
                        callback.onEnableAliBeacon(beacon, MidarelBeaconConnection.SUCCESS);
                    else
                        callback.onDisableAliBeacon(beacon, MidarelBeaconConnection.SUCCESS);
                } else {
                    if (aliBeaconEnabled)
                        callback.onEnableAliBeacon(beacon, MidarelBeaconConnection.FAILURE);
                    else
                        callback.onDisableAliBeacon(beacon, MidarelBeaconConnection.FAILURE);
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.BASE_ENABLE_BACKGROUND_ENHANCEMENT_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    beacon.backgroundEnhancementEnabled = (backgroundEnhancementEnabled);
                    if (backgroundEnhancementEnabled)
                        callback.onEnableBackgroundEnhancement(beacon, MidarelBeaconConnection.SUCCESS);
                    else
                        callback.onDisableBackgroundEnhancement(beacon, MidarelBeaconConnection.SUCCESS);
                } else {
                    if (backgroundEnhancementEnabled)
                        callback.onEnableBackgroundEnhancement(beacon, MidarelBeaconConnection.FAILURE);
                    else
                        callback.onDisableBackgroundEnhancement(beacon, MidarelBeaconConnection.FAILURE);
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.BASE_BROADCAST_KEY_UUID)) {
                //密钥是否成功写入
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The flag from writeBroadcastKey decides broadcastKeyEnabled and is cleared
                    // once it has been used.
                    if (zeroBroadcastKey) {
                        beacon.broadcastKeyEnabled = false;
                        zeroBroadcastKey = false;
                    } else
                        beacon.broadcastKeyEnabled = true;
                    callback.onWriteBroadcastKey(beacon, MidarelBeaconConnection.SUCCESS);
                } else {
                    callback.onWriteBroadcastKey(beacon, MidarelBeaconConnection.FAILURE);
                }
            } else if (characteristic.getUuid().equals(BluetoothLEHelper.GattInfo.SENSO_LED_UUID)) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onFlashLightWithCommand(beacon, MidarelBeaconConnection.SUCCESS);
                } else {
                    callback.onFlashLightWithCommand(beacon, MidarelBeaconConnection.FAILURE);
                }
            }
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        // Any state change removes both posted tasks. From then on the connect sequence ends only
        // through its own callbacks.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {//连接有变化
            handler.removeCallbacks(connectTimeoutTask);
            handler.removeCallbacks(idleCloseTask);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // A successful connection reports nothing yet. Discovery starts the read
                    // chain, and SUCCESS comes at its end.
                    gatt.discoverServices();
                }
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    connected = false;
                    callback.onConnectedState(beacon, 1,
                            MidarelBeaconConnection.SUCCESS);
                }
            } else if (status == BluetoothGatt.GATT_FAILURE) {
                // On GATT_FAILURE the state value decides whether the failure is reported against
                // connecting (0) or disconnecting (1).
                connected = false;
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    callback.onConnectedState(beacon, 0,
                            MidarelBeaconConnection.FAILURE);
                }
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    callback.onConnectedState(beacon, 1,
                            MidarelBeaconConnection.FAILURE);
                }
            } else if (status == 133) {
                // This status is reported as a failed connect whatever newState says.
                connected = false;
                callback.onConnectedState(beacon, 0,
                        MidarelBeaconConnection.FAILURE);
            } else {
                // For other statuses, a connect passes the raw status through as the code, and a
                // disconnect reports a fixed code instead.
                connected = false;
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    callback.onConnectedState(beacon, 0,
                            status);
                }
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    callback.onConnectedState(beacon, 1,
                            9);
                }
            }
            super.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {

            // the notifications are enabled one after another, each step starting the next
            if (descriptor.getUuid().equals(BluetoothLEHelper.GattInfo.CLIENT_CHARACTERISTIC_CONFIG)) {
                // Steps 0 to 2 subscribe in turn to brightness, accelerometer count and moving
                // state. Step 3 marks the link connected and requests the secure-broadcast read.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    boolean success;
                    if (descriptorStep == 0) {
                        descriptorStep = 1;
                        bluetoothHelper.listenBrightnessChar();
                    } else if (descriptorStep == 1) {
                        descriptorStep = 2;
                        bluetoothHelper.listenAcceleratorCountChar();
                    } else if (descriptorStep == 2) {
                        descriptorStep = 3;
                        bluetoothHelper.listenAcceleratorMovingChar();
                    } else if (descriptorStep == 3) {
                        connected = true;
                        // If that read cannot be issued, connect is still reported as SUCCESS,
                        // with the secure-broadcast interval left unread.
                        success = bluetoothHelper.getSecureBroadcastRotation();
                        if (!success) {
                            callback.onConnectedState(beacon, 0,
                                    MidarelBeaconConnection.SUCCESS);
                        }
                    }
                }
            }
            super.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> services = gatt.getServices();
                // Model and firmware go to the service check together with the discovered
                // services. Any failure on this path reports FAILURE and closes the handle.
                boolean success = bluetoothHelper.checkGattServices(hardwareModelName,
                        firmwareVersion, services);
                if (success) {
                    success = bluetoothHelper.getBaseSettings();
                    if (!success) {
                        callback.onConnectedState(beacon, 0,
                                MidarelBeaconConnection.FAILURE);
                        gatt.close();
                    }
                } else {
                    callback.onConnectedState(beacon, 0,
                            MidarelBeaconConnection.FAILURE);
                    gatt.close();
                }
            } else {
                callback.onConnectedState(beacon, 0,
                        MidarelBeaconConnection.FAILURE);
                gatt.close();
            }
            super.onServicesDiscovered(gatt, status);
        }
    };

    /**
     * Receives every outcome of this connection; each code is one of the constants above.
     */
    public interface BeaconConnectionCallback {
        /**
         * state is 0 for results of a connect attempt and 1 for disconnects. code is usually one
         * of the constants above but can also be a raw GATT status.
         */
        void onConnectedState(Beacon beacon, int state, int code);

        void onEnableAliBeacon(Beacon beacon, int code);

        void onDisableAliBeacon(Beacon beacon, int code);

        void onEnableBackgroundEnhancement(Beacon beacon, int code);

        void onDisableBackgroundEnhancement(Beacon beacon, int code);

        void onEnableIBeacon(Beacon beacon, int code);

        void onDisableIBeacon(Beacon beacon, int code);

        void onDisablePassword(Beacon beacon, int code);

        void onWritePassword(Beacon beacon, int code);

        void onRequireWritePermission(Beacon beacon, int code);

        void onFlashLightWithCommand(Beacon beacon, int code);

        void onReloadSensorData(Beacon beacon, int code);

        void onResetAcceleratorCount(Beacon beacon, int code);

        void onResetToFactorySettings(Beacon beacon, int code);

        void onWriteBaseSetting(Beacon beacon, int code);

        void onWriteSensorSetting(Beacon beacon, int code);

        void onWriteBroadcastKey(Beacon beacon, int code);

        void onWriteMajorMinor(Beacon beacon, int code);

        void onWriteProximityUUID(Beacon beacon, int code);

        void onWriteSecureBroadcastInterval(Beacon beacon, int code);

        /**
         * Temperature and light arrive as null when the device marks the reading as missing.
         */
        void onUpdateTemperatureData(Beacon beacon, Integer temperature);

        void onUpdateLightData(Beacon beacon, Double light);

        void onUpdateMovingState(Beacon beacon, Beacon.MovingState movingState);

        void onUpdateAccelerometerCount(Beacon beacon, int count);
    }

    /**
     * Thrown only by the constructor of the outer class; it keeps a reference to the instance
     * whose construction failed.
     */
    public static class MidarelException extends Exception {
        final MidarelBeaconConnection connection;

        public MidarelException(MidarelBeaconConnection connection) {
            super();
            this.connection = connection;
        }

        public MidarelException(MidarelBeaconConnection connection, String msg) {
            super(msg);
            this.connection = connection;
        }
    }

    /**
     * Posted by connect to run 20 seconds later. It closes the link and reports CONNECTED_TIME_OUT
     * only if connected is still false, and onConnectionStateChange removes it at the first state
     * change.
     */
    static class ConnectTimeoutTask implements Runnable {
        final MidarelBeaconConnection connection;

        ConnectTimeoutTask(MidarelBeaconConnection connection) {
            this.connection = connection;
        }

        @Override
        public void run() {
            if (!connection.connected) {
                connection.close();
                connection.callback.onConnectedState(connection.beacon,
                        0,
                        MidarelBeaconConnection.CONNECTED_TIME_OUT);
            }
        }
    }

    /**
     * Closes the link when run while not connected and reports nothing. onConnectionStateChange
     * removes it on every state change.
     */
    static class IdleCloseTask implements Runnable {
        final MidarelBeaconConnection connection;

        IdleCloseTask(MidarelBeaconConnection connection) {
            this.connection = connection;
        }

        @Override
        public void run() {
            if (!connection.connected) {
                connection.close();
            }
        }
    }
}
