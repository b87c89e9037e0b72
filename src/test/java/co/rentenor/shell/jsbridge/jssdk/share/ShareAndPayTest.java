package co.rentenor.shell.jsbridge.jssdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.TextView;

import co.rentenor.shell.MainActivity;
import co.rentenor.shell.jsbridge.CustomWebView;
import co.rentenor.shell.jsbridge.Id;
import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.lionmall.R;
import co.rentenor.shell.wxapi.WXEntryActivity;
import co.rentenor.shell.wxapi.WXPayEntryActivity;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

/** shareWithPanel and its targets, the WeChat callback screens, alipay and wxpay. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndPayTest {
    /**
     * Base64 image body returned for /thumb.png after decoding; the WeChat test expects it to
     * yield a thumbnail of at most 32 KB.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mP4z8DwHx9mGBkKAMLXf4HVAzL9AAAAAElFTkSuQmCC";

    MockWebServer server;
    /**
     * Filled in by the WeChat test before it asks for /noise.png; the dispatcher reads the field
     * at request time, so it must be set before that share call.
     */
    byte[] noisePng;
    MainActivity activity;
    CustomWebView webView;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        // A dispatcher is used rather than queued responses because the activity's config fetch
        // and the thumbnail download arrive in no fixed order, and each path needs its own answer;
        // any other path gets a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/thumb.png"))
                    return new MockResponse().setHeader("Content-Type", "image/png")
                            .setBody(new Buffer().write(Base64.decode(PNG, Base64.DEFAULT)));
                if (request.getPath().equals("/noise.png"))
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(noisePng));
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // These request lists are static, so they are cleared to keep requests from an earlier
        // test out of this test's assertions.
        WXAPIFactory.sentRequests.clear();
        WeiboShareSDK.sentRequests.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // Stored through the not-yet-created activity's application context before setup, so the
        // start-up config fetch already goes to the mock server.
        AppPreferences.setConfUrl(controller.get().getApplicationContext(), server.url("/").toString());
        activity = controller.setup().get();
        webView = activity.getWebView();
        // Reports a finished page load to the bridge's web view client before any call is sent, as
        // a real page would.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The page calls a bridge handler, as its script would through the yy:// queue. */
    void call(String handler, String data) throws Exception {
        // The handler's reply carries the callbackId cb_1 back, which is what the tests look for
        // in the last loaded URL.
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", "cb_1");
        String queue = new JSONArray().put(message).toString();
        // The first URL only signals that messages are waiting. The second delivers the
        // URL-encoded JSON array as the answer to _fetchQueue, and that is where the handler runs.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "yy://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8"));
    }

    /**
     * platforms is a JSON array string of keys such as Share.QQ; a null platforms leaves
     * platformList out, and a null imgUrl leaves out the image.
     */
    String share(String platforms, String imgUrl) throws Exception {
        JSONObject param = new JSONObject().put("title", "T").put("desc", "D").put("link", "http://page/x");
        if (imgUrl != null)
            param.put("imgUrl", imgUrl);
        if (platforms != null)
            param.put("platformList", new JSONArray(platforms));
        call("shareWithPanel", param.toString());
        // The direct reply to the call is whatever the bridge loaded last, carrying cb_1 and a
        // status.
        return shadowOf(webView).getLastLoadedUrl();
    }

    ShareDialog panel() {
        // Assumes the latest dialog shown is the panel that the preceding share call opened.
        return (ShareDialog) ShadowDialog.getLatestDialog();
    }

    String itemTitle(ShareDialog dialog, int position) {
        // Builds a fresh item view from the grid's adapter and reads its title, so positions
        // follow the adapter's order.
        return ((TextView) dialog.gridView.getAdapter().getView(position, null, dialog.gridView)
                .findViewById(Id.tv_shareItem)).getText().toString();
    }

    /**
     * Registers the package with a launcher activity so the code under test sees the app as
     * installed; without this call the platform counts as missing, which
     * missingAppIsToldAndNothingIsSent relies on.
     */
    void install(String packageName) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /**
     * Polls up to 250 times, running the main looper and sleeping 20 ms between checks, so that
     * results from background threads such as image downloads get posted back. That is about 5000
     * ms at most, after which the condition is asserted one last time.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void panelShowsOnlyThePlatformsAskedInItsOwnOrder() throws Exception {
        // The request lists SMS before QQ.
        String reply = share("[\"Share.Sms\",\"Share.QQ\"]", null);

        // The call is answered complete straight away, before any platform is picked.
        assertTrue(reply.contains("cb_1") && reply.contains("complete"));
        ShareDialog dialog = panel();
        assertTrue(dialog.isShowing());
        assertEquals(2, dialog.gridView.getAdapter().getCount());
        // QQ still comes first and SMS second, so the panel keeps its own fixed order rather than
        // the request's.
        assertEquals("QQ", itemTitle(dialog, 0));
        assertEquals(activity.getString(R.string.share_platform_sms), itemTitle(dialog, 1));
    }

    @Test
    public void missingAppIsToldAndNothingIsSent() throws Exception {
        share("[\"Share.Wechat\"]", null);
        // Nothing is installed in this test, so picking WeChat only shows a toast built from the
        // uninstalled tip followed by the platform name.
        panel().gridView.performItemClick(null, 0, 0);

        assertEquals(activity.getString(R.string.share_platform_uninstalled_tip) + activity.getString(R.string.share_platform_wechat),
                ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.sentRequests.isEmpty());
    }

    @Test
    public void wechatSessionShareSendsTitleDescriptionLinkAndThumbnail() throws Exception {
        install("com.tencent.mm");
        share("[\"Share.Wechat\"]", server.url("/thumb.png").toString());
        panel().gridView.performItemClick(null, 0, 0);
        // Reused for the noise share below, after the list is cleared.
        Callable<Boolean> sent = new Callable<Boolean>() {
            public Boolean call() {
                return !WXAPIFactory.sentRequests.isEmpty();
            }
        };
        await(sent);

        // The other request is the page config that MainActivity fetches on start.
        assertTrue((server.takeRequest().getPath() + server.takeRequest().getPath()).contains("/thumb.png"));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("T", req.message.title);
        assertEquals("D", req.message.description);
        assertEquals("http://page/x", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull(req.message.thumbData);
        // The thumbnail must be non-empty and at most 32 × 1024 = 32768 bytes.
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32 * 1024);

        // Noise stays over the 32 KB limit even as a quality-0 JPEG: the webpage still goes out.
        int[] noise = new int[1100 * 1100];
        // A fixed seed keeps the noise, and so its compressed size, the same on every run.
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++)
            noise[i] = 0xff000000 | random.nextInt(0x1000000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(noise, 1100, 1100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        noisePng = png.toByteArray();
        // Cleared so the await below waits for the new request instead of passing at once on the
        // old one.
        WXAPIFactory.sentRequests.clear();
        share("[\"Share.Wechat\"]", server.url("/noise.png").toString());
        panel().gridView.performItemClick(null, 0, 0);
        await(sent);
        // checkArgs must pass on the captured request even though the image could not be brought
        // under the limit.
        assertTrue(((SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0)).checkArgs());
    }

    @Test
    public void qqShareResultReachesThePageThroughOnActivityResult() throws Exception {
        install("com.tencent.mobileqq");
        share("[\"Share.QQ\"]", null);
        panel().gridView.performItemClick(null, 0, 0);

        ShadowActivity shadow = shadowOf(activity);
        // The QQ share is started for a result. Feeding RESULT_OK back through receiveResult, and
        // then running the looper, is what makes the activity answer the page.
        ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", sent.intent.getComponent().getPackageName());
        assertEquals("T", sent.intent.getStringExtra("title"));
        assertEquals("http://page/x", sent.intent.getStringExtra("targetUrl"));
        shadow.receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();

        String url = shadowOf(webView).getLastLoadedUrl();
        // The outcome arrives as a separate shareWithPanelCallback message, distinct from the
        // complete reply to the original call.
        assertTrue(url, url.contains("shareWithPanelCallback") && url.contains("success"));
    }

    @Test
    public void weiboShareSendsTheWebpageAndShowsTheAnswer() throws Exception {
        install("com.sina.weibo");
        share("[\"Share.Weibo\"]", null);
        panel().gridView.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records started activities, so the test builds WBShareActivity itself
        // from the recorded intent.
        assertEquals(WBShareActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<WBShareActivity> controller = Robolectric.buildActivity(WBShareActivity.class, started).setup();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !WeiboShareSDK.sentRequests.isEmpty();
            }
        });
        WebpageObject page = (WebpageObject) ((SendMultiMessageToWeiboRequest) WeiboShareSDK.sentRequests.get(0))
                .multiMessage.mediaObject;
        assertEquals("T", page.title);
        assertEquals("D", page.description);
        assertEquals("http://page/x", page.actionUrl);

        // A new intent with error code 0 stands for the Weibo answer; the activity must show the
        // completed toast and finish.
        controller.newIntent(new Intent().putExtra(BaseResponse.KEY_ERR_CODE, 0));
        assertEquals(activity.getString(R.string.share_completed), ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void emailAndSmsCarryTheSharedText() throws Exception {
        share("[\"Share.Email\",\"Share.Sms\"]", null);
        panel().gridView.performItemClick(null, 0, 0);
        // Email is wrapped in a chooser, so the actual ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("T", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("D", email.getStringExtra(Intent.EXTRA_TEXT));

        // A second share call opens a fresh panel for the SMS pick at position 1.
        share("[\"Share.Email\",\"Share.Sms\"]", null);
        panel().gridView.performItemClick(null, 1, 0);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto:", String.valueOf(sms.getData()));
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The SMS body joins title, description and link with newlines.
        assertEquals("T\nD\nhttp://page/x", sms.getStringExtra("sms_body"));
    }

    @Test
    public void wechatShareAnswerIsShownAndTheScreenCloses() {
        // The response is written into the launch intent's extras as a bundle, so WXEntryActivity
        // can read it during create.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        android.os.Bundle extras = new android.os.Bundle();
        resp.toBundle(extras);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).create().get();

        assertEquals(entry.getString(R.string.share_canceled), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wxpayIsAnsweredUnpaidAtThePayEntry() throws Exception {
        install("com.tencent.mm");
        call("wxpay", new JSONObject().put("appid", "wx1").put("partnerid", "p1").put("prepayid", "pre1")
                .put("package", "pkg").put("noncestr", "n1").put("timestamp", "1").put("sign", "s1").toString());
        String reply = shadowOf(webView).getLastLoadedUrl();
        // The call itself is answered complete; the payment outcome is shown separately by the pay
        // entry activity.
        assertTrue(reply, reply.contains("cb_1") && reply.contains("complete"));

        Intent answer = shadowOf(activity).getNextStartedActivity();
        // The started intent names a class under the lionmall package. Resolving it must give
        // WXPayEntryActivity as its targetActivity, so that name is an alias.
        assertEquals("co.rentenor.shell.lionmall.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
        assertEquals(WXPayEntryActivity.class.getName(),
                activity.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(answer).setClass(activity, WXPayEntryActivity.class)).create().get();
        // With no real payment behind it, the entry must report pay_failed and close.
        assertEquals(entry.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wxpayCancelIsToldAsCanceled() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        android.os.Bundle extras = new android.os.Bundle();
        resp.toBundle(extras);
        // Both the shell's WXPayEntryActivity and the jssdk one must turn a cancel into the
        // pay_canceled toast.
        for (Class<? extends Activity> entry : Arrays.asList(WXPayEntryActivity.class,
                co.rentenor.shell.jsbridge.jssdk.pay.wxapi.WXPayEntryActivity.class)) {
            // Reset so each pass of the loop sees only the toast from its own activity.
            ShadowToast.reset();
            Robolectric.buildActivity(entry, new Intent().putExtras(extras)).create();
            assertEquals(activity.getString(R.string.pay_canceled), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void wxpayWithoutWechatFails() throws Exception {
        // WeChat is not installed in this test, so the handler must answer fail.
        call("wxpay", new JSONObject().put("appid", "wx1").put("partnerid", "p1").put("prepayid", "pre1")
                .put("noncestr", "n1").put("timestamp", "1700000000").put("sign", "s1").toString());
        String reply = shadowOf(webView).getLastLoadedUrl();
        assertTrue(reply, reply.contains("cb_1") && reply.contains("fail"));
    }

    @Test
    public void alipayIsAnsweredUnpaid() throws Exception {
        call("alipay", "app_id=1&biz_content=order&sign=s");
        // The alipay answer comes back asynchronously, so the test waits until the last loaded URL
        // holds the callback id and a resultStatus field.
        await(new Callable<Boolean>() {
            public Boolean call() {
                String url = shadowOf(webView).getLastLoadedUrl();
                return url.contains("cb_1") && url.contains("resultStatus");
            }
        });
        // The expected resultStatus for this unpaid order is 4000.
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("4000"));
    }
}
