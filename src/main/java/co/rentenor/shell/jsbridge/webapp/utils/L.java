package co.rentenor.shell.jsbridge.webapp.utils;

import android.util.Log;

/*
 * L provides a thin wrapper around the logging utility
 * that only logs while debugging is switched on
 */
public class L {

    // 打印屏蔽
    private static boolean debug = false;

    // Log at the error level

    public static void e(String message) {
        // Nothing is logged unless debug is set to true here; every message goes out under the
        // OkHttp tag.
        if (debug) Log.e("OkHttp", message);
    }
}
