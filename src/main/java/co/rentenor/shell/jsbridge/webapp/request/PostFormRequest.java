/*
 * Builds a multipart/form-data POST whose parts are the given files, in list order. The body is
 * wrapped in a CountingRequestBody, whose listener posts the fraction written so far to the
 * callback on the delivery. buildRequest then attaches the wrapped body as a POST on the shared
 * builder.
 */
package co.rentenor.shell.jsbridge.webapp.request;

import co.rentenor.shell.jsbridge.webapp.OkHttpUtils;
import co.rentenor.shell.jsbridge.webapp.callback.Callback;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * Multipart form POST of files; upload progress goes to Callback.inProgress.
 */
public class PostFormRequest extends OkHttpRequest {

    /**
     * Must not be null, because buildRequestBody loops over it; each entry becomes one form part.
     */
    private final List<FileInput> files;

    public PostFormRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params, List<FileInput> files) {
        super(url, tag, headers, params);
        this.files = files;
    }

    @Override
    protected RequestBody buildRequestBody() {
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (FileInput input : files) {
            // The guess comes from the file name's extension, e.g. photo.png gives image/png; an
            // extension with no match falls back to application/octet-stream below.
            String type = URLConnection.guessContentTypeFromName(input.filename);
            RequestBody fileBody = RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), input.file);
            multipart.addFormDataPart(input.key, input.filename, fileBody);
        }
        return multipart.build();
    }

    @Override
    protected RequestBody wrapRequestBody(RequestBody requestBody, final Callback callback) {
        return new CountingRequestBody(requestBody, new CountingRequestBody.Listener() {
            @Override
            public void onRequestProgress(final long bytesWritten, final long contentLength) {
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.inProgress(bytesWritten * 1.0f / contentLength);
                    }
                });
            }
        });
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody) {
        return builder.post(requestBody).build();
    }

    /**
     * key is the form field name. filename is both the file name sent to the server in the part
     * and the source of the part's content type.
     */
    public static class FileInput {
        public final String key;
        public final String filename;
        public final File file;

        public FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
