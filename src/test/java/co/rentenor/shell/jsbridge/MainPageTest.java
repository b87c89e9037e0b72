package co.rentenor.shell.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;

import co.rentenor.shell.MainActivity;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.app.AppPreferences;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main page as the app opens it, driven by the page's yy:// URLs. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    private MockWebServer configServer;
    private BridgeActivity activity;
    private BridgeWebView webView;
    private ShadowWebView shadowWebView;
    private WebViewClient client;
    private String startUrl;

    @Before
    public void openMainPage() throws Exception {
        // The config download of the page's start gets an empty config: no web app, no upgrade.
        configServer = new MockWebServer();
        configServer.enqueue(new MockResponse().setBody("{}"));
        configServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // The config URL is stored before the activity is built, so the start-up download goes to
        // the mock server.
        AppPreferences.setConfUrl(app, configServer.url("/SmartAPP.ini").toString());
        startUrl = app.getString(Strings.defaulturl);
        Intent intent = new Intent(app, MainActivity.class).putExtra("url", startUrl);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the work that setup posted to the main looper, so the start-up steps have finished
        // before any test reads the activity.
        idle();
        webView = activity.webView;
        shadowWebView = shadowOf(webView);
        client = shadowWebView.getWebViewClient();
    }

    @After
    public void stopServer() throws Exception {
        // Shutting the server down frees its port before the next test.
        configServer.shutdown();
    }

    private static void idle() {
        // idle runs all main-looper work that is due now without moving the clock. Delayed work
        // still waits for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JsMessage> pageCalls(String handlerName, String data) throws Exception {
        // Returns the messages sent to the page for one handler call. The direct reply comes first
        // and any events follow it.
        return PageScript.calls(webView, handlerName, data);
    }

    private static String reply(List<JsMessage> messages) {
        // Every PageScript call uses callback id cb_1, so the first message must answer cb_1.
        assertEquals("cb_1", messages.get(0).responseId);
        return messages.get(0).responseData;
    }

    @Test
    public void bridgeRoundTripAndMessageBeforeFirstPage() throws Exception {
        // A message sent before any page has finished loading is held back, because the page's
        // script is not there yet to receive it.
        webView.sendMessage("greeting", "early", null);
        assertFalse(shadowWebView.getLastLoadedUrl().contains("early"));

        // The first onPageFinished sends the held message by loading a javascript: URL that calls
        // _handleMessageFromNative. The injected script must also define _fetchQueue for the
        // exchange below.
        client.onPageFinished(webView, startUrl);
        String delivered = shadowWebView.getLastLoadedUrl();
        assertTrue(delivered.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative('"));
        assertTrue(delivered.contains("greeting") && delivered.contains("early"));
        assertTrue(webView.sdkScript.contains("_fetchQueue"));

        assertTrue(client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/"));
        assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", shadowWebView.getLastLoadedUrl());
        // A call of a handler that was never registered is passed over; the next one is answered.
        String queue = "[{\"handlerName\":\"noSuchCall\",\"data\":\"\",\"callbackId\":\"cb_6\"},"
                + "{\"handlerName\":\"checkJSAvailability\",\"data\":\"\",\"callbackId\":\"cb_7\"}]";
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
        String answer = shadowWebView.getLastLoadedUrl();
        // The reply is JSON inside a quoted JavaScript string, so its quotes appear
        // backslash-escaped in the loaded URL. Only cb_7 is answered.
        assertTrue(answer, answer.contains("\\\"responseId\\\":\\\"cb_7\\\"") && answer.contains("JSVersion"));

        // A native call with a callback: the page's answer reaches it once, by its id.
        final List<String> got = new ArrayList<String>();
        webView.callHandler("ask", "q", new StringCallback() {
            public void onResult(String result) {
                got.add(result);
            }
        });
        // responseCallbacks maps generated callback ids to callbacks. After one callHandler it
        // holds just that id, which the test reads back to build the page's answer.
        String id = new ArrayList<String>(webView.responseCallbacks.keySet()).get(0);
        String response = "[{\"responseId\":\"" + id + "\",\"responseData\":\"yes\"}]";
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(response, "UTF-8"));
        // The answer with that responseId runs the callback once with its responseData. The entry
        // is then removed, so a repeated answer would find no callback.
        assertEquals("[yes]", got.toString());
        assertFalse(webView.responseCallbacks.containsKey(id));
    }

    @Test
    public void navigationBarCalls() throws Exception {
        // barTitle sets the activity title and answers "complete".
        assertEquals("complete", reply(pageCalls("barTitle", "Shop")));
        assertEquals("Shop", activity.getTitle().toString());

        ActionBar bar = activity.getSupportActionBar();
        // The action bar starts hidden, and setBarHidden with hidden set to false shows it.
        assertFalse(bar.isShowing());
        pageCalls("setBarHidden", "{\"hidden\":false}");
        assertTrue(bar.isShowing());

        // invalidateOptionsMenu followed by idle builds the options menu, so activity.menu holds
        // its items before barButtonItems changes them.
        activity.invalidateOptionsMenu();
        idle();
        pageCalls("barButtonItems", "{\"left\":[\"BarButton.Back\"],\"right\":[\"BarButton.Refresh\"]}");
        pageCalls("barButtonItems", "");// an empty payload leaves the bar as it is
        // BarButton.Back on the left turns on the up arrow. BarButton.Refresh on the right shows
        // the refresh item and leaves the home item hidden.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(activity.menu.findItem(Id.action_refresh).isVisible());
        assertFalse(activity.menu.findItem(Id.action_home).isVisible());
        // These two calls turn the refresh item set by barButtonItems off and back on.
        pageCalls("hideNavigationbarOptionButton", "");
        assertFalse(activity.menu.findItem(Id.action_refresh).isVisible());
        pageCalls("showNavigationbarOptionButton", "");
        assertTrue(activity.menu.findItem(Id.action_refresh).isVisible());

        pageCalls("rotate", "{\"orientation\":\"landscape_right\"}");
        // landscape_right maps to reverse landscape. A rotate call with no data falls back to
        // portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        pageCalls("rotate", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        pageCalls("refresh", "");
        // refresh reloads the web view exactly once.
        assertEquals(1, shadowWebView.getReloadInvocations());
    }

    @Test
    public void barBackGoesBackWhenThePageAnswers() throws Exception {
        client.onPageFinished(webView, startUrl);
        shadowWebView.pushEntryToHistory("http://localhost:3610/a.html");
        shadowWebView.pushEntryToHistory("http://localhost:3610/b.html");
        // A new empty list makes the messages sent to the page from here on collect where the test
        // can read them.
        webView.pendingMessages = new ArrayList<JsMessage>();
        // The up button does not go back by itself. It asks the page through
        // barButtonItemsCallback with BarButton.Back, and goBack waits for the page's answer.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        JsMessage asked = webView.pendingMessages.get(0);
        assertEquals("barButtonItemsCallback", asked.handlerName);
        assertEquals("BarButton.Back", asked.data);
        assertEquals(0, shadowWebView.getGoBackInvocations());

        String answer = "[{\"responseId\":\"" + asked.callbackId + "\",\"responseData\":\"ok\"}]";
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/");
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(answer, "UTF-8"));
        // Only the page's answer to that callback id makes the activity call goBack.
        assertEquals(1, shadowWebView.getGoBackInvocations());
    }

    @Test
    public void deviceInfoCalls() throws Exception {
        // checkJSApi answers, for each requested name, whether a handler by that name exists:
        // refresh does and teleport does not.
        JSONObject check = new JSONObject(reply(pageCalls("checkJSApi", "{\"JSApiList\":[\"refresh\",\"teleport\"]}")));
        assertEquals("[{\"refresh\":true},{\"teleport\":false}]", check.getJSONArray("checkResult").toString());
        // Without JSApiList the reply is an error text, not JSON.
        assertEquals("No Param 'JSApiList'", reply(pageCalls("checkJSApi", "{}")));
        assertEquals("{\"JSVersion\":\"1.0\"}", reply(pageCalls("checkJSAvailability", "")));
        // Only the keys are checked, because the values depend on the build and the device.
        assertTrue(new JSONObject(reply(pageCalls("appVersion", ""))).has("appVersion"));
        assertTrue(new JSONObject(reply(pageCalls("networkStatus", ""))).has("status"));
        JSONObject storage = new JSONObject(reply(pageCalls("storageUsage", "")));
        assertTrue(storage.has("free") && storage.has("total"));
    }

    @Test
    public void deviceIdCallsAnswerThroughEvents() throws Exception {
        // getPushDeviceId hands back the push id stored in preferences.
        AppPreferences.setPushId(activity, "reg-42");
        List<JsMessage> push = pageCalls("getPushDeviceId", "");
        // These calls answer "complete" at once. The value follows as a separate event named after
        // the call with Callback appended.
        assertEquals("complete", reply(push));
        assertEquals("getPushDeviceIdCallback", push.get(1).handlerName);
        assertEquals("{\"deviceToken\":\"reg-42\"}", push.get(1).data);

        List<JsMessage> mac = pageCalls("getWiFiMacAddress", "");
        assertEquals("complete", reply(mac));
        assertEquals("getWiFiMacAddressCallback", mac.get(1).handlerName);
    }

    @Test
    public void wipeCacheRedirectAndConfigDialogCalls() throws Exception {
        File cached = new File(activity.getCacheDir(), "page/a.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        assertEquals("complete", reply(pageCalls("wipeCache", "")));
        // wipeCache deletes the cache directory's contents, subfolders included, but keeps the
        // directory itself.
        assertFalse(cached.exists() || cached.getParentFile().exists());
        assertTrue(activity.getCacheDir().exists());

        final List<String> redirects = new ArrayList<String>();
        // pageRedirecting sends no reply. It broadcasts PAGE_REDIRECTING with the url field
        // through the app's broadcastManager, and only for JSON data that has such a field.
        App.getInstance().broadcastManager.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                redirects.add(intent.getStringExtra("url"));
            }
        }, new IntentFilter("co.rentenor.shell.action.PAGE_REDIRECTING"));
        assertTrue(pageCalls("pageRedirecting", "").isEmpty());
        assertTrue(pageCalls("pageRedirecting", "/orders").isEmpty());// not JSON
        assertTrue(pageCalls("pageRedirecting", "{\"url\":\"/orders\"}").isEmpty());
        assertEquals("[/orders]", redirects.toString());

        assertEquals("complete", reply(pageCalls("openConfigDialog", "")));
        // openConfigDialog shows a dialog and answers "complete".
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadingAndErrorViews() throws Exception {
        // At start the loading image is shown and the error view is hidden.
        assertEquals(View.VISIBLE, activity.loadingImage.getVisibility());
        assertEquals(View.GONE, activity.errorContainer.getVisibility());

        webView.loadUrl("about:blank");
        // The START_HTTP_SERVER broadcast makes the activity load its start URL again, replacing
        // about:blank.
        App.getInstance().broadcastManager.sendBroadcast(new Intent("co.rentenor.shell.webapp.action.ACTION_START_HTTP_SERVER"));
        idle();
        assertEquals(startUrl, shadowWebView.getLastLoadedUrl());

        App.getInstance().broadcastManager.sendBroadcast(new Intent("co.rentenor.shell.action.ACTION_ERROR_LOAD"));
        idle();
        // ACTION_ERROR_LOAD does not show the error view at once. The view appears within 2 s of
        // looper time and then replaces the loading image.
        assertEquals(View.GONE, activity.errorContainer.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, activity.errorContainer.getVisibility());
        assertEquals(View.GONE, activity.loadingImage.getVisibility());

        // The first finished page hides both views about 2 s later; the bar stays hidden by default.
        client.onPageFinished(webView, startUrl);
        idle();
        // hideLoadingStarted shows the hide has been scheduled. The loop uses real 50 ms sleeps as
        // well as idle, up to 100 times, so both views must be hidden within about 5 s of wall
        // time.
        assertTrue(activity.hideLoadingStarted);
        for (int i = 0; i < 100 && activity.errorContainer.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.GONE, activity.errorContainer.getVisibility());
        assertEquals(View.GONE, activity.loadingImage.getVisibility());
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    private void swipeFromLeftEdge() {
        // The gesture goes down at x = 1, one pixel from the left edge, moves to 40% and then 80%
        // of the panel width, and lifts there, taking 150 ms in all. For a 480 px panel that is x
        // = 192 and then x = 384, all at y = 200.
        View panel = activity.swipeBackLayout;
        int width = panel.getWidth();
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 200, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, width * 0.4f, 200, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, width * 0.8f, 200, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, width * 0.8f, 200, 0));
    }

    @Test
    public void swipeBackGoesBackInHistory() throws Exception {
        shadowWebView.pushEntryToHistory("http://localhost:3610/a.html");
        shadowWebView.pushEntryToHistory("http://localhost:3610/b.html");
        swipeFromLeftEdge();
        // The swipe does not go back at once. goBack runs from delayed work that finishes within
        // 500 ms of looper time.
        assertEquals(0, shadowWebView.getGoBackInvocations());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, shadowWebView.getGoBackInvocations());

        // On the home page the edge swipe is off: the swipe does not reach the callback.
        AppPreferences.setServerAddr(activity, "http://localhost:3610/");
        webView.loadUrl("http://localhost:3610/");
        App.getInstance().broadcastManager.sendBroadcast(new Intent("co.rentenor.shell.ACTION_ON_PAGE_FINISHED"));
        idle();
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        swipeFromLeftEdge();
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        // The address is cleared so that later code does not treat this page as home.
        AppPreferences.setServerAddr(activity, "");
    }
}
