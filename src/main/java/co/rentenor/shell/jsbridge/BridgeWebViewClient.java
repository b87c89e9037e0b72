package co.rentenor.shell.jsbridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import co.rentenor.shell.jsbridge.util.FileUtils;
import co.rentenor.shell.jsbridge.util.NetworkChecker;

public class BridgeWebViewClient extends WebViewClient {
    private final String tag = "CustomWebViewClient";
    private CustomWebView bridge;

    public BridgeWebViewClient(CustomWebView webView) {
        this.bridge = webView;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The script is injected before the backlog loop, so the pending messages are dispatched
        // into a page that already has the SDK script.
        if (this.bridge.sdkScript != null) {
            NetworkChecker.inject(webView, this.bridge.sdkScript);
        }
        if (this.bridge.pendingMessages != null) {
            for (JsMessage m : this.bridge.pendingMessages) {
                this.bridge.dispatchMessage(m);
            }
            // Clearing the list marks the backlog as sent, so a later page finish does not replay
            // it.
            this.bridge.pendingMessages = null;
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {

        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
    }


    @Override
    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // The default response is passed along and returned unchanged unless the URL names a local
        // thumbnail.
        WebResourceResponse response = super.shouldInterceptRequest(webView, request);
        return interceptResource(webView.getContext(), request.getUrl().toString(), response);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // This is the older overload that receives the URL as a string; it shares the same
        // resource lookup.
        return interceptResource(webView.getContext(), url, super.shouldInterceptRequest(webView, url));
    }

    // Serves the thumbnails (FileUtils.isThumbnail) referenced through the smartapp://resource/ scheme.
    private static WebResourceResponse interceptResource(Context context, String url, WebResourceResponse response) {
        // The plain prefix and the same prefix preceded by unsafe: are both accepted; any other
        // URL returns the default response untouched.
        if (null != url && (url.startsWith("unsafe:smartapp://resource/") || url.startsWith("smartapp://resource/"))) {
            String path;
            if (url.startsWith("unsafe:smartapp://resource/")) {
                path = url.substring(url.indexOf("unsafe:smartapp://resource/") + "unsafe:smartapp://resource/".length(), url.length());
            } else {
                path = url.substring(url.indexOf("smartapp://resource/") + "smartapp://resource/".length(), url.length());
            }
            // A URL that ends right at the prefix gives an empty path and keeps the default
            // response.
            if (!TextUtils.isEmpty(path)) {
                try {
                    if (FileUtils.isThumbnail(context, new File(path))) {
                        FileInputStream fis = new FileInputStream(path);
                        // The open stream becomes the response body, always labelled image/png.
                        response = new WebResourceResponse("image/png", "UTF8", fis);
                    }
                } catch (IOException e) {
                    // A failed check or open is only logged, and the default response is returned.
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        if (url.startsWith("yy://return/")) {

            try {
                // If decoding fails, the URL is passed on still encoded.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            this.bridge.handleResponse(url);
            return true;
        } else if (url.startsWith("yy://")) {

            // Nothing in the URL is used here; it only triggers fetchQueue, and returning true
            // stops the WebView from loading it.
            this.bridge.fetchQueue();
            return true;
        } else if (url.startsWith("tel:")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            // NEW_TASK lets the dialer start even when the view's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            bridge.getContext().startActivity(intent);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

}
