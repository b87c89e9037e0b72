/*
 * Base of a request. The constructor fills one Request.Builder with the URL and tag, and
 * generateRequest runs buildRequestBody, then wrapRequestBody, then buildRequest to produce an
 * OkHttp Request. build() only wraps this object in a RequestCall, which calls generateRequest
 * when it is executed.
 */
package co.rentenor.shell.jsbridge.webapp.request;

import co.rentenor.shell.jsbridge.webapp.callback.Callback;
import co.rentenor.shell.jsbridge.webapp.utils.Exceptions;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.Map;

/**
 * One request of OkHttpUtils: URL and tag (no caller gives headers or parameters). A null or
 * malformed URL throws IllegalArgumentException here, before anything is sent.
 */
public abstract class OkHttpRequest {

    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params) {
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        builder.url(url).tag(tag);
    }

    protected abstract RequestBody buildRequestBody();

    /**
     * The default passes the body through unchanged; subclasses can wrap it to watch the upload,
     * as PostFormRequest does to report progress to the callback.
     */
    protected RequestBody wrapRequestBody(RequestBody requestBody, Callback callback) {
        return requestBody;
    }

    protected abstract Request buildRequest(Request.Builder builder, RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest(Callback callback) {
        return buildRequest(builder, wrapRequestBody(buildRequestBody(), callback));
    }
}
