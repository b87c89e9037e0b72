// Stand-in for the Weibo SDK (not served): the Weibo app's answer (errCode 0 ok, 1 cancelled, 2 failed), carried in an intent's extras.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public static final String KEY_ERR_CODE = "wb_resp_err_code";
    public static final String KEY_ERR_MSG = "wb_resp_err_msg";

    public int errCode;
    public String errMsg;
}
