/*
 * Decodes one proprietary beacon advertisement, read from service data under a fixed 16-bit UUID,
 * into a flat record of device settings and readings. fromScanResult extracts the service data,
 * and parseFrame reads the frame type and version from bytes 0 and 1. It then picks a parser from
 * bits 4–6 of byte 2, and that parser fills the same BeaconFrame instance and reports success.
 * Encrypted forms look up a 14-byte key by the two lock-key bytes at 3–4 and append frame bytes
 * 5–6 to make a 16-byte AES key. They decrypt the 16 bytes at 7–22 and accept the result only if a
 * checksum of the three device-id bytes equals decrypted byte 15. Fields a frame kind does not
 * carry keep their defaults, and a null result means the data was too short, unsupported, of an
 * unhandled type, without a stored key, or failed the checksum.
 */
package com.midarel.beacon.kit;

import android.os.ParcelUuid;

import com.android.scanner.BLEFilter;
import com.android.scanner.ScanBLEResult;
import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.TransmitPower;

import java.util.HashMap;

/**
 * The same instance is both the decoding workspace and the result: parsers write fields directly,
 * and parseFrame hands it out only after a parser returns true.
 */
@SuppressWarnings("FieldCanBeLocal")
class BeaconFrame extends BeaconParser {

    /**
     * Uppercase hex text from toDeviceId; for the three id bytes every frame here carries, a fixed
     * prefix is put in front.
     */
    String deviceId;
    /**
     * Null when the distance MSB is 0xFF, or when the frame kind carries no distance.
     */
    Double distance;
    int sensorType;
    TransmitPower transmitPower;
    AdvertisingInterval advertisingInterval;
    /**
     * Raw byte minus 10, or null when the byte is 0xFF or the frame carries no offset.
     */
    Integer temperatureOffset;
    boolean isAlarm;
    boolean isConnectable;
    boolean isLightSensorOn;
    boolean isTemperatureEnabled;
    boolean isTamper;
    boolean isButtonPressed;
    /**
     * Taken from a single byte with sign extension, so a byte of 0xC5 becomes -59.
     */
    int measuredPower;
    /**
     * Frame type byte as uppercase hex without zero padding: 0x05 gives "5" and 0xC1 gives "C1".
     */
    String frameType;
    /**
     * High nibble, a dot, then low nibble, each in hex: 0x41 gives "4.1" and 0x3A gives "3.A".
     */
    String firmwareVersion;
    /**
     * Big-endian 16-bit values from 0 to 65535; boxed so that sensor, extended B and extended A
     * frames that never set them leave null (extended A does set them).
     */
    Integer primaryCount;
    Integer secondaryCount;
    /**
     * Little-endian 16-bit value in sensor, basic and extended B frames; status and extended A
     * frames leave it at 0.
     */
    int advertiseCount;
    EnergySavingMode energySavingMode;
    /**
     * Only extended A frames leave this at UNKNOWN; status frames set DISABLED and the other kinds
     * decode it from a byte.
     */
    Beacon.MovingState movingState = Beacon.MovingState.UNKNOWN;

    /**
     * Returns null when the record has no service data, nothing under this UUID, or parseFrame
     * rejects the bytes. keys maps lock-key hex text to 14-byte keys and matters only for
     * encrypted frames.
     */
    static BeaconFrame fromScanResult(ScanBLEResult scanData, HashMap<String, byte[]> keys) {
        BeaconFrame beacon = null;
        if (scanData.getScanRecord().getServiceData() != null){
            ParcelUuid parcelUuid = BLEFilter.createServiceDataUUID("81E7");
            byte[] serviceData = scanData.getScanRecord().getServiceData(parcelUuid);
            if (serviceData != null) {
                beacon = parseFrame(serviceData, keys);
            }
        }

        return beacon;
    }

