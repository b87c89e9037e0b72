/*
 * Turns the page's select-image request into a launch of ImageSelectorActivity. It acknowledges
 * the call, parses ImageSelectParam, and fills in defaults for missing source types, count and
 * size types. It then starts the selector with count as the limit, showing the camera tile only
 * when the source types include camera.
 */
package co.rentenor.shell.jsbridge.jssdk.image;

import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.image.view.ImageSelectorActivity;
import co.rentenor.shell.jsbridge.jssdk.model.ImageSelectParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片处理
 */
public final class SelectImageHandler implements JsMessageCallback {
    final ImageModule module;//图片模块

    /**
     * 构造
     * @param module 图片模块
     */
    public SelectImageHandler(ImageModule module) {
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
            ImageSelectParam param = App.getInstance().gson.fromJson(data, ImageSelectParam.class);
            // A missing or empty list means both camera and album, so the camera tile shows by
            // default.
            if (param.getSourceType() == null || param.getSourceType().size() == 0) {
                List<String> sourceType = new ArrayList<>(2);
                sourceType.add("camera");
                sourceType.add("album");

                param.setSourceType(sourceType);
            }

            // A zero or negative count becomes 9.
            if (param.getCount() <= 0) {
                param.setCount(9);
            }

            // Size types get a default here but are not passed to the selector below.
            if (param.getSizeType() == null || param.getSizeType().size() == 0) {
                List<String> sizeType = new ArrayList<>(2);
                sizeType.add("original");
                sizeType.add("compressed");

                param.setSizeType(sizeType);
            }

            // After the count, the arguments are the literal 1, the camera flag taken from
            // sourceType, then true and false.
            ImageSelectorActivity.start(module.activity,
                                      param.getCount(), 1, param.getSourceType().contains("camera"), true, false);
        } catch (Exception e) {
            Log.e("ImageManager", e.getMessage());
        }//end catch
    }
}
