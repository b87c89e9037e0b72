/*
 * Turns the page's order JSON into a WeChat PayReq, registers the app id and sends the request.
 * The page then receives "complete" or "fail" depending on sendReq's boolean, or "fail" if the
 * data is not valid JSON.
 */
package co.rentenor.shell.jsbridge.jssdk.pay;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.jssdk.share.ShareUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page sends the prepaid order {appid, partnerid, prepayid, package, noncestr, timestamp, sign}.
 * The reply says whether WeChat took the request ("complete") or not ("fail"); the pay result itself
 * arrives in wxapi.WXPayEntryActivity.
 */
public final class WxpayHandler implements JsMessageCallback {

    final PayModule module;

    public WxpayHandler(PayModule module) {
        this.module = module;
    }

    @Override
    public final void onMessage(String data, StringCallback responseCB) {
        try {
            JSONObject order = new JSONObject(data);
            PayReq req = new PayReq();
            // When the order has no appid, the id from ShareUtils is used, and the same id then
            // creates and registers the API object.
            req.appId = order.optString("appid", ShareUtils.getWxAppId(module.activity));
            // optString does not throw on missing keys, so only unparseable data reaches the catch
            // block.
            req.partnerId = order.optString("partnerid");
            req.prepayId = order.optString("prepayid");
            req.packageValue = order.optString("package");
            req.nonceStr = order.optString("noncestr");
            req.timeStamp = order.optString("timestamp");
            req.sign = order.optString("sign");
            // The millisecond timestamp gives each call its own transaction tag.
            req.transaction = "pay" + System.currentTimeMillis();
            IWXAPI wxApi = WXAPIFactory.createWXAPI(module.activity, req.appId);
            wxApi.registerApp(req.appId);
            responseCB.onResult(wxApi.sendReq(req) ? "complete" : "fail");
        } catch (JSONException e) {
            responseCB.onResult("fail");
        }
    }
}
