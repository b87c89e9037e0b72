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

    public void openChooser(ValueCallback<Uri>  c,  String t) {
          activity.jsSdk.imageModule.uriCallback = c;
         activity.openImageSelector( t);
    }

    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        StringBuilder sb = new StringBuilder();
        sb.append("WebView1: ").append(message).append("(").append(sourceID).append(":").append(lineNumber).append(")");
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    public boolean onConsoleMessage(ConsoleMessage cm) {
        StringBuilder sb = new StringBuilder();
        sb.append("WebView1: ").append("[").append(cm.messageLevel()).append("] ").append(cm.message()).append("(").append(cm.sourceId()).append(":").append(cm.lineNumber()).append(")");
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
        return true;
    }


    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        StringBuilder sb = new StringBuilder();
        sb.append("ValueCallback name: ").append(uploadMsg.getClass().getName());
        openChooser(uploadMsg, acceptType);
    }
}
