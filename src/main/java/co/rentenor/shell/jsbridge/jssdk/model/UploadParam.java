/*
 * Read-only holder with getters only; the progress flag is false when not set.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * Input of uploadImage: the local image (smartapp://resource/ path or a plain path).
 */
public class UploadParam {
    private String localId;
    private boolean isShowProgressIndicator;

    public String getLocalId() {
        return localId;
    }

    public boolean isShowProgressIndicator() {
        return isShowProgressIndicator;
    }
}
