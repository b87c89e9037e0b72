/*
 * Entry point of the HTTP helpers. get() and post() return fresh builders whose build() yields a
 * RequestCall, and execute() enqueues that call on the one OkHttpClient held by the lazily created
 * singleton. Every outcome of execute() reaches the caller's Callback through a Handler on the
 * main looper. HTTP errors, network failures and parse exceptions all end in onError, while a
 * parsed body ends in onResponse.
 */
package co.rentenor.shell.jsbridge.webapp;

import android.os.Handler;
import android.os.Looper;

import co.rentenor.shell.jsbridge.webapp.builder.GetBuilder;
import co.rentenor.shell.jsbridge.webapp.builder.PostFormBuilder;
import co.rentenor.shell.jsbridge.webapp.callback.Callback;
import co.rentenor.shell.jsbridge.webapp.request.RequestCall;
import co.rentenor.shell.jsbridge.webapp.utils.L;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Entry point of the HTTP helpers: builds GET and multipart POST calls over one shared client.
 * Calls run asynchronously; the callback's onError, onResponse and inProgress run on the main
 * thread.
 */
public class OkHttpUtils {

    /**
     * Created on first getInstance call; the synchronized method keeps concurrent first calls from
     * creating two.
     */
    private static OkHttpUtils instance;

    private final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread.
     */
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getDelivery() {
        return delivery;
    }

    @SuppressWarnings("unchecked")
    public void execute(RequestCall requestCall, final Callback callback) {
        final Request request = requestCall.getRequest();
        // enqueue returns at once; the two overrides below run on OkHttp's background thread.
        requestCall.getCall().enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                sendFailResult(failed, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                // Any status of 400 or more counts as failure without parsing the body, so a 404
                // gives onError an IOException reading "request failed, response code: 404".
                if (response.code() >= 400) {
                    sendFailResult(request, new IOException("request failed, response code: " + response.code()), callback);
                    return;
                }
                try {
                    // Parsing happens here on the network thread; any exception it throws,
                    // including an IOException from reading the body, becomes an onError call.
                    sendSuccessResult(callback.parseNetworkResponse(response), callback);
                } catch (Exception e) {
                    sendFailResult(request, e, callback);
                }
            }
        });
    }

    /**
     * Logs the error, then posts onError to the main thread.
     */
    private void sendFailResult(final Request request, final Exception e, final Callback callback) {
        L.e("request failed: " + e);
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessResult(final Object result, final Callback callback) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
            }
        });
    }
}
