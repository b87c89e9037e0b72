/*
 * Base of every OkHttpUtils callback; subclasses choose the result type T that parsing produces.
 */
package co.rentenor.shell.jsbridge.webapp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Result of an OkHttpUtils call. parseNetworkResponse runs on the network thread, the other
 * methods on the main thread.
 */
public abstract class Callback<T> {

    /**
     * Empty by default, so subclasses override it only when they report progress.
     */
    public void inProgress(float progress) {
    }

    /**
     * The value returned here is exactly what onResponse later receives.
     */
    public abstract T parseNetworkResponse(Response response) throws IOException;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
