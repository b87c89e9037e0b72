/*
 * Wraps a log4j logger that writes to a log file under external storage, configured the first time
 * getInstance is called while DEBUG is true. debug writes only to that file, while error writes to
 * the file and to the Android log. Both re-check DEBUG on each call, so setEnable(false) silences
 * an instance that already exists.
 */
package com.midarel.beacon.kit;

import android.os.Environment;
import android.util.Log;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;

/**
 * Debug log: Logger.getInstance().debug(tag, message); getInstance() returns null unless DEBUG is set.
 */
public class Logger {
    public final static String TAG = "MidarelSDK";
    public static boolean DEBUG = false;

    private org.apache.log4j.Logger log4jLogger;
    private static Logger instance;

    private Logger() {
        final LogConfigurator logConfigurator = new LogConfigurator();
        logConfigurator.setRootLevel(Level.DEBUG);
        // Log output from org.apache classes is limited to ERROR, while the root logger accepts
        // DEBUG.
        logConfigurator.setLevel("org.apache", Level.ERROR);
        logConfigurator.setFilePattern("%d %-5p [%c{2}] %m%n");
        // Maximum log file size: 1024 * 1024 * 5 = 5,242,880 bytes.
        logConfigurator.setMaxFileSize(1024 * 1024 * 5);
        logConfigurator.setImmediateFlush(true);
        logConfigurator.setFileName(Environment.getExternalStorageDirectory() + "/Midarel/logs/" + TAG + ".log");
        logConfigurator.configure();

        log4jLogger = org.apache.log4j.Logger.getLogger(TAG);
    }

    public static Logger getInstance() {
        if(DEBUG == false){
            return null;
        }
        if (instance == null) {
            // Created lazily; the log4j configuration runs once, when the first instance is built.
            instance = new Logger();
        }
        return instance;
    }

    public void debug(String tag, String message){
        if(DEBUG) {
            log4jLogger.debug(tag + "::" + message);
        }
    }
    public void error(String tag, String message){
        if(DEBUG) {
            log4jLogger.error(tag + "::" + message);
            Log.e(tag, message);
        }
    }
    /**
     * Although called on an instance, this sets the static flag shared by every caller of
     * getInstance.
     */
    public void setEnable(boolean enable) {
        DEBUG = enable;
    }
}
