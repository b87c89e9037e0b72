/*
 * Tests the main page's device calls: choosing and previewing images, the web file chooser,
 * location, language and barcode scanning. Setup follows MainPageTest, with a mock config server
 * and a fresh pendingMessages list that collects every message sent to the page. pageCalls returns
 * the direct reply, and event finds a later callback event by name. Activities that the calls
 * start are checked through their Intents, then built or answered with results by hand. A Media
 * provider registered under the media authority serves the test's image files.
 */
package co.rentenor.shell.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import co.rentenor.shell.MainActivity;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.jsbridge.jssdk.barcode.BarcodeModule;
import co.rentenor.shell.jsbridge.jssdk.image.view.ImagePreviewActivity;
import co.rentenor.shell.jsbridge.jssdk.image.view.ImageSelectorActivity;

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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Images, file chooser, location, language and barcode calls of the main page. */
@RunWith(RobolectricTestRunner.class)
public class PageDeviceCallsTest {
    /**
     * Base64 text that image() decodes into each test image file.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mP4z8DwHx9mGBkKAMLXf4HVAzL9AAAAAElFTkSuQmCC";
    /**
     * Static so the provider, which Robolectric creates itself, can read the paths the test adds.
     * The list is cleared after each test.
     */
    static final List<String> mediaPaths = new ArrayList<String>();

    private MockWebServer server;
    private MainActivity activity;
    private BridgeWebView webView;

    /** The device's image store as MediaStore answers it: one _data column, newest first. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Answers every query with one row per path in mediaPaths, in list order, under the
         * requested columns. Each row has one value, so a projection of any other length makes
         * addRow throw.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : mediaPaths)
                cursor.addRow(new Object[]{path});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void openMainPage() throws Exception {
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.setConfUrl(app, server.url("/SmartAPP.ini").toString());
        Intent intent = new Intent(app, MainActivity.class).putExtra("url", app.getString(Strings.defaulturl));
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        webView = (BridgeWebView) ((BridgeActivity) activity).webView;
        // Messages sent to the page collect in this empty list, where event() looks for them.
        webView.pendingMessages = new ArrayList<JsMessage>();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // Cleared because the static list would otherwise carry paths into the next test.
        mediaPaths.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page calls a handler through the yy:// queue; returns the direct reply. */
    private String pageCalls(String handlerName, String data) throws Exception {
        // remove(0) takes the direct reply off the list, leaving only the events that followed it.
        JsMessage reply = PageScript.calls(webView, handlerName, data).remove(0);
        assertEquals("cb_1", reply.responseId);
        return reply.responseData;
    }

    /** The events sent to the page since the last call, by name. */
    private JSONObject event(String name) throws Exception {
        // Returns the first matching message's data parsed as JSON, or null when no such event was
        // sent. Data that is not a JSON object makes the constructor throw.
        for (JsMessage message : webView.pendingMessages)
            if (name.equals(message.handlerName))
                return new JSONObject(message.data);
        return null;
    }

    private File image(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // Creates the subfolders in the name first, such as DCIM for DCIM/a.png.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(Base64.decode(PNG, Base64.DEFAULT));
        out.close();
        return file;
    }

