/*
 * Read-only holder; code is 0 both on success and when never filled, since int defaults to 0.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * The upload server's reply: code 0 means success, uuid names the stored image.
 */
public class UploadResponse {
    private int code;
    private String msg;
    private String uuid;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUuid() {
        return uuid;
    }
}
