/*
 * Handles a tap on a picture cell's check box by passing the adapter, holder and item captured at
 * construction to ImageAdapter.toggleItem.
 */
package co.rentenor.shell.jsbridge.jssdk.image.adapter;

import android.view.View;

import co.rentenor.shell.jsbridge.jssdk.image.b.ImageItem;

/**
 * 复选框点击监听
 */
final class CheckBoxClickListener implements View.OnClickListener {
    final ImageAdapter adapter;//图片适配器
    final PictureViewHolder holder;//图片视图持有者
    final ImageItem item;//图像条目

    CheckBoxClickListener(ImageAdapter adapter, PictureViewHolder holder, ImageItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Unlike a tap on the cell itself, this ignores the adapter's mode and listener.
        ImageAdapter.toggleItem(adapter, holder, item);
    }
}
