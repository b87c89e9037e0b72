/*
 * Tests the main page's delivery path against a MockWebServer. With the config URL stored,
 * MainActivity requests SmartAPP.ini and may download html.zip, serving its files from a local
 * HTTP server whose address the WebView loads. Other tests cover the config and upgrade dialogs,
 * the bridge service, and image upload and download through the page bridge. The dispatcher
 * answers from the routes map and logs each request, so tests can count them. Since the work runs
 * on other threads, waitFor alternates idling the main looper with short sleeps; tearDown stops
 * both servers after every test.
 */
package co.rentenor.shell.jsbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.rentenor.shell.MainActivity;
import co.rentenor.shell.general.IdResources;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.jsbridge.webapp.HtmlManager;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Config file, web-app zip, local server, dialogs and image transfer, from the main page. */
@RunWith(RobolectricTestRunner.class)
public class WebAppDeliveryTest {
    /**
     * Maps a path to its response body; a concurrent map, because the dispatcher reads it on
     * server threads while tests change it. The key "upload-body" is no route: it holds the last
     * body posted to /upload.
     */
    private final Map<String, byte[]> routes = new ConcurrentHashMap<String, byte[]>();
    /**
     * Entries look like "GET /html.zip"; the list is guarded by its own lock, since dispatcher
     * threads add while the test thread counts.
     */
    private final List<String> requests = new ArrayList<String>();
    private final MockWebServer server = new MockWebServer();
    private BridgeActivity activity;
    /**
     * Keeps port 3610 bound during one test so the local server must take another port; null when
     * it was not bound here.
     */
    private ServerSocket blocker;

    @After
    public void tearDown() throws Exception {
        // The local web-app server is static, so it is stopped or it would carry over into the
        // next test.
        HtmlManager.stopServer();
        server.shutdown();
        if (blocker != null) blocker.close();
    }

