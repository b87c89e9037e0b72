/*
 * Receives the result of an upload started by UploadImageHandler and always answers the page
 * through uploadImageCallback. parseNetworkResponse reads the body as UTF-8 and maps it to an
 * UploadResponse, or to null when the body is empty. onResponse then reports code 0 as success
 * with the uuid, any other code as fail with the code and message, and null as fail "upload fail".
 * Network errors are logged and reported as fail.
 */
package co.rentenor.shell.jsbridge.jssdk.image;

import android.text.TextUtils;
import android.util.Log;

import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.UploadResponse;
import co.rentenor.shell.jsbridge.webapp.callback.Callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 上传回调
 */
final class UploadCallback extends Callback {
    final ImageModule module;//图片模块

    /**
     * 构造
     * @param module 图片模块
     */
    UploadCallback(ImageModule module) {
        this.module = module;
    }

    /**
     * 进度条
     * @param progress 进度
     */
    @Override
    public final void inProgress(float progress) {

    }

    /**
     * 网络异常
     * @param request 请求
     * @param e       异常
     */
    @Override
    public final void onError(Request request, Exception e) {
        Log.e("ImageManager", e.getMessage());
        module.bridge.sendMessage("uploadImageCallback", ImageModule.uploadResultJson("fail", e.getMessage()), null);
    }

    /**
     * 正常响应
     * @param response 上传响应
     */
    @Override
    public final void onResponse(Object response) {
        UploadResponse uploadResponse = (UploadResponse) response;
        if (uploadResponse != null) {
            if (uploadResponse.getCode() == 0) {
                module.bridge.sendMessage("uploadImageCallback", ImageModule.uploadResultJson("success", uploadResponse.getUuid()), null);
            } else {
                // Example: code 3 with msg "bad file" gives the result message "3 bad file".
                module.bridge.sendMessage("uploadImageCallback", ImageModule.uploadResultJson("fail", uploadResponse.getCode() + " " + uploadResponse.getMsg()), null);
            }//end else
        } else {
            module.bridge.sendMessage("uploadImageCallback", ImageModule.uploadResultJson("fail", "upload fail"), null);
        }//end else
    }

    /**
     * 解析数据
     * @param response 网络响应
     * @return 上传响应,内容为空时返回null
     * @throws IOException
     */
    @Override
    public final Object parseNetworkResponse(Response response) throws IOException {
        // Reads the whole body into memory at once.
        String body = response.body().source().readUtf8();
        // An empty or null body yields null, which onResponse reports as upload fail.
        return !TextUtils.isEmpty(body) ? App.getInstance().gson.fromJson(body, UploadResponse.class) : null;
    }
}
