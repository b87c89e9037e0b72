/*
 * Plain holder that the language handlers share; its fields are public and mutable.
 */
package co.rentenor.shell.jsbridge.jssdk.language;

import android.app.Activity;

import co.rentenor.shell.jsbridge.CustomWebView;

/**
 * 语言模块: holds the activity and bridge the getLanguage and setLanguage handlers work on.
 */
public final class LanguageModule {
    /**
     * The handlers read this at message time, so reassigning it affects the next message.
     */
    public Activity activity;
    public CustomWebView bridge;

    public LanguageModule(Activity activity, CustomWebView bridge) {
        this.activity = activity;
        this.bridge = bridge;
    }
}
