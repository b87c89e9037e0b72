/*
 * Write-only holder; the token has a setter only.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * Body of getPushDeviceIdCallback.
 */
public class PushIdResult {
    private String deviceToken;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
