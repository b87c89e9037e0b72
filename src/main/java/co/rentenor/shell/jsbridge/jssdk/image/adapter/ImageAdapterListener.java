package co.rentenor.shell.jsbridge.jssdk.image.adapter;

import java.util.List;

import co.rentenor.shell.jsbridge.jssdk.image.b.ImageItem;

/**
 * 图片适配器监听
 */
public interface ImageAdapterListener {
    /**
     * 相机被点击了
     */
    void onCameraClick();

    /**
     * 选择改变了
     * @param selectImages 选择的图片
     */
    void onSelectionChanged(List<ImageItem> selectImages);

    /**
     * 图片Item被点击
     * @param image    图片
     * @param position 位置
     */
    void onItemCheck(ImageItem image, int position);
}
