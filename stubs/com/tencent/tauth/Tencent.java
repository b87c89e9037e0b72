// Stand-in for the QQ open SDK (not served): hands shares to the QQ app and reads its answer from the activity result.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    /** Extras of the result intent when the QQ app reports an error. */
    public static final String KEY_ERROR_CODE = "qq_error_code";
    public static final String KEY_ERROR_MSG = "qq_error_msg";
    public static final String KEY_ERROR_DETAIL = "qq_error_detail";
    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, android.content.Context context) {
        // The context is ignored here; the QQ SDK keeps it for its later calls.
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        if (TextUtils.isEmpty(appId)) {
            listener.onError(new UiError(-1, "no appId", null));
            return;
        }
        if (TextUtils.isEmpty(params.getString("targetUrl")) || TextUtils.isEmpty(params.getString("title"))) {
            listener.onError(new UiError(-6, "title and targetUrl are needed", null));
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE);
        if (intent == null) {
            listener.onError(new UiError(-4, "QQ is not installed", null));
            return;
        }
        activity.startActivityForResult(intent.putExtras(params).putExtra("appId", appId), requestCode);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else if (data != null && data.hasExtra(KEY_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, -1), data.getStringExtra(KEY_ERROR_MSG),
                    data.getStringExtra(KEY_ERROR_DETAIL)));
        } else {
            JSONObject response = new JSONObject();
            try {
                if (data != null && data.getExtras() != null) {
                    for (String key : data.getExtras().keySet()) {
                        response.put(key, String.valueOf(data.getExtras().get(key)));
                    }
                }
            } catch (JSONException e) {
                // keys are non-null strings, so put does not fail here
            }
            listener.onComplete(response);
        }
        return true;
    }
}
