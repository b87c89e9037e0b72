/*
 * Mutable holder with getters and setters for every field.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

import java.util.List;

/**
 * 选择图片参数
 */
public class ImageSelectParam {
    /**
     * Zero when never set, since int fields default to 0.
     */
    private int count;//最多可选的张数
    /**
     * Null when unset; these lists are not replaced by defaults in this class.
     */
    private List<String> sourceType;//来源：camera、album
    private List<String> sizeType;//尺寸：original、compressed

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getSourceType() {
        return sourceType;
    }

    public void setSourceType(List<String> sourceType) {
        this.sourceType = sourceType;
    }

    public List<String> getSizeType() {
        return sizeType;
    }

    public void setSizeType(List<String> sizeType) {
        this.sizeType = sizeType;
    }
}
