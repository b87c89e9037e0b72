package co.rentenor.shell.jsbridge.jssdk.barcode;

import android.app.Activity;
import android.content.Intent;

import co.rentenor.shell.jsbridge.CustomWebView;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.JsResult;

/**
 * 条码模块: the scan is done by a scanner activity (the SCAN intent); its text goes to the page
 * as the scanBarCodeCallback event.
 */
public final class BarcodeModule {
    public static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
    public static final int REQUEST_SCAN = 0x5343;

    public Activity activity;
    public CustomWebView bridge;

    public BarcodeModule(Activity activity, CustomWebView bridge) {
        this.activity = activity;
        this.bridge = bridge;
    }

    /**
     * 扫描结果, from the host activity's onActivityResult
     * @return whether the request was a scan
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SCAN) {
            return false;
        }
        String text = data == null ? null : data.getStringExtra(EXTRA_SCAN_RESULT);
        if (resultCode == Activity.RESULT_OK && text != null) {
            sendResult("success", text);
        } else {
            sendResult("cancel", null);
        }
        return true;
    }

    void sendResult(String status, String text) {
        JsResult result = new JsResult();
        result.setStatus(status);
        result.setResult(text);
        bridge.sendMessage("scanBarCodeCallback", App.getInstance().gson.toJson(result), null);
    }
}
