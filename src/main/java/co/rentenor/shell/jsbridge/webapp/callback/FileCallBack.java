/*
 * Writes an HTTP response body to a file and reports download progress as it goes.
 * parseNetworkResponse streams the body into a file under the given directory, posts a progress
 * fraction to inProgress through the shared delivery after each chunk, and returns the File. The
 * generic onResponse(Object) then receives that File and forwards it to onResponse(File), which
 * subclasses override.
 */
package co.rentenor.shell.jsbridge.webapp.callback;

import co.rentenor.shell.jsbridge.webapp.OkHttpUtils;

import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Saves the response body into destFileDir. Without a file name the last segment of the URL is
 * used. Subclasses take the saved file either as onResponse(File) or as onResponse(Object).
 */
public abstract class FileCallBack extends Callback<Object> {

    private final String destFileDir;
    /**
     * Null means the name is taken from the request URL when the response is parsed, not when the
     * callback is built.
     */
    private final String destFileName;

    public FileCallBack(String destFileDir) {
        this(destFileDir, null);
    }

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public void onResponse(Object response) {
        // The cast holds because parseNetworkResponse only ever returns a File.
        onResponse((File) response);
    }

    public void onResponse(File response) {
    }

    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        String name = destFileName;
        if (name == null) {
            name = response.request().httpUrl().pathSegments().get(response.request().httpUrl().pathSize() - 1);
        }
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            // Creates any missing parents too; the boolean result is not checked, so a directory
            // that can't be made shows up as an exception when the output stream opens.
            dir.mkdirs();
        }
        File file = new File(dir, name);
        InputStream is = response.body().byteStream();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            final long total = response.body().contentLength();
            long sum = 0;
            byte[] buf = new byte[2048];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // An unknown (-1) or zero length reports 0. For example, a total of 4096 gives 0.5
                // after the first 2048-byte read and 1.0 after the second. The value sits in a
                // final local, so each posted Runnable reports its own chunk's progress rather
                // than the latest one.
                final float progress = total > 0 ? sum * 1.0f / total : 0f;
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress);
                    }
                });
            }
            fos.flush();
        } finally {
            is.close();
            fos.close();
        }
        return file;
    }
}
