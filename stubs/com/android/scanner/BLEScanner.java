// Stand-in for the vendor BLE scanner: a duty cycle over android.bluetooth.le.BluetoothLeScanner on the main looper.
package com.android.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for scanPeriod, stops, reports onScanCycleFinish, waits betweenScanPeriod and repeats until
 * stop(). With Bluetooth off or no permission only the cycle callbacks fire. Period changes apply
 * from the next cycle.
 */
public class BLEScanner {

    private final Context context;
    private final BLEScanCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<ScanBLEFilter> filters = new ArrayList<>();
    private volatile long scanPeriod = 1100;
    private volatile long betweenScanPeriod = 0;
    private boolean running;
    private BluetoothLeScanner leScanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            callback.onLeScan(new ScanBLEResult(result));
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                callback.onLeScan(new ScanBLEResult(result));
            }
        }
    };

    private final Runnable startCycle = new Runnable() {
        @Override
        public void run() {
            startScan();
            handler.postDelayed(endCycle, scanPeriod);
        }
    };

    private final Runnable endCycle = new Runnable() {
        @Override
        public void run() {
            stopScan();
            callback.onScanCycleFinish();
            if (running) {
                handler.postDelayed(startCycle, betweenScanPeriod);
            }
        }
    };

    private BLEScanner(Context context, BLEScanCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static BLEScanner createScanner(Context context, BLEScanCallback callback) {
        return new BLEScanner(context, callback);
    }

    public void setScanBLEFilters(List<ScanBLEFilter> filters) {
        this.filters = filters;
    }

    public void setScanPeriod(long scanPeriod) {
        this.scanPeriod = scanPeriod;
    }

    public void setBetweenScanPeriod(long betweenScanPeriod) {
        this.betweenScanPeriod = betweenScanPeriod;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.post(startCycle);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(startCycle);
        handler.removeCallbacks(endCycle);
        stopScan();
    }

    private void startScan() {
        try {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
            leScanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
            if (leScanner != null) {
                List<ScanFilter> scanFilters = new ArrayList<>();
                for (ScanBLEFilter filter : filters) {
                    scanFilters.add(filter.scanFilter);
                }
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                leScanner.startScan(scanFilters, settings, scanCallback);
            }
        } catch (SecurityException | IllegalStateException e) {
            leScanner = null;
        }
    }

    private void stopScan() {
        if (leScanner != null) {
            try {
                leScanner.stopScan(scanCallback);
            } catch (SecurityException | IllegalStateException e) {
                // Bluetooth went off or the permission was withdrawn: nothing is scanning.
            }
            leScanner = null;
        }
    }
}
