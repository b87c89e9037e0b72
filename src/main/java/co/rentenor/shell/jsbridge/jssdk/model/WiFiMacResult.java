/*
 * Write-only holder with a single setter.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * Body of getWiFiMacAddressCallback.
 */
public class WiFiMacResult {
    private String mac;

    public void setMac(String mac) {
        this.mac = mac;
    }
}
