/*
 * Holds one OkHttpRequest until execute is called. execute generates the Request with the
 * callback, picks the shared client or a copy with its own connect timeout, creates the Call and
 * hands itself to OkHttpUtils.execute. Before execute, getRequest and getCall return null.
 */
package co.rentenor.shell.jsbridge.webapp.request;

import co.rentenor.shell.jsbridge.webapp.OkHttpUtils;
import co.rentenor.shell.jsbridge.webapp.callback.Callback;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.concurrent.TimeUnit;

/**
 * A built request, with an optional connect timeout, ready to run.
 */
public class RequestCall {

    private final OkHttpRequest okHttpRequest;
    /**
     * In milliseconds; 0 or less keeps the shared client's timeout.
     */
    private long connTimeOut;
    private Request request;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public Request getRequest() {
        return request;
    }

    public Call getCall() {
        return call;
    }

    public void execute(Callback callback) {
        request = okHttpRequest.generateRequest(callback);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0) {
            // Cloned so the timeout applies to this call only and the shared client keeps its own
            // settings.
            client = client.clone();
            client.setConnectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        }
        call = client.newCall(request);
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
