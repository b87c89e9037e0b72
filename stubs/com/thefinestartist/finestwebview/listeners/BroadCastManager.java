// Stand-in for FinestWebView's listener hub: keeps the listeners registered under a key and hands them each page event.
package com.thefinestartist.finestwebview.listeners;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BroadCastManager {
    /** What a registered listener may receive; the events of one web view page. */
    public interface Listener {
        default void onProgressChanged(int progress) { }
        default void onReceivedTitle(String title) { }
        default void onReceivedTouchIconUrl(String url, boolean precomposed) { }
        default void onPageStarted(String url) { }
        default void onPageFinished(String url) { }
        default void onLoadResource(String url) { }
        default void onPageCommitVisible(String url) { }
        default void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) { }
    }

    private interface Event {
        void send(Listener listener);
    }

    private static final Map<Integer, List<?>> registered = new HashMap<>();

    public BroadCastManager(Context context, int key, List<?> listeners) {
        synchronized (registered) {
            registered.put(key, listeners);
        }
    }

    /** Drops the listeners of a key. */
    public static void unregister(int key) {
        synchronized (registered) {
            registered.remove(key);
        }
    }

    /**
     * This stub calls the listeners directly and at once, on the caller's thread. FinestWebView's
     * manager instead sends each event as a local broadcast, which the registered receiver
     * delivers later.
     */
    private static void send(int key, Event event) {
        List<?> listeners;
        synchronized (registered) {
            listeners = registered.get(key);
        }
        if (listeners != null)
            for (Object listener : listeners)
                if (listener instanceof Listener)
                    event.send((Listener) listener);
    }

    public static void onProgressChanged(Context context, int key, int progress) {
        send(key, l -> l.onProgressChanged(progress));
    }

    public static void onReceivedTitle(Context context, int key, String title) {
        send(key, l -> l.onReceivedTitle(title));
    }

    public static void onReceivedTouchIconUrl(Context context, int key, String url, boolean precomposed) {
        send(key, l -> l.onReceivedTouchIconUrl(url, precomposed));
    }

    public static void onDownloadStart(Context context, int key, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        send(key, l -> l.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength));
    }

    public static void onPageStarted(Context context, int key, String url) {
        send(key, l -> l.onPageStarted(url));
    }

    public static void onPageFinished(Context context, int key, String url) {
        send(key, l -> l.onPageFinished(url));
    }

    public static void onLoadResource(Context context, int key, String url) {
        send(key, l -> l.onLoadResource(url));
    }

    public static void onPageCommitVisible(Context context, int key, String url) {
        send(key, l -> l.onPageCommitVisible(url));
    }
}
