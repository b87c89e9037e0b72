// Stand-in for the Weibo SDK (not served): hears the Weibo app's answer.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
