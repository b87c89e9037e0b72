package co.rentenor.shell.jsbridge.jssdk.basic;

import android.content.Intent;
import android.text.TextUtils;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.PageRedirectingParam;

public final class PageRedirectHandler implements JsMessageCallback {
    final LocationReceiver locationReceiver;

    public PageRedirectHandler(LocationReceiver locationReceiver) {
        this.locationReceiver = locationReceiver;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        String url = App.getInstance().gson.fromJson(data, PageRedirectingParam.class).getUrl();
        // An empty or missing url is ignored; no reply is sent either way, and the redirect goes
        // out as a local broadcast.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent("co.rentenor.shell.action.PAGE_REDIRECTING");
            intent.putExtra("url", url);
            App.getInstance().broadcastManager.sendBroadcast(intent);
        }
    }

}
