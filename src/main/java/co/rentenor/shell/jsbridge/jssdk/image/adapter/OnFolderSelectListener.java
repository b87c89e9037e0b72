package co.rentenor.shell.jsbridge.jssdk.image.adapter;

import java.util.List;

import co.rentenor.shell.jsbridge.jssdk.image.b.ImageItem;

/**
 * 文件夹选择监听
 */
public interface OnFolderSelectListener {
    /**
     * 文件夹被选中
     * @param folderName 文件夹名
     * @param images     文件夹里的图片
     */
    void onFolderSelected(String folderName, List<ImageItem> images);
}
