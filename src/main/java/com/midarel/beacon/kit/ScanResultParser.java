/*
 * Builds one Beacon from a BLE scan result by running four independent parsers in turn: service
 * data, beacon frame, iBeacon and Eddystone. The beacon frame overwrites fields that the service
 * data frame set, while iBeacon data fills major, minor and measured power only when they are
 * still unset. A result that no parser recognises gives null; otherwise the address, signal
 * strength and derived accuracy and proximity are added.
 */
package com.midarel.beacon.kit;

import com.android.scanner.ScanBLEResult;

import java.util.HashMap;

class ScanResultParser {
    private ScanBLEResult scanResult;
    /**
     * The empty initial map is replaced by the constructor argument, so the parser works on the
     * caller's key map.
     */
    private HashMap<String, byte[]> broadcastKeyMap = new HashMap<>();

    public ScanResultParser(ScanBLEResult scanResult, HashMap<String, byte[]> broadcastKeyMap) {
        this.scanResult = scanResult;
        this.broadcastKeyMap = broadcastKeyMap;
    }

    public Beacon buildBeacon() {
        if (scanResult == null) {
            return null;
        }

        Beacon beacon = new Beacon();

        // Parsed first, so a beacon frame, if present, overwrites the shared fields below.
        ServiceDataFrame serviceDataFrame = ServiceDataFrame.parse(scanResult);
        if (null != serviceDataFrame) {
            beacon.deviceId = serviceDataFrame.deviceId;
            beacon.frameType = serviceDataFrame.frameType;
            beacon.version = serviceDataFrame.version;
            beacon.txPower = serviceDataFrame.txPower;
            beacon.isConnectable = serviceDataFrame.isMoving;
            beacon.major = serviceDataFrame.major;
            beacon.minor = serviceDataFrame.minor;
            beacon.temperatureOffset = serviceDataFrame.temperatureOffset;
            beacon.distance = serviceDataFrame.distance;
            beacon.advertiseCount = serviceDataFrame.advCount;
            beacon.movingState = serviceDataFrame.movingState;

            beacon.serviceDataParsed = true;
        }

        // Unlike the other parsers, this one receives the broadcast key map along with the scan
        // result.
        BeaconFrame beaconFrame = BeaconFrame.fromScanResult(scanResult, broadcastKeyMap);

        if (null != beaconFrame) {
            beacon.deviceId = beaconFrame.deviceId;
            beacon.frameType = beaconFrame.frameType;

            beacon.version = beaconFrame.firmwareVersion;
            beacon.txPower = beaconFrame.sensorType;
            beacon.transmitPower = beaconFrame.transmitPower;
            beacon.advertisingInterval = beaconFrame.advertisingInterval;
            beacon.energySavingMode = beaconFrame.energySavingMode;

            beacon.isAlarm = beaconFrame.isAlarm;
            beacon.isConnectable = beaconFrame.isConnectable;
            beacon.isLightSensorOn = beaconFrame.isLightSensorOn;
            beacon.isTamper = beaconFrame.isTamper;
            beacon.isButtonPressed = beaconFrame.isButtonPressed;
            beacon.isTemperatureEnabled = beaconFrame.isTemperatureEnabled;

            beacon.major = beaconFrame.primaryCount;
            beacon.minor = beaconFrame.secondaryCount;
            beacon.measuredPower = beaconFrame.measuredPower;
            beacon.temperatureOffset = beaconFrame.temperatureOffset;

            beacon.distance = beaconFrame.distance;
            beacon.advertiseCount = beaconFrame.advertiseCount;
            beacon.movingState = beaconFrame.movingState;

            beacon.beaconFrameParsed = true;
        }

        IBeaconFrame iBeaconFrame = IBeaconFrame.fromScanResult(scanResult);
        if (iBeaconFrame != null) {
            beacon.uuid = iBeaconFrame.uuid;
            // Major and minor from the earlier frames take priority; the iBeacon values are used
            // only when neither earlier frame set them.
            if (beacon.major == null) {
                beacon.major = iBeaconFrame.major;
            }
            if (beacon.minor == null) {
                beacon.minor = iBeaconFrame.minor;
            }
            // A measured power of 0 is treated as unset.
            if (beacon.measuredPower == 0) {
                beacon.measuredPower = iBeaconFrame.measuredPower;
            }
            beacon.isIBeacon = true;
            beacon.iBeaconParsed = true;
        }else {
            beacon.isIBeacon = false;
        }
        EddystoneFrame eddystoneFrame = EddystoneFrame.fromScanResult(scanResult);

        if (eddystoneFrame != null) {

            // Each Eddystone part sets its own has-flag, and its parsed flag only when that part
            // is present.
            if (eddystoneFrame.uidData != null) {
                beacon.hasUid = true;
                beacon.uidData = eddystoneFrame.uidData;
                beacon.uidParsed = true;
            } else {
                beacon.hasUid = false;
            }

            if (eddystoneFrame.url != null) {
                beacon.hasUrl = true;
                beacon.url = eddystoneFrame.url;
                beacon.urlParsed = true;
            } else {
                beacon.hasUrl = false;
            }

            if (eddystoneFrame.tlm != null) {
                beacon.hasTlm = true;
                beacon.tlm = eddystoneFrame.tlm;
                beacon.tlmParsed = true;
            }else {
                beacon.hasTlm = false;
            }
        }

        // At least one frame must have been recognised; otherwise the result is not a beacon and
        // null is returned.
        if (serviceDataFrame != null || beaconFrame != null || iBeaconFrame != null || eddystoneFrame != null) {
            beacon.macAddress = scanResult.getDevice().getAddress();
            beacon.rssi = scanResult.getRssi();

            // Accuracy uses the merged measured power and RSSI, and proximity is derived from that
            // accuracy.
            beacon.accuracy = MidarelUtils.calculateAccuracy(beacon.measuredPower, beacon.rssi);
            beacon.proximity = MidarelUtils.calculateProximity(beacon.accuracy);
            // Plain string comparison, so "4.1" and "4.2" add 10 to the offset while "4.0" does
            // not. The adjustment applies after merging, to whichever frame's offset won.
            if (beacon.temperatureOffset != null && beacon.version.compareTo("4.1") >=0) {
                beacon.temperatureOffset = beacon.temperatureOffset + 10;
            }
            return beacon;
        }else {
            return null;
        }
    }
}