    private void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The query string is dropped, so routes and counts match on the path alone.
                String path = request.getPath().split("\\?")[0];
                synchronized (requests) {
                    requests.add(request.getMethod() + " " + path);
                }
                if (path.equals("/upload"))
                    routes.put("upload-body", request.getBody().readByteArray());
                byte[] body = routes.get(path);
                // A missing route answers 404, which tests use to make a config or zip download
                // fail.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new okio.Buffer().write(body));
            }
        });
        server.start();
    }

    private void open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The config URL is the server root, so the config is requested as "GET /SmartAPP.ini".
        AppPreferences.setConfUrl(app, server.url("/").toString());
        Intent intent = new Intent(app, MainActivity.class).putExtra("url", app.getString(Strings.defaulturl));
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private int count(String request) {
        synchronized (requests) {
            int n = 0;
            for (String r : requests) if (r.equals(request)) n++;
            return n;
        }
    }

    /**
     * Polls at most 400 times with 25 ms sleeps, so about 10 seconds plus the idling, then fails
     * naming what was awaited.
     */
    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Arguments alternate entry name and text, so their count must be even; zip("index.html",
     * "<h1>shop v1</h1>") gives a single entry.
     */
    private static byte[] zip(String... namesAndBodies) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int i = 0; i < namesAndBodies.length; i += 2) {
            zip.putNextEntry(new ZipEntry(namesAndBodies[i]));
            zip.write(namesAndBodies[i + 1].getBytes("UTF-8"));
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A non-200 status comes back as its number in text, so a missing file compares equal to
        // "404".
        if (connection.getResponseCode() != 200) return String.valueOf(connection.getResponseCode());
        InputStream in = connection.getInputStream();
        String text = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return text;
    }

    /**
     * The ContentZIP value is the version, which the tests expect to be stored as the web-app
     * uuid; UploadURL is expected to be saved as the upload URL.
     */
    private String webappConfig(String version) {
        return "{\"ContentURL\":\"" + server.url("/html.zip") + "\",\"ContentZIP\":\"" + version
                + "\",\"UploadURL\":\"" + server.url("/upload") + "\"}";
    }

    private String lastLoaded() {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void configZipAndLocalServerFeedTheMainPage() throws Exception {
        try { // the first port is taken: the server takes the next one
            // Binding fails if something already holds the port; either way 3610 is taken for the
            // local server.
            blocker = new ServerSocket(3610, 1, InetAddress.getByName("localhost"));
        } catch (java.net.BindException alreadyTaken) {
        }
        startServer();
        routes.put("/html.zip", zip("index.html", "<h1>shop v1</h1>", "old.html", "old"));
        routes.put("/SmartAPP.ini", webappConfig("v1").getBytes("UTF-8"));
        open();
        final Context ctx = activity;
        // Done once the WebView has loaded exactly the server address that was saved.
        waitFor("the web app's server address", () -> lastLoaded().equals(AppPreferences.getServerAddr(ctx)));
        String address = AppPreferences.getServerAddr(ctx);
        // The address ends with "/", so file names are appended to it directly.
        assertNotEquals("http://localhost:3610/", address);
        assertTrue(fetch(address).contains("shop v1"));
        assertEquals("old", fetch(address + "old.html"));
        assertEquals("v1", AppPreferences.getWebappUuid(ctx));
        assertEquals(server.url("/upload").toString(), AppPreferences.getUploadUrl(ctx));

        // Same version: served again without a download.
        HtmlManager.stopServer();
        // Loading about:blank clears lastLoaded, so the wait below needs a fresh load of the
        // address.
        activity.webView.loadUrl("about:blank");
        HtmlManager.downloadConfFile(activity);
        waitFor("the server again", () -> lastLoaded().equals(AppPreferences.getServerAddr(ctx)) && HtmlManager.isServerRunning());
        // Still one zip download in total, because the same version is served from the files
        // already unpacked.
        assertEquals(1, count("GET /html.zip"));

        // A new version replaces the old files.
        routes.put("/SmartAPP.ini", webappConfig("v2").getBytes("UTF-8"));
        routes.put("/html.zip", zip("index.html", "<h1>shop v2</h1>"));
        HtmlManager.downloadConfFile(activity);
        waitFor("version 2", () -> "v2".equals(AppPreferences.getWebappUuid(ctx)));
        String now = AppPreferences.getServerAddr(ctx);
        assertTrue(fetch(now).contains("shop v2"));
        // The new version's zip holds no old.html, so the file left from v1 must be gone.
        assertEquals("404", fetch(now + "old.html"));

        // The config server fails: the web app already there is served.
        HtmlManager.stopServer();
        // The config now answers 404.
        routes.remove("/SmartAPP.ini");
        activity.webView.loadUrl("about:blank");
        HtmlManager.downloadConfFile(activity);
        waitFor("the fallback", () -> HtmlManager.isServerRunning() && lastLoaded().equals(AppPreferences.getServerAddr(ctx)));
        assertTrue(fetch(AppPreferences.getServerAddr(ctx)).contains("shop v2"));
    }

    @Test
    public void badConfigShowsToastAndConfigDialog() throws Exception {
        startServer();
        routes.put("/SmartAPP.ini", new byte[0]);// an empty file parses to no config at all
        open();
        // The toast is expected before the config dialog.
        waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(Strings.wrong_config_file), ShadowToast.getTextOfLatestToast());
        waitFor("the config dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void bridgeServiceDownloadsTheConfig() throws Exception {
        startServer();
        // This config holds only an upload URL, which the service is expected to save.
        routes.put("/SmartAPP.ini", "{\"UploadURL\":\"up\"}".getBytes("UTF-8"));
        final Context app = RuntimeEnvironment.getApplication();
        AppPreferences.setConfUrl(app, server.url("/").toString());
        // The service is started with flags 0 and start id 1, without any activity.
        Robolectric.buildService(BridgeService.class).create().startCommand(0, 1);
        waitFor("the saved upload URL", () -> "up".equals(AppPreferences.getUploadUrl(app)));
    }

    @Test
    public void failedDownloadWithoutWebAppShowsErrorView() throws Exception {
        startServer();
        open();
        // No config route exists, so this request gets a 404 and no web app was ever unpacked.
        waitFor("the config request", () -> count("GET /SmartAPP.ini") == 1);
        // Advances the main looper's clock 2.5 s, so work posted with a delay after the failure
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        waitFor("the error view", () -> activity.errorContainer.getVisibility() == View.VISIBLE);

        // The web-app zip fails too.
        routes.put("/SmartAPP.ini", webappConfig("v9").getBytes("UTF-8"));
        // Hidden first, so the next VISIBLE comes from this new failure.
        activity.errorContainer.setVisibility(View.GONE);
        HtmlManager.downloadConfFile(activity);
        waitFor("the zip request", () -> count("GET /html.zip") == 1);
        waitFor("the error view again", () -> {
            // Each poll also moves the clock 500 ms forward, for the same reason.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return activity.errorContainer.getVisibility() == View.VISIBLE;
        });

        // The zip comes but is no zip: the error view again, and the version is not kept.
        routes.put("/html.zip", "not a zip".getBytes("UTF-8"));
        activity.errorContainer.setVisibility(View.GONE);
        HtmlManager.downloadConfFile(activity);
        waitFor("the error view for the broken zip", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return activity.errorContainer.getVisibility() == View.VISIBLE;
        });
        // Two zip requests in all: the 404 one and the broken one.
        assertEquals(2, count("GET /html.zip"));
        assertFalse(HtmlManager.isServerRunning());
        // A failed unpack must not record the new version.
        assertNotEquals("v9", AppPreferences.getWebappUuid(activity));
    }

    @Test
    public void badConfigUrlOpensConfigDialogAndDialogSavesUrl() throws Exception {
        startServer();
        routes.put("/SmartAPP.ini", "{}".getBytes("UTF-8"));
        open();
        // The space makes the host invalid, so the download fails and the dialog opens.
        AppPreferences.setConfUrl(activity, "https://bad host/");
        HtmlManager.downloadConfFile(activity);
        waitFor("the config dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is the edit field, filled in with the stored config URL.
        EditText edit = (EditText) shadowOf(dialog).getView();
        assertEquals("https://bad host/", edit.getText().toString());

        // A blank entry is refused with a toast; the dialog stays open and the stored URL is kept.
        edit.setText(" ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(Strings.conf_url_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("https://bad host/", AppPreferences.getConfUrl(activity));

        int before = count("GET /SmartAPP.ini");
        // A URL with a /conf/ path: the config is then requested as /conf/SmartAPP.ini, and the
        // root is not asked again.
        String saved = server.url("/conf/").toString();
        edit.setText(saved);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(saved, AppPreferences.getConfUrl(activity));
        waitFor("the config download from the saved URL", () -> count("GET /conf/SmartAPP.ini") == 1);
        assertEquals(before, count("GET /SmartAPP.ini"));
    }

    @Test
    public void upgradeDialogLaterAndNow() throws Exception {
        routes.put("/app.apk", "APK-BYTES".getBytes("UTF-8"));
        startServer();
        // The APK fields give the version, the download URL, the size and the release notes, all
        // shown in the upgrade dialog.
        routes.put("/SmartAPP.ini", ("{\"APK\":\"2.0\",\"APKURL\":\"" + server.url("/app.apk") + "\",\"APKSIZE\":\"5120 KB\",\"APKUPDATES\":\"Faster\"}").getBytes("UTF-8"));
        open();
        waitFor("the app URL", () -> server.url("/app.apk").toString().equals(AppPreferences.getAppUrl(activity)));
        // Advances the clock 10 s so a delayed upgrade dialog can appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotNull(activity.dialog);
        assertTrue(activity.dialog.dialog.isShowing());
        String message = ((TextView) activity.dialog.dialog.findViewById(IdResources.txt_msg)).getText().toString();
        assertEquals("Latest version: 2.0\nSize: 5120 KB\n\nWhat's new:\nFaster", message);

        // "Later" only closes the dialog; nothing is downloaded.
        activity.dialog.dialog.findViewById(IdResources.btn_neg).performClick();
        assertFalse(activity.dialog.dialog.isShowing());

        // The upgrade broadcast for version 2.0 reopens the dialog, still with no APK request.
        App.getInstance().broadcastManager.sendBroadcast(new Intent("co.rentenor.shell.action.ACTION_APP_UPGRADE").putExtra("apk", "2.0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.dialog.dialog.isShowing());
        assertEquals(0, count("GET /app.apk"));
        // "Now" closes the dialog, downloads the APK and opens the installer.
        activity.dialog.dialog.findViewById(IdResources.btn_pos).performClick();
        assertFalse(activity.dialog.dialog.isShowing());
        final List<Intent> started = new ArrayList<Intent>();
        waitFor("the installer", () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only ACTION_VIEW intents are kept; other started activities are passed over.
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) started.add(next);
            return !started.isEmpty();
        });
        assertEquals("application/vnd.android.package-archive", started.get(0).getType());
        // The APK is expected in files/apk/upgrade.apk with exactly the served bytes.
        File apk = new File(activity.getFilesDir(), "apk/upgrade.apk");
        assertArrayEquals("APK-BYTES".getBytes("UTF-8"), Files.readAllBytes(apk.toPath()));
    }

    private List<JsMessage> pageCalls(String handlerName, String data) throws Exception {
        return PageScript.calls(activity.webView, handlerName, data);
    }

    /**
     * Waits until at least two messages are queued and the last one has the given handler name,
     * then returns that one.
     */
    private static JsMessage event(final List<JsMessage> messages, final String name) throws Exception {
        waitFor(name, () -> messages.size() > 1 && name.equals(messages.get(messages.size() - 1).handlerName));
        return messages.get(messages.size() - 1);
    }

    @Test
    public void uploadAndDownloadRepliesReachThePage() throws Exception {
        startServer();
        routes.put("/SmartAPP.ini", "{}".getBytes("UTF-8"));
        open();
        AppPreferences.setUploadUrl(activity, server.url("/upload").toString());
        File image = new File(activity.getFilesDir(), "pic/thumbnail/pic.png");// where selectImage keeps the chosen pictures
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), "PNGDATA".getBytes("UTF-8"));
        String upload = "{\"localId\":\"smartapp://resource/" + image.getAbsolutePath() + "\"}";

        // A code of 0 is expected to map to success, with the uuid as serverId.
        routes.put("/upload", "{\"code\":0,\"msg\":\"ok\",\"uuid\":\"u-1\"}".getBytes("UTF-8"));
        assertEquals("{\"status\":\"success\",\"result\":{\"serverId\":\"u-1\"}}", event(pageCalls("uploadImage", upload), "uploadImageCallback").data);
        String body = new String(routes.get("upload-body"), "UTF-8");
        // The file is sent in a multipart field named "upload" with its own file name.
        assertTrue(body, body.contains("name=\"upload\"; filename=\"pic.png\"") && body.contains("PNGDATA"));

        // A non-zero code is expected to map to fail, with code and msg joined by a space, as "7
        // denied".
        routes.put("/upload", "{\"code\":7,\"msg\":\"denied\"}".getBytes("UTF-8"));
        assertEquals("{\"status\":\"fail\",\"result\":{\"serverId\":\"7 denied\"}}", event(pageCalls("uploadImage", upload), "uploadImageCallback").data);

        // Any other local file, such as the app's own data, is neither read nor sent.
        File own = new File(activity.getFilesDir(), "notes.db");
        Files.write(own.toPath(), "DATA".getBytes("UTF-8"));
        // A plain path without the resource prefix is refused.
        String refused = event(pageCalls("uploadImage", "{\"localId\":\"" + own.getAbsolutePath() + "\"}"), "uploadImageCallback").data;
        assertEquals("{\"status\":\"fail\",\"result\":{\"serverId\":\"no such image\"}}", refused);
        // Still two POSTs: the refused file never reached the server.
        assertEquals(2, count("POST /upload"));

        routes.put("/img/photo.jpg", "JPEGDATA".getBytes("UTF-8"));
        JsMessage got = event(pageCalls("downloadImage", "{\"serverId\":\"" + server.url("/img/photo.jpg") + "\"}"), "downloadImageCallback");
        // The download is expected under files/download, named after the last segment of the URL.
        File saved = new File(activity.getFilesDir(), "download/photo.jpg");
        assertEquals("{\"status\":\"success\",\"result\":{\"localId\":\"" + saved.getAbsolutePath() + "\"}}", got.data);
        assertEquals("JPEGDATA", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));

        // A 404 on download is expected to be reported to the page as fail.
        got = event(pageCalls("downloadImage", "{\"serverId\":\"" + server.url("/img/missing.jpg") + "\"}"), "downloadImageCallback");
        assertTrue(got.data, got.data.startsWith("{\"status\":\"fail\""));
    }
}
