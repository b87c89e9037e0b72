// Stand-in for the Weibo SDK (not served): talks to the Weibo app through the package manager and intents.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

final class WeiboShareAPI implements IWeiboShareAPI {
    static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Context context;
    private final String appKey;

    WeiboShareAPI(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    @Override
    public boolean registerApp() {
        // This stub only checks the key; the Weibo SDK also registers the app with Weibo here.
        return !TextUtils.isEmpty(appKey);
    }

    @Override
    public boolean isWeiboAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendRequest(Activity activity, BaseRequest request) {
        WeiboShareSDK.sentRequests.add(request);
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(WEIBO_PACKAGE);
        if (launch == null) {
            return false;
        }
        // This stub only opens Weibo's launcher, while the Weibo SDK hands the message itself to
        // Weibo.
        activity.startActivity(launch.putExtra("appKey", appKey).putExtra("transaction", request.transaction));
        return true;
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || !intent.hasExtra(BaseResponse.KEY_ERR_CODE)) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(BaseResponse.KEY_ERR_CODE, 2);
        response.errMsg = intent.getStringExtra(BaseResponse.KEY_ERR_MSG);
        handler.onResponse(response);
        return true;
    }
}