    @Test
    public void selectImageReturnsTwoChosenImagesAsLocalIds() throws Exception {
        for (String name : new String[]{"DCIM/a.png", "DCIM/b.png", "Shots/c.png"})
            mediaPaths.add(image(name).getAbsolutePath());
        // Registers Media under the authority media, which MediaStore content URIs use, so the
        // selector's query reaches it.
        Robolectric.setupContentProvider(Media.class, "media");

        // count 2 limits the choice to two images. A sourceType of album only leaves the camera
        // item out of the grid.
        assertEquals("complete", pageCalls("selectImage", "{\"count\":2,\"sourceType\":[\"album\"]}"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), started.getComponent().getClassName());

        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, started).setup().get();
        idle();
        ViewGroup root = (ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView grid = (RecyclerView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        // The grid is measured and laid out at 480 by 800 by hand so its view holders exist.
        // Without a layout, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertEquals(3, grid.getAdapter().getItemCount());// all images, no camera item
        for (int i = 0; i < 3; i++)
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(Id.check).performClick();
        assertEquals(selector.getString(Strings.image_message_max_num, 2), ShadowToast.getTextOfLatestToast());
        selector.onOptionsItemSelected(new RoboMenuItem(Id.done_text));
        assertTrue(selector.isFinishing());
        Intent chosen = shadowOf(selector).getResultIntent();
        // The result lists the paths in the order they were chosen, which equals the first two
        // media paths.
        assertEquals(mediaPaths.subList(0, 2), chosen.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT));

        // receiveResult passes the selector's result to the main activity as onActivityResult
        // would. The page then gets a selectImageCallback event.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, chosen);
        JSONObject result = event("selectImageCallback");
        assertEquals("success", result.getString("status"));
        JSONArray localIds = result.getJSONArray("result");
        assertEquals(2, localIds.length());
        for (int i = 0; i < 2; i++) {
            String localId = localIds.getString(i);
            assertTrue(localId, localId.startsWith("smartapp://resource/"));
            assertTrue(new File(localId.substring("smartapp://resource/".length())).isFile());
        }

        // The page's images get the thumbnails through the scheme, and no other file of the app.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertNotNull(client.shouldInterceptRequest(webView, localIds.getString(0)));
        File config = new File(activity.getFilesDir(), "conf/SmartAPP.ini");
        assertTrue(config.isFile());
        // The scheme does not serve an arbitrary path placed after its prefix. The config file
        // under the files directory gets a null response.
        assertNull(client.shouldInterceptRequest(webView, "smartapp://resource/" + config.getAbsolutePath()));

        // A chosen file that is no picture is left out (decodes to null, as on a device).
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ArrayList<String> withText = new ArrayList<String>(mediaPaths.subList(2, 3));
        withText.add(0, config.getAbsolutePath());
        // A new list so that event finds only the callback from this second result.
        webView.pendingMessages = new ArrayList<JsMessage>();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT, withText));
        assertEquals(1, event("selectImageCallback").getJSONArray("result").length());
    }

    @Test
    public void previewImageOpensAtTheCurrentUrl() throws Exception {
        String a = "file:///a.png", b = "file:///b.png", c = "file:///c.png";
        String data = new JSONObject().put("current", b).put("urls", new JSONArray().put(a).put(b).put(c)).toString();
        assertEquals("complete", pageCalls("previewImage", data));
        Intent started = shadowOf(activity).getNextStartedActivity();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, started).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) preview.findViewById(Id.preview_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("2/3", preview.getTitle().toString());
    }

    @Test
    public void fileChooserGetsTheChosenFile() throws Exception {
        final List<Uri[]> got = new ArrayList<Uri[]>();
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // The file chooser opens the same ImageSelectorActivity, but its result goes to this
        // ValueCallback rather than to the page.
        chrome.onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) {
                got.add(value);
            }
        }, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), started.getComponent().getClassName());

        String path = image("pick.png").getAbsolutePath();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(path);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT, paths));
        assertEquals(1, got.size());
        assertEquals(Uri.fromFile(new File(path)), got.get(0)[0]);
        assertNull(event("selectImageCallback"));
        assertNull(activity.jsSdk.imageModule.uriArrayCallback);
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Accuracy, time and elapsed realtime are set because LocationManager treats a Location
        // without them as incomplete.
        location.setAccuracy(12f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void locationFixReachesThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = App.getInstance().locationManager;
        // With GPS on, the location call answers "complete". The next simulated fix is sent as
        // locationCallback with its latitude, longitude and accuracy.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        assertEquals("complete", pageCalls("location", ""));
        shadowOf(manager).simulateLocation(fix(31.2, 121.5));
        idle();
        JSONObject result = event("locationCallback");
        assertEquals("success", result.getString("status"));
        assertEquals(31.2, result.getJSONObject("result").getDouble("latitude"), 1e-9);
        assertEquals(121.5, result.getJSONObject("result").getDouble("longitude"), 1e-9);
        assertEquals(12.0, result.getJSONObject("result").getDouble("accuracy"), 1e-6);
    }

    @Test
    public void locationOffAsksForTheSettingsAndLocatesOnceItIsOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = App.getInstance().locationManager;
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        // With both providers off, the call shows an alert that asks for the location settings. It
        // sends nothing, even for a fix that arrives in the meantime.
        pageCalls("location", "");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(manager).simulateLocation(fix(1, 2));
        idle();
        assertNull(event("locationCallback"));

        // The shadow broadcasts PROVIDERS_CHANGED to the receiver the activity registered.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        idle();
        Location network = fix(48.1, 11.6);
        // The fix is marked as coming from the network provider, the one that was just turned on.
        network.setProvider(LocationManager.NETWORK_PROVIDER);
        shadowOf(manager).simulateLocation(network);
        idle();
        assertEquals("success", event("locationCallback").getString("status"));
    }

    @Test
    public void getLanguageAfterSetLanguage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.setSwitchLanguageEnabled(app, false);
        // With language switching disabled, setLanguage only stores the language. getLanguage then
        // answers ja while the resources keep their old locale.
        assertEquals("en", new JSONObject(pageCalls("getLanguage", "")).getString("language"));

        assertEquals("complete", pageCalls("setLanguage", "{\"language\":\"ja\"}"));
        assertEquals("ja", new JSONObject(pageCalls("getLanguage", "")).getString("language"));
        assertFalse(Locale.JAPAN.equals(activity.getResources().getConfiguration().locale));

        AppPreferences.setSwitchLanguageEnabled(app, true);
        // With switching enabled, setLanguage with ko also changes the resource configuration to
        // Locale.KOREA once looper work has run.
        pageCalls("setLanguage", "{\"language\":\"ko\"}");
        idle();
        assertEquals(Locale.KOREA, activity.getResources().getConfiguration().locale);
        assertEquals("ko", new JSONObject(pageCalls("getLanguage", "")).getString("language"));
    }

    @Test
    public void scanBarCodeReturnsTheScannedText() throws Exception {
        assertEquals("complete", pageCalls("scanBarCode", ""));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // scanBarCode starts an activity with BarcodeModule.ACTION_SCAN and answers "complete" at
        // once. The scanned text arrives later in scanBarCodeCallback, taken from the result
        // extra.
        assertEquals(BarcodeModule.ACTION_SCAN, started.getAction());

        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(BarcodeModule.EXTRA_SCAN_RESULT, "6901234567892"));
        JSONObject result = event("scanBarCodeCallback");
        assertEquals("success", result.getString("status"));
        assertEquals("6901234567892", result.getString("result"));
    }
}
