package co.rentenor.shell.jsbridge.jssdk.barcode;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;

/**
 * 扫描条码: starts the scanner activity; the text comes back through BarcodeModule.onActivityResult.
 */
public final class ScanBarCodeHandler implements JsMessageCallback {
    final BarcodeModule module;//条码模块

    public ScanBarCodeHandler(BarcodeModule module) {
        this.module = module;
    }

    @Override
    public final void onMessage(String data, StringCallback callback) {
        callback.onResult("complete");//响应js

        try {
            module.activity.startActivityForResult(new Intent(BarcodeModule.ACTION_SCAN), BarcodeModule.REQUEST_SCAN);
        } catch (ActivityNotFoundException e) {
            module.sendResult("fail", e.getMessage());
        }
    }
}
