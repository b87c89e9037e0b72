package co.rentenor.shell.jsbridge.jssdk.image.b;

import java.io.Serializable;

/**
 * 图片条目：本地图片的路径，预览时也可以是网址
 */
public final class ImageItem implements Serializable {
    public String path;//路径

    public ImageItem(String path) {
        this.path = path;
    }
}
