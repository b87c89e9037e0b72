/*
 * Sets up process-wide state when the application starts and hands it out through a static
 * accessor. Startup first stores default preferences without overriding saved ones. It then builds
 * the shared JSON, Midarel, push, broadcast and location objects that other code reads from the
 * public fields.
 */
package co.rentenor.shell.jsbridge.app;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.midarel.cloud.MidarelManager;

public class App extends Application {

    private static App instance;

    public Gson gson;
    public MidarelManager midarelManager;
    public LocalBroadcastManager broadcastManager;
    public LocationManager locationManager;
    public LocationClient locationClient;

    /**
     * Throws instead of returning null when called before onCreate has stored the instance.
     */
    public static App getInstance() {
        if (instance == null) {
            throw new NullPointerException("Null Application");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // With force false, each default is written only when its row is absent, or for the text
        // settings when the row is empty. For example, a saved web-app URL survives every restart,
        // while a missing one becomes "".
        AppPreferences.saveActionBarInvisibility(this, true, false);
        AppPreferences.saveWebappUuid(this, "", false);
        AppPreferences.saveWebappUrl(this, "", false);
        AppPreferences.saveServerAddr(this, "", false);
        AppPreferences.saveAppUrl(this, "", false);
        AppPreferences.saveUploadUrl(this, "", false);
        AppPreferences.saveLocale(this, "System", false);
        AppPreferences.saveSwitchLanguageEnabled(this, false, false);

        this.gson = new Gson();

        this.midarelManager = MidarelManager.getInstance(getApplicationContext());
        // The Midarel manager runs with its cloud service turned off.
        this.midarelManager.setCloudServiceEnable(false);

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        this.broadcastManager = LocalBroadcastManager.getInstance(this);
        this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        this.locationClient = new LocationClient(this);
    }

    @Override
    public void onTerminate() {
        // Stops the Midarel service only if onCreate got far enough to create the manager.
        if (midarelManager != null) {
            midarelManager.stopService();
        }

        super.onTerminate();
    }
}
