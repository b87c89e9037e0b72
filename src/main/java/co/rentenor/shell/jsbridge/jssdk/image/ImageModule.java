/*
 * Holds state shared by the image handlers: the activity and the web view bridge they use to open
 * screens and send messages back to the page, plus file-chooser callbacks. uploadResultJson builds
 * the status/result JSON used for both upload and download replies.
 */
package co.rentenor.shell.jsbridge.jssdk.image;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

import co.rentenor.shell.jsbridge.CustomWebView;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.UploadResult;

/**
 * 图片模块
 */
public final class ImageModule {
    public Activity activity;
    public CustomWebView bridge;
    public ValueCallback<Uri> uriCallback = null;
    public ValueCallback<Uri[]> uriArrayCallback = null;

    /**
     * 构造
     * @param activity 当前界面
     * @param bridge   js桥
     */
    public ImageModule(Activity activity, CustomWebView bridge) {
        this.activity = activity;
        this.bridge = bridge;
    }

    /**
     * 组装结果
     * @param status  状态
     * @param message 消息
     * @return 结果json
     */
    static String uploadResultJson(String status, String message) {
        UploadResult result = new UploadResult();
        result.setStatus(status);
        // Body is an inner class, so it is created through the result instance.
        result.setResult(result.new Body(message));

        return App.getInstance().gson.toJson(result);
    }
}
