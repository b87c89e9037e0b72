/*
 * Routes WebView file-chooser requests to the owning activity's image selector. Both the
 * single-Uri form and the Uri-array form are handled, and the WebView's result callback is parked
 * on jsSdk.imageModule so the selection can be delivered later. Console messages pass through
 * unchanged.
 */
package co.rentenor.shell.jsbridge;

import android.annotation.TargetApi;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BridgeWebChromeClient extends WebChromeClient {
    final JSBridgeActivity activity;

    protected BridgeWebChromeClient(JSBridgeActivity activity) {

        this.activity = activity;
    }

    public void openChooser(ValueCallback<Uri> callback, String acceptType) {
        // The callback is stored before the selector opens, so the chosen Uri has somewhere to go
        // when the selection returns.
        activity.jsSdk.imageModule.uriCallback = callback;
        activity.openImageSelector(acceptType);
    }

    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    public boolean onConsoleMessage(ConsoleMessage cm) {
        return super.onConsoleMessage(cm);
    }

    @TargetApi(21)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
         String acceptType = "image/*";
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (acceptTypes.length > 0) {
            acceptType = acceptTypes[0];
        }
        activity.jsSdk.imageModule.uriArrayCallback = filePathCallback;
        activity.openImageSelector(acceptType);
        // Returning true tells the WebView that the app owns this chooser and will invoke
        // filePathCallback itself.
        return true;
    }


    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The capture argument is ignored; only the callback and accept type are used.
        openChooser(uploadMsg, acceptType);
    }
}
