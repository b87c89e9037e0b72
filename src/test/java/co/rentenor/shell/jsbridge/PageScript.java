/*
 * Acts as the page's script for a CustomWebView's bridge by driving its WebViewClient directly. It
 * sends the queue signal, then hands over a fetched queue holding one call. It then runs the main
 * looper so that replies collect in pendingMessages.
 */
package co.rentenor.shell.jsbridge;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebViewClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Plays the page's side of the bridge, since Robolectric's WebView runs no script. */
final class PageScript {

    /**
     * The page calls a handler as its script does: it signals with a yy:// URL, is asked for its
     * queue and hands the call over (callback id cb_1). Returns what is queued for the page since.
     */
    static List<JsMessage> calls(CustomWebView webView, String handlerName, String data) throws Exception {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A fresh list is set first, so the returned list holds only messages queued after this
        // call.
        webView.pendingMessages = new ArrayList<JsMessage>();
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/");
        JSONObject call = new JSONObject().put("handlerName", handlerName).put("data", data).put("callbackId", "cb_1");
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(new JSONArray().put(call).toString(), "UTF-8"));
        // Runs work posted to the main thread, so replies made there are in the list before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return webView.pendingMessages;
    }
}
