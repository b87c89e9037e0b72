/*
 * Passes the page's data unchanged to PayTask.payV2 on a new background thread. It then hops back
 * to the UI thread to reply with the returned map serialized by the app's shared Gson instance.
 */
package co.rentenor.shell.jsbridge.jssdk.pay;

import com.alipay.sdk.app.PayTask;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;

import java.util.Map;

/**
 * The page sends the signed order string; the pay service's result (resultStatus, memo, result)
 * goes back to the page as JSON. The service blocks, so it runs on its own thread.
 */
public final class AlipayHandler implements JsMessageCallback {

    final PayModule module;

    public AlipayHandler(PayModule module) {
        this.module = module;
    }

    @Override
    public final void onMessage(final String data, final StringCallback responseCB) {
        // A fresh thread per request; nothing limits how many payments run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(module.activity).payV2(data, true);
                // The reply is posted to the UI thread, so the callback never runs on the worker
                // thread.
                module.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The map becomes a JSON object with one property per key.
                        responseCB.onResult(App.getInstance().gson.toJson(result));
                    }
                });
            }
        }).start();
    }
}
