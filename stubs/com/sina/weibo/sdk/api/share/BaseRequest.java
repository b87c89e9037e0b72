// Stand-in for the Weibo SDK (not served): a request handed to the Weibo app.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
