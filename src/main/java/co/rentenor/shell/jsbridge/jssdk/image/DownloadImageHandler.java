/*
 * Handles the page's download request. It acknowledges the call at once, parses a DownloadParam
 * from the JSON, and starts an asynchronous GET of the serverId URL. The file is saved under the
 * app's download folder, and DownloadCallback reports the result later.
 */
package co.rentenor.shell.jsbridge.jssdk.image;

import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.DownloadParam;
import co.rentenor.shell.jsbridge.util.FileUtils;
import co.rentenor.shell.jsbridge.webapp.OkHttpUtils;

import java.io.File;

/**
 * 下载图片
 */
public final class DownloadImageHandler implements JsMessageCallback {
    final ImageModule module;//图片模块

    /**
     * 构造
     * @param module 图片模块
     */
    public DownloadImageHandler(ImageModule module) {
        this.module = module;
    }

    /**
     * 收到js消息
     * @param data     调用数据
     * @param callback 回调
     */
    @Override
    public final void onMessage(String data, StringCallback callback) {
        // The acknowledgement is sent before any work, so the page gets complete even when parsing
        // or the request fails.
        callback.onResult("complete");//响应js

        try {
            DownloadParam param = App.getInstance().gson.fromJson(data, DownloadParam.class);
            String serverId = param.getServerId();
            // The file name is everything after the last slash: .../img/a.jpg gives a.jpg. With no
            // slash, lastIndexOf returns -1 and the whole string is used.
            String fileName = serverId.substring(serverId.lastIndexOf("/") + 1);
            String dirPath  = FileUtils.getFilesDirPath(module.activity) + "download" + File.separator;
            OkHttpUtils.get().url(serverId).build().execute(new DownloadCallback(module, dirPath, fileName));
        } catch (Exception e) {
            // Errors here are only logged; no downloadImageCallback is sent.
            Log.e("ImageManager", e.getMessage());
        }//end catch
    }
}
