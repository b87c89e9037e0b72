package com.midarel.beacon.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.rentenor.shell.MainActivity;
import co.rentenor.shell.jsbridge.Strings;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.app.AppPreferences;

import com.midarel.cloud.MidarelManager;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;

/**
 * The page's beacon search on the main page: startSearchBeacons binds BeaconService, a scan result
 * through the Bluetooth shadows reaches the page as a found beacon, and silence as a lost one.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconSearchTest {
    static final String MAC = "AA:BB:CC:DD:EE:02";

    private MockWebServer server;
    private Application app;
    private BluetoothAdapter adapter;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void openMainPage() throws Exception {
        server = new MockWebServer();
        // A single queued response answers the config request MainActivity makes on start.
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setConfUrl(app, server.url("/SmartAPP.ini").toString());
        // The managers are process-wide: drop those an earlier test's application left behind.
        for (Class<?> type : new Class<?>[]{MidarelBeaconManager.class, MidarelManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // Setting each static instance field to null makes the next getInstance build a
            // manager bound to this test's application.
            instance.set(null, null);
        }
        App.getInstance().midarelManager = MidarelManager.getInstance(app);
        // Both the LE feature and an enabled adapter are needed for a search;
        // searchFailsWithoutBluetooth turns each off to reach the two failure answers.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BeaconService service = Robolectric.buildService(BeaconService.class).create().get();
        // Robolectric does not start the real service on bind, so the binder of a service built
        // here is handed to whoever binds BeaconService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BeaconService.class), service.onBind(null));

        Intent intent = new Intent(app, MainActivity.class).putExtra("url", app.getString(Strings.defaulturl));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs posted work, such as the bind callback, before the bridge is looked up.
        idle();
        // Beacon messages go through the beacon module's own bridge web view, so that view and its
        // client are the ones used from here on.
        webView = activity.jsSdk.beaconModule.bridge;
        client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, app.getString(Strings.defaulturl));
    }

    @After
    public void stopServer() throws Exception {
        MidarelBeaconManager.outOfRangeDelay = 8000;
        server.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message the native side sent to the page, as the bridge script receives it. */
    private JSONObject lastMessage() throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        // The message travels as a quoted string inside a JavaScript call. The text between the
        // first "('" and the last "')" is taken, and each escape is undone by keeping the
        // character after the backslash, so \" becomes ".
        String body = url.substring(url.indexOf("('") + 2, url.lastIndexOf("')"));
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < body.length(); i++)
            json.append(body.charAt(i) == '\\' ? body.charAt(++i) : body.charAt(i));
        return new JSONObject(json.toString());
    }

    /** The page calls a handler through the yy:// queue; returns the direct reply. */
    private JSONObject pageCalls(String handlerName) throws Exception {
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/");
        JSONObject call = new JSONObject().put("handlerName", handlerName).put("data", "{}").put("callbackId", "cb_1");
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(new JSONArray().put(call).toString(), "UTF-8"));
        idle();
        JSONObject reply = lastMessage();
        // A reply is a message whose responseId equals the callbackId and whose responseData holds
        // the result as a JSON string.
        assertEquals("cb_1", reply.getString("responseId"));
        return new JSONObject(reply.getString("responseData"));
    }

    /** Runs the intents BeaconService sent until the page gets an onSearchiBeacons event of this kind. */
    private JSONArray pageEvent(String status) throws Exception {
        Intent intent;
        // Intents for other services are skipped. Each IntentProcessorService intent is run by
        // starting a fresh service with it, and the message that service sends to the page is
        // checked. Null is returned once the started services run out without a match.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!IntentProcessorService.class.getName().equals(intent.getComponent().getClassName()))
                continue;
            Robolectric.buildService(IntentProcessorService.class, intent).create().startCommand(0, 1);
            JSONObject message = lastMessage();
            JSONObject data = new JSONObject(message.getString("data"));
            if ("onSearchiBeacons".equals(message.getString("handlerName")) && status.equals(data.getString("status")))
                return data.getJSONArray("result");
        }
        return null;
    }

    @Test
    public void scannedBeaconIsFoundThenLost() throws Exception {
        assertEquals("success", pageCalls("startSearchBeacons").getString("status"));
        idle();

        // iBeacon gives the advertisement data without its length prefix, so it is copied into a
        // record one byte longer whose first byte is the data length; for 27 bytes of data the
        // record is 28 bytes starting with 27.
        byte[] ad = ScanResultParserTest.iBeacon(10001, 5);
        byte[] record = new byte[ad.length + 1];
        record[0] = (byte) ad.length;
        System.arraycopy(ad, 0, record, 1, ad.length);
        // RSSI -65 dBm and timestamp 0.
        ScanResult result = new ScanResult(adapter.getRemoteDevice(MAC), ScanRecord.parseFromBytes(record), -65, 0L);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        // The result is handed to every callback held by the scanner shadow, which is how a scan
        // started by the service receives it.
        for (ScanCallback callback : scanner.getScanCallbacks())
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);

        JSONArray found = pageEvent("enter");
        assertNotNull(found);
        assertEquals(MAC, found.getJSONObject(0).getString("mac"));
        assertEquals("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", found.getJSONObject(0).getString("uuid"));
        assertEquals(10001, found.getJSONObject(0).getInt("major"));

        // No more advertisements: at the end of the scan cycle the beacon is out of range.
        MidarelBeaconManager.outOfRangeDelay = -1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MidarelBeaconManager.foregroundScanPeriod));
        JSONArray lost = pageEvent("exit");
        assertNotNull(lost);
        assertEquals(MAC, lost.getJSONObject(0).getString("mac"));
        // After the exit, pageEvent must find an update event carrying an empty result array; a
        // null would fail here.
        assertEquals(0, pageEvent("update").length());

        assertEquals("success", pageCalls("stopSearchBeacons").getString("status"));
        // Stopping unbinds the one connection the start call made.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void searchFailsWithoutBluetooth() throws Exception {
        shadowOf(adapter).setEnabled(false);
        JSONObject reply = pageCalls("startSearchBeacons");
        assertEquals("fail", reply.getString("status"));
        assertEquals("BluetoothIsNotEnabled", reply.getString("result"));

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        // With LE unsupported, the reply's result is the beacon_unsupported string instead of
        // BluetoothIsNotEnabled.
        assertEquals(app.getString(Strings.beacon_unsupported), pageCalls("startSearchBeacons").getString("result"));
        // Neither failed start may bind the service.
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
    }
}
