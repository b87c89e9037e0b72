// Stand-in for the WeChat SDK (not served): makes the handle on the WeChat app; keeps what was sent to it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

/**
 * sentRequests belongs to this stub only, not to the WeChat SDK.
 */
public final class WXAPIFactory {

    /** Every request handed to sendReq, oldest first. */
    public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(context, appId);
    }
}
