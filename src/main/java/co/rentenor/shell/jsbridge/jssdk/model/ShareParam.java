/*
 * Read-only holder of the share content and the target list; every field has a getter only.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

import java.util.List;

/**
 * What a page sends with shareWithPanel; platformList holds keys such as "Share.Wechat".
 */
public final class ShareParam {

    private String title;
    private String desc;
    private String imgUrl;
    private String link;
    /**
     * Null when the page sends no list; getPlatformList returns the field itself.
     */
    private List<String> platformList;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLink() {
        return link;
    }

    public List<String> getPlatformList() {
        return platformList;
    }
}
