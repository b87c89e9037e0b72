/*
 * Wipes app-local data on request. It replies "complete" first and then clears several locations
 * through CacheCleaner: the internal cache, the external cache when storage is mounted, the
 * databases and shared_prefs folders under /data/data/<package>, and the files directory.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.cache.CacheCleaner;

import java.io.File;

public final class ClearCacheHandler implements JsMessageCallback {
    final LocationReceiver locationReceiver;

    public ClearCacheHandler(LocationReceiver locationReceiver) {
        this.locationReceiver = locationReceiver;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        // The reply goes out before any deletion, so the page sees "complete" even if cleaning
        // later fails.
        jsCallback.onResult("complete");
        try {
            Context context = locationReceiver.activity;
            // Remove Android internal cache files
            CacheCleaner.clean(context.getCacheDir());
            // Remove SD cache files
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdCache = context.getExternalCacheDir();
                CacheCleaner.clean(sdCache);
            }
            // Remove Android internal database
            CacheCleaner.clean(new File("/data/data/" + context.getPackageName() +
                    "/databases"));
            // Remove SharedPreference files
            CacheCleaner.clean(new File("/data/data/" + context.getPackageName() +
                    "/shared_prefs"));
            // Remove Android internal file
            CacheCleaner.clean(context.getFilesDir());
        } catch (Exception e) {
            // An exception skips the remaining steps, and deletions already done stay done. The
            // failure is only logged.
            Log.e("BasicManager", e.getMessage());
        }
    }
}
