/*
 * Base activity for pages that host the JS bridge. A subclass calls initJsSdk once its web view
 * exists. That builds the registry and registers a GPS-provider receiver, whose lifetime is tied
 * to jsSdk being non-null: onDestroy unregisters it only then. Bar-button presses are forwarded to
 * the page through the navigation module's web view. Activity results go in turn to the image
 * selector handling, the barcode module and QQShare.
 */
package co.rentenor.shell.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;

import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.JsSdkRegistry;
import co.rentenor.shell.jsbridge.jssdk.basic.GpsStatusReceiver;
import co.rentenor.shell.jsbridge.jssdk.basic.GoBackHandler;
import co.rentenor.shell.jsbridge.jssdk.basic.HomeHandler;
import co.rentenor.shell.jsbridge.jssdk.image.ImageModule;
import co.rentenor.shell.jsbridge.jssdk.image.view.ImageSelectorActivity;
import co.rentenor.shell.jsbridge.jssdk.model.JsResult;
import co.rentenor.shell.jsbridge.jssdk.share.QQShare;
import co.rentenor.shell.jsbridge.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity whose web view answers the page's calls: initJsSdk builds the JsSdkRegistry over the
 * web view and registers every handler. Bar buttons are passed to the page as
 * barButtonItemsCallback; the page's reply to Home and Back goes to HomeHandler and GoBackHandler.
 */
public class JSBridgeActivity extends ToolBarActivity {
    public JsSdkRegistry jsSdk;
    // Acts for this activity whatever context the host hands a receiver it registered.
    private final GpsStatusReceiver gpsReceiver = new GpsStatusReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The activity, not the context the system passes in, is handed to GpsStatusReceiver.
            super.onReceive(JSBridgeActivity.this, intent);
        }
    };

    /** Called by the subclass once its web view exists. */
    protected void initJsSdk(CustomWebView webView) {
        // jsSdk must not be read before this runs. Every method here checks it for null first.
        jsSdk = new JsSdkRegistry(webView, this);
        jsSdk.init();
        // A location check waiting for the settings runs again when the providers change.
        registerReceiver(gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    protected void onDestroy() {
        if (jsSdk != null)
            unregisterReceiver(gpsReceiver);
        super.onDestroy();
    }

    @Override
    protected void onBarButton(String name) {
        // Before initJsSdk, bar-button presses are dropped.
        if (jsSdk == null)
            return;
        StringCallback reply = null;
        // Only Home and Back wait for a reply from the page. Any other name is sent with a null
        // callback, so no reply is tracked.
        if ("BarButton.Home".equals(name))
            reply = new HomeHandler(jsSdk.navigationBarModule);
        else if ("BarButton.Back".equals(name))
            reply = new GoBackHandler(jsSdk.navigationBarModule);
        // callHandler goes through sendMessage, so before the first page finishes the message
        // waits in pendingMessages.
        jsSdk.navigationBarModule.webView.callHandler("barButtonItemsCallback", name, reply);
    }

    /** Opens the image selector for a file chooser of the page (BridgeWebChromeClient). */
    public void openImageSelector(String acceptType) {
        ImageSelectorActivity.start(this, 1, 2, true, false, false);
    }

    /**
     * Hands the image selector's result to a waiting file chooser callback, or else to the page as
     * selectImageCallback with the thumbnails' local ids (smartapp://resource/<path>).
     */
    protected void onImageSelectorResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code, or results that arrive before initJsSdk, are ignored
        // here.
        if (requestCode != ImageSelectorActivity.REQUEST_IMAGE || jsSdk == null)
            return;
        ImageModule image = jsSdk.imageModule;
        // A cancelled selection, or one with no data, leaves paths null.
        ArrayList<String> paths = resultCode == RESULT_OK && data != null
                ? data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT) : null;
        // A waiting file chooser takes priority over the page callback.
        if (image.uriCallback != null || image.uriArrayCallback != null) {
            Uri[] uris = null;
            if (paths != null && !paths.isEmpty()) {
                uris = new Uri[paths.size()];
                for (int i = 0; i < uris.length; i++)
                    uris[i] = Uri.fromFile(new File(paths.get(i)));
            }
            if (image.uriArrayCallback != null)
                image.uriArrayCallback.onReceiveValue(uris);
            if (image.uriCallback != null)
                image.uriCallback.onReceiveValue(uris == null ? null : uris[0]);
            // Both callbacks are cleared, so the next result goes to the page instead of a
            // finished chooser.
            image.uriCallback = null;
            image.uriArrayCallback = null;
        } else if (paths != null) {
            ArrayList<String> localIds = new ArrayList<>();
            for (String path : FileUtils.createThumbnails(paths, this))
                localIds.add("smartapp://resource/" + path);
            JsResult result = new JsResult();
            result.setStatus("success");
            result.setResult(localIds);
            // The result is serialised with the App's Gson and sent without a callback, so no
            // reply is expected.
            image.bridge.sendMessage("selectImageCallback", App.getInstance().gson.toJson(result), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image handler and the barcode module see every result. The image handler filters by
        // request code itself.
        onImageSelectorResult(requestCode, resultCode, data);
        if (jsSdk != null)
            jsSdk.barcodeModule.onActivityResult(requestCode, resultCode, data);
        QQShare.onActivityResult(requestCode, resultCode, data);
    }
}