    private static BeaconFrame parseFrame(byte[] serviceData,HashMap<String, byte[]> keys){
        BeaconFrame beacon = null;
        // Bytes 0–2 (frame type, version, message type) are read before any parser checks its own
        // minimum length.
        if (serviceData.length < 3) {
            return beacon;
        }
        BeaconFrame beaconFrame = new BeaconFrame();

        int frameType = serviceData[0] & 0xFF;
        beaconFrame.frameType = Integer.toHexString(frameType).toUpperCase();
        int version = serviceData[1] & 0xFF;
        beaconFrame.firmwareVersion = Integer.toHexString(version / 16).toUpperCase() + "." + Integer.toHexString(version % 16).toUpperCase();

        // 判断版本、帧类型
        if (isSupportedVersion(frameType,version)) {
            // Only bits 4–6 choose the parser: 0x35 gives 0x30 (basic), and 0xB5 also gives 0x30
            // because bit 7 is dropped. 0x42 gives 0x40, after which parseExtendedFrame looks at
            // the whole byte. Any other value leaves isSuccess false.
            int messageType = serviceData[2] & 0x70;
            boolean isSuccess = false;
            switch (messageType) {
                case 0x10:
                    isSuccess = parseStatusFrame(beaconFrame,serviceData,keys);
                    break;
                case 0x20:
                    isSuccess = parseSensorFrame(beaconFrame,serviceData,keys);
                    break;
                case 0x30:
                    isSuccess = parseBasicFrame(beaconFrame,serviceData,keys);
                    break;
                case 0x40:
                    isSuccess = parseExtendedFrame(beaconFrame,serviceData,keys);
                default:
                    break;
            }

            if (isSuccess) {
                beacon = beaconFrame;
            }
        }
        return beacon;
    }

    /**
     * Both values are unsigned 0–255 here and only upper bounds are checked, so 0x00 passes for
     * either.
     */
    private static boolean isSupportedVersion(int frameType, int version){
        return frameType <= 0xC1 && version <= 0x41;
    }

