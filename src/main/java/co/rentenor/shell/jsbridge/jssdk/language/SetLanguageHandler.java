/*
 * Stores the language the page chooses and, when switching is enabled, applies it to the app and
 * notifies listeners by broadcast.
 */
package co.rentenor.shell.jsbridge.jssdk.language;

import android.content.Intent;
import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.jsbridge.util.DeviceInfo;

import org.json.JSONObject;

/**
 * 设置语言: stores {"language": code}; when language switching is enabled the app's own texts
 * follow it (applyLanguage, then the menu labels through ACTION_ON_CHANGE_LANGUAGE).
 */
public final class SetLanguageHandler implements JsMessageCallback {
    final LanguageModule module;//语言模块

    public SetLanguageHandler(LanguageModule module) {
        this.module = module;
    }

    @Override
    public final void onMessage(String data, StringCallback callback) {
        // The reply goes out before the data is parsed, so the page hears "complete" even when the
        // data is malformed or storing fails.
        callback.onResult("complete");//响应js

        try {
            // getString throws when the key is missing, which skips every later step and only logs
            // the error.
            String language = new JSONObject(data).getString("language");
            AppPreferences.setLocale(module.activity, language);
            // The locale is saved even when switching is off, so a later read of the stored value
            // still reflects the page's choice.
            if (AppPreferences.isSwitchLanguageEnabled(module.activity)) {
                DeviceInfo.applyLanguage(module.activity, language);
                // Sent only after applyLanguage, so receivers that rebuild texts see the new
                // language.
                App.getInstance().broadcastManager.sendBroadcast(new Intent("co.rentenor.shell.ACTION_ON_CHANGE_LANGUAGE"));
            }
        } catch (Exception e) {
            Log.e("LanguageManager", String.valueOf(e.getMessage()));
        }
    }
}
