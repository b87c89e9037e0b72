/*
 * Click handler for one folder row.
 */
package co.rentenor.shell.jsbridge.jssdk.image.adapter;

import android.view.View;

import co.rentenor.shell.jsbridge.jssdk.image.b.ImageFolder;

/**
 * 点击监听
 */
final class FolderClickListener implements View.OnClickListener {
    final FolderAdapter adapter;//文件夹适配器
    final int position;//位置
    final ImageFolder folder;//图像文件夹
    /**
     * 构造
     * @param adapter  文件夹适配器
     * @param position 文件夹位置
     * @param folder   图像文件夹
     */
    FolderClickListener(FolderAdapter adapter, int position, ImageFolder folder) {
        this.adapter = adapter;
        this.position = position;
        this.folder = folder;
    }

    @Override
    public final void onClick(View view) {
        // Without a listener nothing changes, not even the selection mark.
        if (adapter.listener != null) {
            adapter.selectedPosition = position;
            // A full refresh makes the old row drop its mark and the new row show it.
            adapter.notifyDataSetChanged();
            adapter.listener.onFolderSelected(folder.name, folder.images);
        }
    }
}
