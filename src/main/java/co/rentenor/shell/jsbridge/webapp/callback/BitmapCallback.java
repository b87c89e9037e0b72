/*
 * A callback whose parsed result is a Bitmap decoded from the body stream.
 */
package co.rentenor.shell.jsbridge.webapp.callback;

import android.graphics.BitmapFactory;

import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Decodes the response body into a Bitmap.
 */
public abstract class BitmapCallback extends Callback<Object> {

    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        // decodeStream returns null for bytes it cannot decode, so onResponse can receive null
        // rather than an error.
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
