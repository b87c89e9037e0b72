/*
 * Handles a tap on a picture cell by toggling the item or reporting it to the adapter's listener.
 */
package co.rentenor.shell.jsbridge.jssdk.image.adapter;

import android.view.View;

import co.rentenor.shell.jsbridge.jssdk.image.b.ImageItem;

final class ItemClickListener implements View.OnClickListener {
    final ImageAdapter adapter;//图片适配器
    final ImageItem item;//图像条目
    final int position;//位置
    final PictureViewHolder holder;//图片视图持有者

    ItemClickListener(ImageAdapter adapter, ImageItem item, int position, PictureViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // && binds before ||: toggle when mode isn't 2 and check boxes are hidden, or when no
        // listener is set.
        if (adapter.mode != 2 && !adapter.showCheckBox || adapter.listener == null) {
            ImageAdapter.toggleItem(adapter, holder, item);
        } else {
            // A shown camera cell shifts positions by one, so position 3 is reported as 2.
            adapter.listener.onItemCheck(item, adapter.showCamera ? position - 1 : position);
        }//end else
    }
}
