/*
 * Replies to the page's language query with a JSON object holding one language code, read from the
 * stored locale and falling back to the device's own language; the incoming data is ignored.
 */
package co.rentenor.shell.jsbridge.jssdk.language;

import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.jsbridge.util.DeviceInfo;

import org.json.JSONObject;

/**
 * 获取语言: answers {"language": code}; the stored "System" means the device's language.
 */
public final class GetLanguageHandler implements JsMessageCallback {
    final LanguageModule module;//语言模块

    public GetLanguageHandler(LanguageModule module) {
        this.module = module;
    }

    @Override
    public final void onMessage(String data, StringCallback callback) {
        try {
            String language = AppPreferences.getLocale(module.activity);
            // Both a missing value and the stored "System" choice lead to the device language, so
            // the page never receives "System" itself.
            if (language == null || "System".equals(language)) {
                language = DeviceInfo.normalizeLanguage(DeviceInfo.getSystemLanguage());
            }
            JSONObject result = new JSONObject();
            result.put("language", language);
            callback.onResult(result.toString());
        } catch (Exception e) {
            Log.e("LanguageManager", String.valueOf(e.getMessage()));
        }
    }
}
