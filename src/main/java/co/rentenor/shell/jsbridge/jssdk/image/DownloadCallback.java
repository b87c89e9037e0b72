/*
 * Receives the result of an image download started by DownloadImageHandler and reports it to the
 * page through the module's bridge as downloadImageCallback. On failure it sends a fail result
 * built by ImageModule.uploadResultJson with the exception message. On success it sends a
 * DownloadResult whose body holds the saved file's absolute path.
 */
package co.rentenor.shell.jsbridge.jssdk.image;

import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.DownloadResult;
import co.rentenor.shell.jsbridge.webapp.callback.FileCallBack;

import com.squareup.okhttp.Request;

import java.io.File;

/**
 * 下载回调
 */
final class DownloadCallback extends FileCallBack {
    final ImageModule module;//图片模块

    /**
     * 构造
     * @param module   图片模块
     * @param destFileDir 路径
     * @param destFileName 文件名
     */
    DownloadCallback(ImageModule module, String destFileDir, String destFileName) {
        // The parent is given the directory and file name where the downloaded body is written.
        super(destFileDir, destFileName);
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
        module.bridge.sendMessage("downloadImageCallback", ImageModule.uploadResultJson("fail", e.getMessage()), null);
    }

    @Override
    public final void onResponse(Object response) {
        // The cast assumes the response is a File; any other type throws ClassCastException here.
        File file           = (File) response;
        String absolutePath = file.getAbsolutePath();
        DownloadResult result = new DownloadResult();
        result.setStatus("success");
        result.setResult(result.new Body(absolutePath));
        module.bridge.sendMessage("downloadImageCallback", App.getInstance().gson.toJson(result), null);
    }
}
