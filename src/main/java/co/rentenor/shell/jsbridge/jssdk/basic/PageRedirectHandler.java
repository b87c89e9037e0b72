/*
 * Asks the app to open another page. The payload is parsed with the shared Gson, and a non-empty
 * url is forwarded as a "url" extra on an intent with the page-redirecting action, for whatever
 * receiver handles it.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.PageRedirectingParam;

import com.google.gson.JsonSyntaxException;

public final class PageRedirectHandler implements JsMessageCallback {
    final LocationReceiver locationReceiver;

    public PageRedirectHandler(LocationReceiver locationReceiver) {
        this.locationReceiver = locationReceiver;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        try {
            // The url string is forwarded exactly as parsed.
            PageRedirectingParam param = App.getInstance().gson.fromJson(data, PageRedirectingParam.class);
            String url = param == null ? null : param.getUrl();
            // An empty payload, or an empty or missing url, is ignored; no reply is sent either way,
            // and the redirect goes out as a local broadcast.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent("co.rentenor.shell.action.PAGE_REDIRECTING");
                intent.putExtra("url", url);
                App.getInstance().broadcastManager.sendBroadcast(intent);
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON is only logged, and no broadcast is sent. Other exceptions are not
            // caught here.
            Log.e("BasicManager", e.getMessage());
        }
    }

}
