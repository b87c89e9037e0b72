package co.rentenor.shell.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import co.rentenor.shell.jsbridge.webapp.HtmlManager;

/**
 * The native side of the page bridge. The page script (asset WebViewJavascriptBridge.js, injected
 * on each page finish) queues its messages and signals with a yy:// URL; fetchQueue then asks for
 * the queue, which comes back as yy://return/_fetchQueue/[...] and is dispatched to the handlers.
 * Messages to the page wait in pendingMessages until the first page has finished.
 */
public class CustomWebView extends WebView {
    static final String SCRIPT_ASSET = "WebViewJavascriptBridge.js";
    static final String RETURN_PREFIX = "yy://return/";
    static final String FETCH_QUEUE = "_fetchQueue";

    String sdkScript;
    /**
     * While this list is non-null, outgoing messages wait in it. Once it is set to null,
     * queueMessage dispatches each message at once.
     */
    List<JsMessage> pendingMessages = new ArrayList<JsMessage>();
    /**
     * Keys are either generated JAVA_CB_ ids or FETCH_QUEUE. Each entry is removed when its reply
     * arrives, so a callback fires at most once.
     */
    Map<String, StringCallback> responseCallbacks = new HashMap<String, StringCallback>();
    Map<String, JsMessageCallback> messageHandlers = new HashMap<String, JsMessageCallback>();
    JsMessageCallback defaultHandler = new DefaultHandler();
    /**
     * Only ever incremented, so each callback id made by this view is distinct.
     */
    private long uniqueId = 0;

    public CustomWebView(Context context) {
        super(context);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Set here for every instance. Subclasses and activities replace it after construction.
        setWebViewClient(new BridgeWebViewClient(this));
        try {
            InputStream in = getContext().getAssets().open(SCRIPT_ASSET);
            try {
                byte[] buffer = new byte[in.available()];
                int n = in.read(buffer);
                // Newlines are stripped so the script is held on a single line. If the asset
                // cannot be read, sdkScript stays null.
                sdkScript = new String(buffer, 0, Math.max(n, 0), "UTF-8").replace("\n", "");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void registerHandler(String handlerName, JsMessageCallback handler) {
        // A null handler is ignored. A second handler with the same name replaces the first.
        if (handler != null)
            messageHandlers.put(handlerName, handler);
    }

    public void sendMessage(String handlerName, String data, StringCallback callback) {
        JsMessage message = new JsMessage();
        message.handlerName = handlerName;
        message.data = data;
        if (callback != null) {
            // For example, the first callback gets "JAVA_CB_1_" followed by the current
            // milliseconds. The counter keeps ids distinct even when two calls share the same
            // millisecond.
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callback);
            message.callbackId = callbackId;
        }
        queueMessage(message);
    }

    public void callHandler(String handlerName, String data, StringCallback callback) {
        sendMessage(handlerName, data, callback);
    }

    void queueMessage(JsMessage message) {
        if (pendingMessages != null)
            pendingMessages.add(message);
        else
            dispatchMessage(message);
    }

    void dispatchMessage(JsMessage message) {
        // Backslashes are escaped first, so the backslashes added for quotes are not doubled
        // again. For example, {"a":"it's"} becomes {\"a\":\"it\'s\"}, which fits inside the
        // single-quoted JS string.
        String json = message.toJson().replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'");
        final String script = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", json);
        runOnMain(script);
    }

    /** Handles yy://return/<function>/<data>: hands the data to the callback waiting under that name. */
    void handleResponse(String url) {
        String rest = url.replace(RETURN_PREFIX, "");
        int slash = rest.indexOf('/');
        String function = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? null : rest.substring(slash + 1);
        StringCallback callback = responseCallbacks.remove(function);
        // Without a slash, data is null: the callback is removed but never called.
        if (callback != null && data != null)
            callback.onResult(data);
    }

    public void fetchQueue() {
        // The dispatcher is registered before the script runs, so the reply finds it. A second
        // fetch before the reply overwrites the first dispatcher.
        responseCallbacks.put(FETCH_QUEUE, new JsMessageDispatcher(this));
        runOnMain("javascript:WebViewJavascriptBridge._fetchQueue();");
    }

    private void runOnMain(final String script) {
        // loadUrl is called directly only on the main thread. From any other thread the script is
        // posted to the view's queue.
        if (Looper.myLooper() == Looper.getMainLooper())
            loadUrl(script);
        else
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(script);
                }
            });
    }

    /** The page is the web app's start page: the local server's address or its index page. */
    public boolean isAtHome() {
        String url = getUrl();
        String home = HtmlManager.getServerAddress(getContext());
        if (url == null || TextUtils.isEmpty(home))
            return false;
        // Let H be the server address. H gives "", and H+"index.html#/" gives "index.html#/"; both
        // count as home. H+"other" gives "other", which is not home. A URL outside H gives null,
        // which is false.
        String path = url.length() > home.length() && url.startsWith(home) ? url.substring(home.length()) : url.equals(home) ? "" : null;
        return path != null && (path.isEmpty() || path.equals("index.html") || path.equals("#/") || path.equals("index.html#/"));
    }

    /** The page is the web app's login page. */
    public boolean isAtLogin() {
        String url = getUrl();
        // The check is a case-insensitive substring match anywhere in the URL, including the
        // query.
        return url != null && url.toLowerCase().contains("login");
    }

    /** Going back from the start or login page would leave the web app's flow. */
    public boolean isBackBlocked() {
        return isAtHome() || isAtLogin();
    }
}
