// Stand-in for the WeChat SDK (not served): talks to the WeChat app through the package manager and intents.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

final class WXApi implements IWXAPI {
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;
    private String appId;

    WXApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return !TextUtils.isEmpty(appId) && isWXAppInstalled();
    }

    @Override
    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // The request is recorded before any check, so refused requests are listed too; the WeChat
        // SDK keeps no such list.
        WXAPIFactory.sentRequests.add(req);
        if (!isWXAppInstalled()) {
            return false;
        }
        if (req instanceof SendMessageToWX.Req && !((SendMessageToWX.Req) req).checkArgs()) {
            return false;
        }
        if (req instanceof PayReq) {
            if (!((PayReq) req).checkArgs()) {
                return false;
            }
            // The pay service is not here, so the order is answered unpaid at the app's pay entry.
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_COMM;
            resp.transaction = req.transaction;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }
        // The WeChat SDK hands the request itself to WeChat; this stub only opens WeChat's
        // launcher with the app id and transaction, and returns true even when no launcher is
        // found.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (launch != null) {
            context.startActivity(launch.putExtra("appId", appId).putExtra("transaction", req.transaction)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(BaseResp.KEY_TYPE)) {
            return false;
        }
        BaseResp resp = intent.getIntExtra(BaseResp.KEY_TYPE, 0) == ConstantsAPI.COMMAND_PAY_BY_WX
                ? new PayResp() : new SendMessageToWX.Resp();
        resp.fromBundle(intent.getExtras());
        handler.onResp(resp);
        return true;
    }
}
