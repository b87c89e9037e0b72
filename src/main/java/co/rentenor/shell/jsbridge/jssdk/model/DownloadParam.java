/*
 * Read-only holder with getters only; the progress flag is false when not set.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * Input of downloadImage: the image URL to fetch.
 */
public class DownloadParam {
    private String serverId;
    /**
     * Read through isShowProgressIndicator(), matching the field name.
     */
    private boolean isShowProgressIndicator;

    public String getServerId() {
        return serverId;
    }

    public boolean isShowProgressIndicator() {
        return isShowProgressIndicator;
    }
}
