/*
 * Forwards a click on the camera tile to the adapter's listener. The listener is read at click
 * time, so one set after binding still receives the click, and a null one is ignored.
 */
package co.rentenor.shell.jsbridge.jssdk.image.adapter;

import android.view.View;

/**
 * 照相点击监听
 */
final class CameraClickListener implements View.OnClickListener {
    final ImageAdapter adapter;//图片适配器

    CameraClickListener(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onCameraClick();
        }
    }
}
