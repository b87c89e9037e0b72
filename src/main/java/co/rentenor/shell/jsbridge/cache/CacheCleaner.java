package co.rentenor.shell.jsbridge.cache;

import java.io.File;

/**
 * Deletes what a directory holds, sub-directories included; the directory itself stays.
 */
public final class CacheCleaner {

    public static void clean(File directory) {
        if (directory == null || !directory.isDirectory())
            return;
        File[] files = directory.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory())
                clean(file);
            file.delete();
        }
    }
}
