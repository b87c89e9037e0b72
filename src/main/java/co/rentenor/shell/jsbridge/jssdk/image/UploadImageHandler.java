package co.rentenor.shell.jsbridge.jssdk.image;

import android.text.TextUtils;
import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.jsbridge.jssdk.model.UploadParam;
import co.rentenor.shell.jsbridge.util.FileUtils;
import co.rentenor.shell.jsbridge.webapp.OkHttpUtils;

import java.io.File;
import java.net.URLEncoder;

/**
 * 上传图像
 */
public final class UploadImageHandler implements JsMessageCallback { 
    final ImageModule module;//图片模块

    /**
     * 构造
     * @param module 图片模块
     */
    public UploadImageHandler(ImageModule module) {
        this.module = module;
    }

    /**
     * 收到js消息
     * @param data     调用数据
     * @param callback 回调
     */
    @Override
    public final void onMessage(String data, StringCallback callback) {
        callback.onResult("complete");//响应js

        try {
            UploadParam param = App.getInstance().gson.fromJson(data, UploadParam.class);
            String filePath = param.getLocalId();
            if (filePath.startsWith("smartapp://resource/")) {
                filePath = filePath.substring(filePath.indexOf("smartapp://resource/") + 20, filePath.length());
            }
            File file = new File(filePath);
            // Only a picture the user chose, as selectImage's thumbnails.
            if (file.exists() && FileUtils.isThumbnail(module.activity, file)) {
                String uploadUrl = AppPreferences.getUploadUrl(module.activity);
                if (!TextUtils.isEmpty(uploadUrl)) {
                    // The file name is URL-encoded and wrapped in single quotes: a b.jpg becomes
                    // filename='a+b.jpg'.
                    uploadUrl = uploadUrl + "?type=2&filename='" + URLEncoder.encode(file.getName(), "UTF-8") + "'" + "&program_type=webapp";
                    // The file is sent as the multipart field named upload.
                    OkHttpUtils.post().addFile("upload", file.getName(), file).url(uploadUrl).build().execute(new UploadCallback(module));
                } else {
                    module.bridge.sendMessage("uploadImageCallback", ImageModule.uploadResultJson("fail", "no upload url"), null);
                }//end else
            } else {
                module.bridge.sendMessage("uploadImageCallback", ImageModule.uploadResultJson("fail", "no such image"), null);
            }//end else
        } catch (Exception e) {
            Log.e("ImageManager", e.getMessage());
            // Unlike the other image handlers, an exception here also reaches the page as a fail
            // message.
            module.bridge.sendMessage("uploadImageCallback", ImageModule.uploadResultJson("fail", e.getMessage()), null);
        }//end catch
    }
}
