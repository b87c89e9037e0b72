// Stand-in for the Baidu location SDK (not served): locates through Android's LocationManager and hands the first fix to the listeners.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    static final long TIMEOUT_MS = 30000;

    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Every fix, from GPS or network, is reported as a network fix (161), the type the
            // listeners accept as a position.
            deliver(new BDLocation(BDLocation.TypeNetWorkLocation, location.getLatitude(),
                    location.getLongitude(), location.getAccuracy()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // A 30-second wait with no fix ends as code 167, which the Baidu client uses for a
            // server-side failure; this stub contacts no server.
            deliver(new BDLocation(BDLocation.TypeServerError, 0, 0, 0));
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Asks the enabled providers for a fix; no provider or no permission answers 62 at once. */
    public void start() {
        if (started) {
            return;
        }
        List<String> providers = new ArrayList<>();
        if (option.mode != LocationClientOption.LocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        if (option.openGps && option.mode != LocationClientOption.LocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        started = true;
        int requested = 0;
        for (String provider : providers) {
            try {
                if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 0, 0, fixListener, Looper.getMainLooper());
                    requested++;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: try the next one
            }
        }
        if (requested == 0) {
            deliver(new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0));
        } else {
            handler.postDelayed(timeout, TIMEOUT_MS);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        handler.removeCallbacks(timeout);
        if (locationManager != null) {
            locationManager.removeUpdates(fixListener);
        }
    }

    private void deliver(BDLocation location) {
        // Stopping before the listeners run makes each start() end in one result; the Baidu client
        // instead keeps reporting at the scan span set in its option.
        stop();
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