    /**
     * Bytes 3–4 pick the layout: if either is non-zero, there is a lock key and an encrypted block
     * at 7–22. If both are zero, the same fields are plaintext at the decrypted offsets plus 7.
     * Returns false when the data is too short, no 14-byte key is stored, or the checksum does not
     * match.
     */
    private static boolean parseStatusFrame(BeaconFrame beaconFrame, byte[] serviceData,HashMap<String, byte[]> keys){
        boolean isSuccess = false;
        // Guards the reads of bytes 3 and 4 below.
        if (serviceData.length < 5) {
            return isSuccess;
        }

        if ((serviceData[3] & 0xFF) != 0x00 || (serviceData[4] & 0xFF) != 0x00) {// 有lock key
            byte[] lockKey = new byte[2];
            System.arraycopy(serviceData, 3, lockKey, 0, 2);
            byte[] fullKey = lookupKey(lockKey, keys);

            // 23 bytes are needed because the encrypted block runs from index 7 through 22.
            if (fullKey != null && fullKey.length == 14 && serviceData.length >= 23) {
                byte[] encryptedData = new byte[16];
                System.arraycopy(serviceData, 7, encryptedData, 0, 16);

                byte[] aesKey = new byte[16];
                // AES key layout: the 14 stored bytes fill positions 0–13, and frame bytes 5–6
                // fill 14–15.
                System.arraycopy(fullKey, 0, aesKey, 0, fullKey.length);
                System.arraycopy(serviceData, 5, aesKey, 14, 2);

                byte[] decryptedData = MidarelUtils.decrypt_AES_128(encryptedData,aesKey);

                byte[] deviceIDBytes = new byte[3];
                System.arraycopy(decryptedData, 0, deviceIDBytes, 0, 3);
                beaconFrame.deviceId = toDeviceId(deviceIDBytes);
                // Decrypted bytes 6–7 and 8–9 are big-endian: 0x01 then 0x2C gives 256 + 44 = 300.
                beaconFrame.primaryCount = ((decryptedData[6] & 0xFF) << 8) + (decryptedData[7] & 0xFF);
                beaconFrame.secondaryCount = ((decryptedData[8] & 0xFF) << 8) + (decryptedData[9] & 0xFF);
                beaconFrame.sensorType = decryptedData[10] & 0xFF;
                FrameFlags flags = parseFlags(decryptedData[11], decryptedData[12]);
                beaconFrame.transmitPower = TransmitPower.getTransmitPower(flags.txPowerLevel);
                beaconFrame.advertisingInterval = AdvertisingInterval.getAdvertisingInterval(flags.intervalLevel);
                beaconFrame.isAlarm = flags.isAlarm;
                beaconFrame.isConnectable = flags.isConnectable;
                beaconFrame.isLightSensorOn = flags.isLightSensorOn;
                beaconFrame.isTamper = flags.isTamper;
                beaconFrame.isButtonPressed = flags.isButtonPressed;
                beaconFrame.isTemperatureEnabled = flags.isTemperatureEnabled;
                beaconFrame.energySavingMode = toEnergySavingMode(beaconFrame.isLightSensorOn);
                beaconFrame.movingState = Beacon.MovingState.DISABLED;
                beaconFrame.advertiseCount = 0x00;
                // Byte 13 is widened with sign extension, and byte 14 is not read.
                beaconFrame.measuredPower = decryptedData[13];

                // The fields above are written even when this check fails; the frame is then
                // dropped, because parseFrame returns it only on success.
                if (BeaconChecksum.checksum(deviceIDBytes) == (decryptedData[15] & 0xFF)) {
                    isSuccess = true;
                }
            }
        } else if (serviceData.length >= 21) {// 无lock key
            byte[] deviceIDBytes = new byte[3];
            System.arraycopy(serviceData, 7, deviceIDBytes, 0, 3);
            beaconFrame.deviceId = toDeviceId(deviceIDBytes);
            beaconFrame.primaryCount = ((serviceData[13] & 0xFF) << 8) + (serviceData[14] & 0xFF);
            beaconFrame.secondaryCount = ((serviceData[15] & 0xFF) << 8) + (serviceData[16] & 0xFF);
            beaconFrame.sensorType = serviceData[17] & 0xFF;
            FrameFlags flags = parseFlags(serviceData[18], serviceData[19]);
            beaconFrame.transmitPower = TransmitPower.getTransmitPower(flags.txPowerLevel);
            beaconFrame.advertisingInterval = AdvertisingInterval.getAdvertisingInterval(flags.intervalLevel);
            beaconFrame.isAlarm = flags.isAlarm;
            beaconFrame.isConnectable = flags.isConnectable;
            beaconFrame.isLightSensorOn = flags.isLightSensorOn;
            beaconFrame.isTamper = flags.isTamper;
            beaconFrame.isButtonPressed = flags.isButtonPressed;
            beaconFrame.isTemperatureEnabled = flags.isTemperatureEnabled;
            beaconFrame.energySavingMode = toEnergySavingMode(beaconFrame.isLightSensorOn);
            // Status frames carry no moving state or advertise count, so fixed values are set,
            // while temperatureOffset and distance stay null.
            beaconFrame.movingState = Beacon.MovingState.DISABLED;
            beaconFrame.advertiseCount = 0x00;
            beaconFrame.measuredPower = serviceData[20];


            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Only two modes come out of the frames, and the light-sensor flag bit chooses between them.
     */
    private static EnergySavingMode toEnergySavingMode(boolean lightSensorOn) {
        return lightSensorOn ? EnergySavingMode.LIGHT_SENSOR : EnergySavingMode.DISABLED;
    }

    /**
     * levelData 0x53 gives tx power level 5 and interval level 3. Masking with 0xF0 before the
     * shift clears the byte's sign extension, so both levels stay within 0–15. In functionData,
     * bits 7 down to 2 are alarm, connectable, light sensor, tamper, button and temperature; bits
     * 1 and 0 are not read.
     */
    private static FrameFlags parseFlags(byte levelData, byte functionData) {
        FrameFlags flags = new FrameFlags();
        flags.txPowerLevel = (levelData & 0xF0) >> 4;
        flags.intervalLevel = levelData & 0x0F;
        flags.isAlarm = (functionData & 0x80) != 0;
        flags.isConnectable = (functionData & 0x40) != 0;
        flags.isLightSensorOn = (functionData & 0x20) != 0;
        flags.isTamper = (functionData & 0x10) != 0;
        flags.isButtonPressed = (functionData & 0x08) != 0;
        flags.isTemperatureEnabled = (functionData & 0x04) != 0;
        return flags;
    }

    /**
     * Uses the same lock-key switch as parseStatusFrame with a sensor layout that adds temperature
     * offset, distance, advertise count and moving state. primaryCount and secondaryCount stay
     * null.
     */
    private static boolean parseSensorFrame(BeaconFrame beaconFrame, byte[] serviceData,HashMap<String, byte[]> keys){
        boolean isSuccess = false;
        if (serviceData.length < 5) {
            return isSuccess;
        }

        if ((serviceData[3] & 0xFF) != 0x00 || (serviceData[4] & 0xFF) != 0x00) {// 有lock key
            byte[] lockKey = new byte[2];
            System.arraycopy(serviceData, 3, lockKey, 0, 2);

            byte[] fullKey = lookupKey(lockKey,keys);
            if (fullKey != null && fullKey.length == 14 && serviceData.length >= 23) {

                byte[] encryptedData = new byte[16];
                System.arraycopy(serviceData, 7, encryptedData, 0, 16);

                byte[] aesKey = new byte[16];
                System.arraycopy(fullKey, 0, aesKey, 0, fullKey.length);
                System.arraycopy(serviceData, 5, aesKey, 14, 2);

                byte[] decryptedData = MidarelUtils.decrypt_AES_128(encryptedData,aesKey);

                byte[] deviceIDBytes = new byte[3];
                System.arraycopy(decryptedData, 0, deviceIDBytes, 0, 3);
                beaconFrame.deviceId = toDeviceId(deviceIDBytes);
                // Decrypted layout: id 0–2, sensor 3, flags 4–5, offset 6, distance 7–8, advertise
                // count 9–10, moving state 11, measured power 12, checksum 15.
                beaconFrame.sensorType = decryptedData[3] & 0xFF;
                FrameFlags flags = parseFlags(decryptedData[4], decryptedData[5]);
                beaconFrame.transmitPower = TransmitPower.getTransmitPower(flags.txPowerLevel);
                beaconFrame.advertisingInterval = AdvertisingInterval.getAdvertisingInterval(flags.intervalLevel);
                beaconFrame.isAlarm = flags.isAlarm;
                beaconFrame.isConnectable = flags.isConnectable;
                beaconFrame.isLightSensorOn = flags.isLightSensorOn;
                beaconFrame.isTamper = flags.isTamper;
                beaconFrame.isButtonPressed = flags.isButtonPressed;
                beaconFrame.isTemperatureEnabled = flags.isTemperatureEnabled;
                beaconFrame.energySavingMode = toEnergySavingMode(beaconFrame.isLightSensorOn);
                beaconFrame.temperatureOffset = decodeOffset(decryptedData[6]);
                beaconFrame.distance = decodeDistance(decryptedData[7], decryptedData[8]);
                // Low byte first: 0x10 then 0x02 gives 0x0210 = 528.
                beaconFrame.advertiseCount = (decryptedData[9] & 0xFF) + ((decryptedData[10] & 0xFF) << 8);
                beaconFrame.movingState = decodeMovingState(decryptedData[11]);
                beaconFrame.measuredPower = decryptedData[12];

                if (BeaconChecksum.checksum(deviceIDBytes) == (decryptedData[15] & 0xFF)) {
                    isSuccess = true;
                }
            }
        } else if (serviceData.length >= 20) {// 无lock key
            byte[] deviceIDBytes = new byte[3];
            System.arraycopy(serviceData, 7, deviceIDBytes, 0, 3);
            beaconFrame.deviceId = toDeviceId(deviceIDBytes);
            beaconFrame.sensorType = serviceData[10] & 0xFF;
            FrameFlags flags = parseFlags(serviceData[11], serviceData[12]);
            beaconFrame.transmitPower = TransmitPower.getTransmitPower(flags.txPowerLevel);
            beaconFrame.advertisingInterval = AdvertisingInterval.getAdvertisingInterval(flags.intervalLevel);
            beaconFrame.isAlarm = flags.isAlarm;
            beaconFrame.isConnectable = flags.isConnectable;
            beaconFrame.isLightSensorOn = flags.isLightSensorOn;
            beaconFrame.isTamper = flags.isTamper;
            beaconFrame.isButtonPressed = flags.isButtonPressed;
            beaconFrame.isTemperatureEnabled = flags.isTemperatureEnabled;
            beaconFrame.energySavingMode = toEnergySavingMode(beaconFrame.isLightSensorOn);
            beaconFrame.temperatureOffset = decodeOffset(serviceData[13]);
            beaconFrame.distance = decodeDistance(serviceData[14], serviceData[15]);
            beaconFrame.advertiseCount = (serviceData[16] & 0xFF) + ((serviceData[17] & 0xFF) << 8);
            beaconFrame.movingState = decodeMovingState(serviceData[18]);
            beaconFrame.measuredPower = serviceData[19];

            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * The map is keyed by the hex string that MidarelUtils.bytesToHex makes from the two lock-key
     * bytes, so stored keys must use that exact text form. A null map or a missing entry gives
     * null.
     */
    private static byte[] lookupKey(byte[] lockKey,HashMap<String, byte[]> keys){
        byte[] fullKey = null;
        if (lockKey.length == 2) {
            String lockKeyString = MidarelUtils.bytesToHex(lockKey);
            if (lockKeyString != null && keys != null) {
                fullKey = keys.get(lockKeyString);
            }
        }
        return fullKey;
    }

    /**
     * Basic frames have no encrypted form. All fields sit at fixed offsets ending at index 22: id
     * 3–5, counts 9–12, sensor 13, flags 14–15, offset 16, distance 17–18, advertise count 19–20,
     * moving state 21, power 22. Bytes 6–8 are not read.
     */
    private static boolean parseBasicFrame(BeaconFrame beaconFrame, byte[] serviceData,HashMap<String, byte[]> keys){
        boolean isSuccess = false;
        if (serviceData.length < 23) {
            return isSuccess;
        }

        byte[] deviceIDBytes = new byte[3];
        System.arraycopy(serviceData, 3, deviceIDBytes, 0, 3);
        beaconFrame.deviceId = toDeviceId(deviceIDBytes);
        beaconFrame.primaryCount = ((serviceData[9] & 0xFF) << 8) + (serviceData[10] & 0xFF);
        beaconFrame.secondaryCount = ((serviceData[11] & 0xFF) << 8) + (serviceData[12] & 0xFF);
        beaconFrame.sensorType = serviceData[13] & 0xFF;
        FrameFlags flags = parseFlags(serviceData[14], serviceData[15]);
        beaconFrame.transmitPower = TransmitPower.getTransmitPower(flags.txPowerLevel);
        beaconFrame.advertisingInterval = AdvertisingInterval.getAdvertisingInterval(flags.intervalLevel);
        beaconFrame.isAlarm = flags.isAlarm;
        beaconFrame.isConnectable = flags.isConnectable;
        beaconFrame.isLightSensorOn = flags.isLightSensorOn;
        beaconFrame.isTamper = flags.isTamper;
        beaconFrame.isButtonPressed = flags.isButtonPressed;
        beaconFrame.isTemperatureEnabled = flags.isTemperatureEnabled;
        beaconFrame.energySavingMode = toEnergySavingMode(beaconFrame.isLightSensorOn);
        beaconFrame.temperatureOffset = decodeOffset(serviceData[16]);
        beaconFrame.distance = decodeDistance(serviceData[17], serviceData[18]);
        beaconFrame.advertiseCount = (serviceData[19] & 0xFF) + ((serviceData[20] & 0xFF) << 8);
        beaconFrame.movingState = decodeMovingState(serviceData[21]);
        beaconFrame.measuredPower = serviceData[22];

        isSuccess = true;

        return isSuccess;
    }

    /**
     * Byte 2 is compared whole here, so only 0x41 and 0x42 parse. Other bytes whose bits 4–6 are
     * 100, such as 0x40 or 0xC1, return false.
     */
    private static boolean parseExtendedFrame(BeaconFrame beaconFrame, byte[] serviceData, HashMap<String, byte[]> keys) {
        boolean isSuccess = false;

        int extendedType = serviceData[2] & 0xFF;
        switch (extendedType) {
            case 0x41: {// extended frame A
                isSuccess = parseExtendedFrameA(beaconFrame,serviceData,keys);
                break;
            }
            case 0x42: {// extended frame B
                isSuccess = parseExtendedFrameB(beaconFrame, serviceData, keys);
                break;
            }
        }

        return isSuccess;
    }

    /**
     * Only an encrypted form exists: both lock-key bytes zero, or no stored 14-byte key, gives
     * false. The decrypted layout matches the encrypted status frame, but measured power,
     * advertise count and moving state are not set, so they keep 0, 0 and UNKNOWN.
     */
    private static boolean parseExtendedFrameA(BeaconFrame beaconFrame, byte[] serviceData, HashMap<String, byte[]> keys) {
        boolean isSuccess = false;
        // Length is checked up front, so the key check below does not repeat it.
        if (serviceData.length < 23) {
            return isSuccess;
        }

        if ((serviceData[3] & 0xFF) != 0x00 || (serviceData[4] & 0xFF) != 0x00) {// 有lock key
            byte[] lockKey = new byte[2];
            System.arraycopy(serviceData, 3, lockKey, 0, 2);
            byte[] fullKey = lookupKey(lockKey, keys);

            if (fullKey != null && fullKey.length == 14) {
                byte[] encryptedData = new byte[16];
                System.arraycopy(serviceData, 7, encryptedData, 0, 16);

                byte[] aesKey = new byte[16];
                System.arraycopy(fullKey, 0, aesKey, 0, fullKey.length);
                System.arraycopy(serviceData, 5, aesKey, 14, 2);

                byte[] decryptedData = MidarelUtils.decrypt_AES_128(encryptedData,aesKey);

                byte[] deviceIDBytes = new byte[3];
                System.arraycopy(decryptedData, 0, deviceIDBytes, 0, 3);
                beaconFrame.deviceId = toDeviceId(deviceIDBytes);
                beaconFrame.primaryCount = ((decryptedData[6] & 0xFF) << 8) + (decryptedData[7] & 0xFF);
                beaconFrame.secondaryCount = ((decryptedData[8] & 0xFF) << 8) + (decryptedData[9] & 0xFF);
                beaconFrame.sensorType = decryptedData[10] & 0xFF;

                FrameFlags flags = parseFlags(decryptedData[11], decryptedData[12]);

                BaseSettings baseSettings = new BaseSettings();
                baseSettings.setTransmitPower(TransmitPower.getTransmitPower(flags.txPowerLevel));
                beaconFrame.transmitPower = TransmitPower.getTransmitPower(flags.txPowerLevel);
                baseSettings.setAdvertisingInterval(AdvertisingInterval.getAdvertisingInterval(flags.intervalLevel));
                beaconFrame.advertisingInterval = AdvertisingInterval.getAdvertisingInterval(flags.intervalLevel);
                beaconFrame.isAlarm = flags.isAlarm;
                beaconFrame.isConnectable = flags.isConnectable;
                beaconFrame.isLightSensorOn = flags.isLightSensorOn;
                beaconFrame.isTamper = flags.isTamper;
                beaconFrame.isButtonPressed = flags.isButtonPressed;
                beaconFrame.isTemperatureEnabled = flags.isTemperatureEnabled;
                beaconFrame.energySavingMode = toEnergySavingMode(beaconFrame.isLightSensorOn);

                if (BeaconChecksum.checksum(deviceIDBytes) == (decryptedData[15] & 0xFF)) {
                    isSuccess = true;
                }
            }
        }

        return isSuccess;
    }

    /**
     * Encrypted-only like extended A, but decodes the sensor layout of parseSensorFrame; decrypted
     * byte 15 must equal the checksum of id bytes 0–2.
     */
    private static boolean parseExtendedFrameB(BeaconFrame beaconFrame, byte[] serviceData, HashMap<String, byte[]> keys) {
        boolean isSuccess = false;
        if (serviceData.length < 23) {
            return isSuccess;
        }

        if ((serviceData[3] & 0xFF) != 0x00 || (serviceData[4] & 0xFF) != 0x00) {// 有lock key
            byte[] lockKey = new byte[2];
            System.arraycopy(serviceData, 3, lockKey, 0, 2);
            byte[] fullKey = lookupKey(lockKey, keys);

            if (fullKey != null && fullKey.length == 14) {
                byte[] encryptedData = new byte[16];
                System.arraycopy(serviceData, 7, encryptedData, 0, 16);

                byte[] aesKey = new byte[16];
                System.arraycopy(fullKey, 0, aesKey, 0, fullKey.length);
                System.arraycopy(serviceData, 5, aesKey, 14, 2);

                byte[] decryptedData = MidarelUtils.decrypt_AES_128(encryptedData,aesKey);

                byte[] deviceIDBytes = new byte[3];
                System.arraycopy(decryptedData, 0, deviceIDBytes, 0, 3);
                beaconFrame.deviceId = toDeviceId(deviceIDBytes);
                beaconFrame.sensorType = decryptedData[3] & 0xFF;

                FrameFlags flags = parseFlags(decryptedData[4], decryptedData[5]);

                BaseSettings baseSettings = new BaseSettings();
                baseSettings.setTransmitPower(TransmitPower.getTransmitPower(flags.txPowerLevel));
                beaconFrame.transmitPower = TransmitPower.getTransmitPower(flags.txPowerLevel);
                baseSettings.setAdvertisingInterval(AdvertisingInterval.getAdvertisingInterval(flags.intervalLevel));
                beaconFrame.advertisingInterval = AdvertisingInterval.getAdvertisingInterval(flags.intervalLevel);
                beaconFrame.isAlarm = flags.isAlarm;
                beaconFrame.isConnectable = flags.isConnectable;
                beaconFrame.isLightSensorOn = flags.isLightSensorOn;
                beaconFrame.isTamper = flags.isTamper;
                beaconFrame.isButtonPressed = flags.isButtonPressed;
                beaconFrame.isTemperatureEnabled = flags.isTemperatureEnabled;
                beaconFrame.energySavingMode = toEnergySavingMode(beaconFrame.isLightSensorOn);
                beaconFrame.temperatureOffset = decodeOffset(decryptedData[6]);
                beaconFrame.distance = decodeDistance(decryptedData[7], decryptedData[8]);
                beaconFrame.advertiseCount = (decryptedData[9] & 0xFF) + ((decryptedData[10] & 0xFF) << 8);
                beaconFrame.movingState = decodeMovingState(decryptedData[11]);
                beaconFrame.measuredPower = decryptedData[12];

                if (BeaconChecksum.checksum(deviceIDBytes) == (decryptedData[15] & 0xFF)) {
                    isSuccess = true;
                }
            }
        }

        return isSuccess;
    }
}
