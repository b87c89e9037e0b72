/*
 * Runs a continuous Bluetooth LE scan as an Android service and tracks the beacons it sees by MAC
 * address. Each advertisement goes through ScanResultParser, using the broadcast key map, to
 * become a Beacon. The first sighting of an address flagged as an iBeacon is stored and reported
 * to IntentProcessorService as entered; later sightings of that address merge fresh fields into
 * the stored object. When each scan cycle ends, beacons unseen for longer than outOfRangeDelay are
 * reported as exited and dropped, and a copy of the rest is sent as UPDATE_BEACONS. Clients bind
 * to reach the service and switch scan timing between foreground and background.
 */
package com.midarel.beacon.kit;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.android.scanner.BLEScanCallback;
import com.android.scanner.BLEScanner;
import com.android.scanner.ScanBLEFilter;
import com.android.scanner.ScanBLEResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BeaconService extends Service implements BLEScanCallback {

    private static final String TAG = BeaconService.class.getSimpleName();
    /**
     * Extra key for a MonitoredBeacon sent to IntentProcessorService on both entry and exit.
     */
    public static final String MONITORED_BEACON = "MONITORED_BEACON";
    /**
     * Extra key for the ArrayList of still-active beacons sent after each scan cycle.
     */
    public static final String UPDATE_BEACONS = "UPDATE_BEACONS";

    /**
     * Beacons keyed by MAC address; a concurrent map lets expireBeacons remove entries while
     * iterating its entry set without a ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, Beacon> beacons = new ConcurrentHashMap<String, Beacon>();

    private BLEScanner scanner;
    /**
     * Reused list, cleared and refilled by every expireBeacons call, so it only holds beacons that
     * survived the latest expiry pass.
     */
    private ArrayList<Beacon> activeBeacons = new ArrayList<Beacon>();
    /**
     * Keys handed to every ScanResultParser; onLeScan locks on whichever map object this field
     * holds at that moment.
     */
    private HashMap<String, byte[]> broadcastKeyMap = new HashMap<String, byte[]>();

    /**
     * Replaces the map reference itself, so only parsers built after this call see the new keys.
     */
    public void setBroadcastKeyMap(HashMap<String, byte[]> broadcastKeyMap) {
        this.broadcastKeyMap = broadcastKeyMap;
    }

    /**
     * Reports an entry by wrapping a clone of the beacon with entered set to true; if clone
     * throws, the trace is printed and the MonitoredBeacon carries null.
     */
    private void sendMonitoredBeacon(Beacon beacon) {

        Beacon midarelBeacon = null;
        try {
            midarelBeacon = beacon.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent();
        intent.setClass(this, IntentProcessorService.class);
        intent.putExtra(MONITORED_BEACON, new MonitoredBeacon(midarelBeacon, true));
        startService(intent);
    }

    /**
     * Copies into the stored beacon the values carried by the latest advertisement,
     * only for the data sections that advertisement contained.
     */
    private void copyBeaconFields(Beacon scannedBeacon, Beacon storedBeacon) {

        // Signal values and lastFoundTime are copied on every sighting, so refreshing
        // lastFoundTime here is what keeps a beacon from expiring.
        storedBeacon.rssi = scannedBeacon.rssi;
        storedBeacon.proximity = scannedBeacon.proximity;
        storedBeacon.accuracy = scannedBeacon.accuracy;

        storedBeacon.lastFoundTime = scannedBeacon.lastFoundTime;

        // The section flags can overlap; a field such as temperature appears in three blocks, and
        // each block copies it from the same scanned beacon.
        if (scannedBeacon.containsBasicData) {
            storedBeacon.transmitPower = scannedBeacon.transmitPower;
            storedBeacon.advertisingInterval = scannedBeacon.advertisingInterval;
            storedBeacon.temperature = scannedBeacon.temperature;
            storedBeacon.light = scannedBeacon.light;
            storedBeacon.batteryLevel = scannedBeacon.batteryLevel;
            storedBeacon.firmwareVersion = scannedBeacon.firmwareVersion;
            storedBeacon.measuredPower = scannedBeacon.measuredPower;
            storedBeacon.movingState = scannedBeacon.movingState;
        }

        if (scannedBeacon.containsFullData) {
            storedBeacon.transmitPower = scannedBeacon.transmitPower;
            storedBeacon.serialNumber = scannedBeacon.serialNumber;
            storedBeacon.hardwareModelName = scannedBeacon.hardwareModelName;
            storedBeacon.workMode = scannedBeacon.workMode;
            storedBeacon.energySavingMode = scannedBeacon.energySavingMode;
            storedBeacon.advertisingInterval = scannedBeacon.advertisingInterval;
            storedBeacon.passwordEnabled = scannedBeacon.passwordEnabled;
            storedBeacon.enabledSensors = scannedBeacon.enabledSensors;
            storedBeacon.secureBroadcast = scannedBeacon.secureBroadcast;
            storedBeacon.temperature = scannedBeacon.temperature;
            storedBeacon.light = scannedBeacon.light;
            storedBeacon.accelerometerSensitivity = scannedBeacon.accelerometerSensitivity;
            storedBeacon.batteryLevel = scannedBeacon.batteryLevel;
            storedBeacon.firmwareVersion = scannedBeacon.firmwareVersion;
            storedBeacon.measuredPower = scannedBeacon.measuredPower;
            storedBeacon.movingState = scannedBeacon.movingState;
            storedBeacon.customPacket = scannedBeacon.customPacket;
        }

        if (scannedBeacon.containsSensorData) {
            storedBeacon.accelerometerCount = scannedBeacon.accelerometerCount;
            storedBeacon.temperature = scannedBeacon.temperature;
            storedBeacon.light = scannedBeacon.light;
            storedBeacon.accelerometerData = scannedBeacon.accelerometerData;
            storedBeacon.accelerometerSensitivity = scannedBeacon.accelerometerSensitivity;
        }

        // Each Eddystone frame replaces both the raw frame and its parsed object together, so the
        // two stay consistent.
        if (scannedBeacon.containsUidFrame) {
            storedBeacon.uidFrame = scannedBeacon.uidFrame;
            storedBeacon.eddystoneUid = scannedBeacon.eddystoneUid;
        }

        if (scannedBeacon.containsUrlFrame) {
            storedBeacon.urlFrame = scannedBeacon.urlFrame;
            storedBeacon.eddystoneUrl = scannedBeacon.eddystoneUrl;
        }

        if (scannedBeacon.containsTlmFrame) {
            storedBeacon.tlmFrame = scannedBeacon.tlmFrame;
            storedBeacon.eddystoneTlm = scannedBeacon.eddystoneTlm;
            storedBeacon.tlmVersion = scannedBeacon.tlmVersion;
        }
    }

    /**
     * Only addresses flagged isIBeacon create an entry, and the stored object is the scanned one
     * itself; for example, a new non-iBeacon address is ignored, while an address already stored
     * is updated whatever its flag.
     */
    private void handleBeacon(Beacon beacon) {

        Beacon storedBeacon = beacons.get(beacon.macAddress);
        if (storedBeacon == null) {
            if (beacon.isIBeacon) {
                beacons.put(beacon.macAddress, beacon);
                sendMonitoredBeacon(beacon);
            }
        } else {
            copyBeaconFields(beacon, storedBeacon);
        }
    }

    /**
     * Expiry runs first so the list sent in the update contains no beacon that was just reported
     * as exited.
     */
    private void processScanCycle() {

        expireBeacons();
        sendUpdateBeacons();
    }

    private void expireBeacons() {

        activeBeacons.clear();

        for (Map.Entry<String, Beacon> entry : beacons.entrySet()) {
            Beacon storedBeacon = entry.getValue();
            // Say outOfRangeDelay is 10000 ms and the beacon was last found 12000 ms ago: 12000 >
            // 10000, so it is reported with entered false and removed; at 8000 ms it stays active.
            if (System.currentTimeMillis() - storedBeacon.lastFoundTime > MidarelBeaconManager.outOfRangeDelay) {

                Beacon midarelBeacon = null;
                try {
                    midarelBeacon = storedBeacon.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                intent.setClass(this, IntentProcessorService.class);
                intent.putExtra(MONITORED_BEACON, new MonitoredBeacon(midarelBeacon, false));
                startService(intent);

                // Removes by the beacon's MAC address, which matches the key handleBeacon stored
                // it under.
                beacons.remove(storedBeacon.getMacAddress());
            } else {
                activeBeacons.add(storedBeacon);
            }
        }
    }

    /**
     * Puts a shallow copy of activeBeacons in the intent, so the list reused by the next
     * expireBeacons is not the one being sent.
     */
    private void sendUpdateBeacons() {

        @SuppressWarnings("unchecked")
        ArrayList<Beacon> beacons = (ArrayList<Beacon>) activeBeacons.clone();

        Intent intent = new Intent();
        intent.setClass(this, IntentProcessorService.class);
        intent.putParcelableArrayListExtra(UPDATE_BEACONS, beacons);
        startService(intent);
    }

    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but every one leads back to this same service instance.
        return new BeaconServiceV4Binder();
    }

    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public void onCreate() {
        super.onCreate();

        scanner = BLEScanner.createScanner(getApplicationContext(), this);

        List<ScanBLEFilter> filters = new ArrayList<>();
        // A filter built with no criteria, so the scanner is not narrowed to particular devices.
        ScanBLEFilter filter = new ScanBLEFilter.Builder().build();
        filters.add(filter);
        scanner.setScanBLEFilters(filters);

        // Scanning always starts with foreground timing; setBackgroundMode changes it later.
        scanner.setScanPeriod(MidarelBeaconManager.foregroundScanPeriod);
        scanner.setBetweenScanPeriod(MidarelBeaconManager.foregroundBetweenScanPeriod);
        scanner.start();
    }

    public void onDestroy() {

        scanner.stop();

        super.onDestroy();
    }

    public void setBackgroundMode(boolean backgroundMode) {

        // Does nothing until onCreate has created the scanner.
        if (scanner != null) {
            if (backgroundMode) {
                scanner.setScanPeriod(MidarelBeaconManager.backgroundScanPeriod);
                scanner.setBetweenScanPeriod(MidarelBeaconManager.backgroundBetweenScanPeriod);
            } else {
                scanner.setScanPeriod(MidarelBeaconManager.foregroundScanPeriod);
                scanner.setBetweenScanPeriod(MidarelBeaconManager.foregroundBetweenScanPeriod);

                // Only the switch to foreground also stops and restarts the scanner; the
                // background switch just sets the periods.
                scanner.stop();
                scanner.start();
            }
        }
    }

    /**
     * Called by the scanner at the end of each scan period, driving expiry and the update
     * broadcast.
     */
    @Override
    public void onScanCycleFinish() {

        processScanCycle();
    }

    public void onLeScan(ScanBLEResult scanBLEResult) {

        ScanResultParser scanResultParser;
        // The map is locked only while the parser is built from it; buildBeacon runs outside the
        // lock.
        synchronized (broadcastKeyMap) {
            scanResultParser = new ScanResultParser(scanBLEResult, broadcastKeyMap);
        }
        // Parsing runs outside the lock, and a null result means the advertisement produced no
        // beacon and is ignored.
        Beacon beacon = scanResultParser.buildBeacon();
        if (beacon != null) {
            handleBeacon(beacon);
        }
    }

    /**
     * A subclass of {@link android.os.Binder} that returns the {@link BeaconService} instance.
     */
    public class BeaconServiceV4Binder extends Binder {

        /**
         * Returns the containing {@link BeaconService} instance.
         *
         * @return the service
         */
        public BeaconService getService() {
            return BeaconService.this;
        }
    }

}
