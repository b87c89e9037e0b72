/*
 * Read-only holder: both fields have getters only and no setters.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * One entry of the ShareSDK.json asset: a platform name ("QQ", "Wechat", "SinaWeibo") and its app id.
 */
public final class PlatformKey {

    private String name;
    private String appId;

    public String getName() {
        return name;
    }

    public String getAppId() {
        return appId;
    }
}
