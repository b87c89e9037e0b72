// Stand-in for the Weibo SDK (not served): makes the handle on the Weibo app; keeps what was sent to it.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * sentRequests belongs to this stub only, not to the Weibo SDK.
 */
public final class WeiboShareSDK {

    /** Every request handed to sendRequest, oldest first. */
    public static final List<BaseRequest> sentRequests = new ArrayList<BaseRequest>();

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new WeiboShareAPI(context, appKey);
    }
}
