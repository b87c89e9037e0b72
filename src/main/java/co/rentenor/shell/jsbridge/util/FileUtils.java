package co.rentenor.shell.jsbridge.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Holds static helpers for picture files and directories under external storage, the app cache and
 * the app files directory.
 */
public final class FileUtils {
    /**
     * Creates only the directory, never the file. Names have one-second resolution, so two calls
     * in the same second return the same path. The fixed locale keeps the timestamp digits
     * independent of the device default.
     */
    public static File createTimestampedFile(Context context, String appName) {
        File baseDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory() : context.getCacheDir();
        String dirPath = baseDir.getAbsolutePath() + appName;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return new File(dir, timestamp + ".JPEG");
    }

    public static String getFilesDirPath(Context context) {
        // The trailing separator lets callers append a name directly.
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * Returns one absolute path for each picture written or already present. It can be shorter
     * than the input: a path is skipped when it cannot be decoded, when createNewFile returns false
     * or when the thumbnail cannot be written, and an IOException stops the loop, keeping only the
     * paths done so far.
     */
    public static ArrayList<String> createThumbnails(ArrayList<String> originalPicturePaths, Context context) {
        ArrayList<String> localIdentifiers = new ArrayList<String>(originalPicturePaths.size());
        String state = Environment.getExternalStorageState();
        try {
            for (String originPath : originalPicturePaths) {
                String filename = new File(originPath).getName();
                // Only ".jpeg" and ".JPEG" are renamed to ".jpg". Other extensions stay as they
                // are, though the content is always written as JPEG.
                if (filename.endsWith(".jpeg") || filename.endsWith(".JPEG")) {
                    int index = filename.lastIndexOf(".");
                    filename = filename.substring(0, index) + ".jpg";
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                // A sample size of 1 decodes at full resolution. RGB_565 uses 2 bytes per pixel
                // with no alpha, half of ARGB_8888.
                options.inSampleSize = 1;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bm = BitmapFactory.decodeFile(originPath, options);
                if (bm == null) {
                    continue;
                }

                // Checks the external storage state but writes to internal storage under the files
                // directory at pic/thumbnail/.
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    String thumbDirPath = getFilesDirPath(context) + "pic" + File.separator + "thumbnail" + File.separator;
                    File thumbDir = new File(thumbDirPath);
                    if (!thumbDir.exists()) {
                        thumbDir.mkdirs();
                    }
                    File thumbPathFile = new File(thumbDir, filename);
                    // An existing file with the same name is reused without re-encoding. Originals
                    // with equal names from different folders therefore share one thumbnail.
                    if (thumbPathFile.exists()) {
                        localIdentifiers.add(thumbPathFile.getAbsolutePath());
                    } else if (thumbPathFile.createNewFile() && saveCompressedJpeg(bm, thumbPathFile)) {
                        localIdentifiers.add(thumbPathFile.getAbsolutePath());
                    }
                } else {
                    File cache = new File(context.getCacheDir(), filename);
                    if (cache.exists()) {
                        localIdentifiers.add(cache.getAbsolutePath());
                    } else if (cache.createNewFile() && saveCompressedJpeg(bm, cache)) {
                        localIdentifiers.add(cache.getAbsolutePath());
                    }
                }
                // Frees each decoded bitmap before the next one is decoded.
                bm.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return localIdentifiers;
    }


    /**
     * Quality starts at 80 and drops by 10 per pass, down to 0. The KB check uses integer
     * division, so anything below 501*1024 bytes passes: at most 513023 bytes. Returns false,
     * with the file deleted, when it cannot be written.
     */
    private static boolean saveCompressedJpeg(Bitmap bitmap, File file) {
        int FILE_SIZE_LIMIT = 500;
        int COMPRESS_QUALITY = 80;
        int compressedQuality = COMPRESS_QUALITY;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, compressedQuality, baos);
        // Lower the quality in steps until the output is at most FILE_SIZE_LIMIT KB
        while (baos.toByteArray().length / 1024 > FILE_SIZE_LIMIT && compressedQuality > 0) {
            baos.reset();
            compressedQuality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressedQuality, baos);
        }

        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
        return true;
    }

    public static String getPicDirPath(Context context) {
        // Parent of the thumbnail directory, with a trailing separator.
        return getFilesDirPath(context) + "pic" + File.separator;
    }

    /**
     * True for a file that createThumbnails writes, the pictures the user chose that the page's
     * local ids name: in pic/thumbnail, or in the cache folder when no storage is mounted.
     */
    public static boolean isThumbnail(Context context, File file) throws IOException {
        File folder = file.getCanonicalFile().getParentFile();
        return new File(getPicDirPath(context), "thumbnail").getCanonicalFile().equals(folder)
                || context.getCacheDir().getCanonicalFile().equals(folder);
    }
}
