/*
 * Checks Logger's static switch and file output: with Logger.DEBUG false getInstance() gives null,
 * and with it true debug(tag, message) appends "tag::message" to Midarel/logs/MidarelSDK.log under
 * external storage.
 */
package com.midarel.beacon.kit;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void writesToTheLogFileOnlyWhenEnabled() throws Exception {
        Logger.DEBUG = false;
        assertNull(Logger.getInstance());

        Logger.DEBUG = true;
        Logger.getInstance().debug("Scan", "beacon found");
        // The file is read after logging is switched off, so the line written earlier must survive
        // setEnable(false).
        Logger.getInstance().setEnable(false);

        File log = new File(Environment.getExternalStorageDirectory(), "Midarel/logs/MidarelSDK.log");
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text, text.contains("Scan::beacon found"));
    }
}
