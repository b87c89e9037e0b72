/*
 * Supplies the GET-specific parts to OkHttpRequest: the request has no body, and the builder it is
 * given is set to the GET method.
 */
package co.rentenor.shell.jsbridge.webapp.request;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.Map;

public class GetRequest extends OkHttpRequest {
    public GetRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params) {
        super(url, tag, headers, params);
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        return null;
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody)
    {
        // The requestBody argument is ignored; get() sets the GET method.
        return builder.get().build();
    }
}
