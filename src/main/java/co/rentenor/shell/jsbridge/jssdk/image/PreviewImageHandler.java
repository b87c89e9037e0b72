/*
 * Opens the full-screen image preview the page asks for. After acknowledging the call, it parses
 * the URL list and the current URL, wraps each URL in an ImageItem in order, and starts
 * ImagePreviewActivity at the index of the current URL.
 */
package co.rentenor.shell.jsbridge.jssdk.image;

import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.image.b.ImageItem;
import co.rentenor.shell.jsbridge.jssdk.image.view.ImagePreviewActivity;
import co.rentenor.shell.jsbridge.jssdk.model.ImagePreviewParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览图片
 */
public final class PreviewImageHandler implements JsMessageCallback { 
    final ImageModule module;//图片模块

    /**
     * 构造
     * @param module 图片模块
     */
    public PreviewImageHandler(ImageModule module) {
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
            ImagePreviewParam param = App.getInstance().gson.fromJson(data, ImagePreviewParam.class);

            String current = param.getCurrent();

            List<ImageItem> images = new ArrayList<>(param.getUrls().size());

            // Stays 0 when current matches no URL, so the preview opens at the first image.
            int currentIndex = 0;
            for (int i = 0; i < param.getUrls().size(); i++) {
                String url = param.getUrls().get(i);
                // If current appears more than once, the last match wins: urls [a,b,a] with
                // current a give index 2. A null URL in the list throws, and the call ends in the
                // catch.
                if (url.equals(current)) {
                    currentIndex = i;
                }

                images.add(new ImageItem(url));
            }

            ImagePreviewActivity.start(module.activity, images, currentIndex);
        } catch (Exception e) {
            // Failures are only logged, and no preview opens.
            Log.e("ImageManager", e.getMessage());
        }//end catch
    }
}
