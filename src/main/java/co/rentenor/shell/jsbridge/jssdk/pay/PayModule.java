/*
 * Plain holder that the pay handlers share; both fields are public and mutable.
 */
package co.rentenor.shell.jsbridge.jssdk.pay;

import android.app.Activity;

import co.rentenor.shell.jsbridge.CustomWebView;

/**
 * 支付模块: holds the activity and bridge the alipay and wxpay handlers work on.
 */
public final class PayModule {
    /**
     * Read by the handlers each time a message arrives.
     */
    public Activity activity;
    public CustomWebView bridge;

    public PayModule(Activity activity, CustomWebView bridge) {
        this.activity = activity;
        this.bridge = bridge;
    }
}
