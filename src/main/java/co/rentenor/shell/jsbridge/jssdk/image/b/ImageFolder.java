package co.rentenor.shell.jsbridge.jssdk.image.b;

import java.util.ArrayList;
import java.util.List;

/**
 * 图像文件夹
 */
public final class ImageFolder {
    public String name;//文件夹名
    public String cover;//封面：第一张图片的路径
    public int count;//图片数量
    public List<ImageItem> images = new ArrayList<>();//文件夹里的图片
}
