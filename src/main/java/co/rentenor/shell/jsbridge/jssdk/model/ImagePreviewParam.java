/*
 * Read-only holder; both fields have getters only and stay null when unset.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

import java.util.List;

/**
 * 预览图片参数
 */
public class ImagePreviewParam {
    private String current;//当前显示的图片网址
    private List<String> urls;//要预览的图片网址

    public String getCurrent() {
        return current;
    }

    public List<String> getUrls() {
        return urls;
    }
}
