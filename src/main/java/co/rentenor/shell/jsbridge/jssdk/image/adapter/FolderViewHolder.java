/*
 * Caches the views of one folder row, found by id once when the holder is created, so binding only
 * sets their contents.
 */
package co.rentenor.shell.jsbridge.jssdk.image.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.rentenor.shell.jsbridge.Id;

/**
 * 文件夹视图持有者
 */
final class FolderViewHolder extends RecyclerView.ViewHolder {
    final FolderAdapter adapter;//文件夹适配器
    View itemView;//项视图
    ImageView cover;//封面
    TextView folderName;//文件夹名
    TextView imageCount;//图像的数量
    ImageView selectedMark;//选中标识

    /**
     * 构造
     * @param adapter  文件夹适配器
     * @param itemView 项视图
     */
    public FolderViewHolder(FolderAdapter adapter, View itemView) {
        super(itemView);

        this.adapter  = adapter;
        this.itemView = itemView;

        this.cover = (ImageView) itemView.findViewById(Id.first_image);
        this.folderName = (TextView) itemView.findViewById(Id.folder_name);
        this.imageCount = (TextView) itemView.findViewById(Id.image_num);
        this.selectedMark = (ImageView) itemView.findViewById(Id.is_selected);
    }
}
