/*
 * Holds one set of app configuration values as plain strings: package version, checksum, size,
 * update notes and download address, API and resource server addresses, app identity, content
 * package details and an upload address. Each field is read and written only through its own
 * getter and setter, with no validation, parsing or defaults. Because the class is Serializable,
 * an instance can be stored or passed whole.
 */
package co.rentenor.shell.jsbridge.webapp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * renaming a field changes it, and instances serialized before the change no longer deserialize.
 */
public class ConfigInfo implements Serializable {

    private String APK;//apk软件包版本号
    private String APKMD5;//apk md5值
    /**
     * Kept as a String like every other field, so any numeric use needs parsing, and an unparsable
     * or null value must be handled there.
     */
    private String APKSIZE;//apk大小
    private String APKUPDATES;//apk更新日志提示
    private String APKURL;//apk内容下载地址
    private String ApiServer;//API服务器地址（IP地址），用于APP请求的API服务器
    private String ApiServerRSA;
    private String AppID;//应用ID
    private String AppSecure;
    private String ContentMD5;//内容加密包md5值
    private String ContentTitle;
    private String ContentURL;//内容包zip格式下载地址
    private String ContentZIP;//内容下载zip本地路径名称
    private String GlobalConfig;
    private String ResourceServer;//API返回的图片、媒体等资源绝对地址的域名
    private String ResourceServerRSA;
    private String UploadURL;


    /**
     * Every getter returns exactly what its setter stored, or null if that setter was never
     * called.
     */
    public String getAPK() {
        return APK;
    }

    public String getAPKMD5() {
        return APKMD5;
    }

    public String getAPKSIZE() {
        return APKSIZE;
    }

    public String getAPKUPDATES() {
        return APKUPDATES;
    }

    public String getAPKURL() {
        return APKURL;
    }

    public String getApiServer() {
        return ApiServer;
    }

    public String getApiServerRSA() {
        return ApiServerRSA;
    }

    public String getAppID() {
        return AppID;
    }

    public String getAppSecure() {
        return AppSecure;
    }

    public String getContentMD5() {
        return ContentMD5;
    }

    public String getContentTitle() {
        return ContentTitle;
    }

    public String getContentURL() {
        return ContentURL;
    }

    public String getContentZIP() {
        return ContentZIP;
    }

    public String getGlobalConfig() {
        return GlobalConfig;
    }

    public String getResourceServer() {
        return ResourceServer;
    }

    public String getResourceServerRSA() {
        return ResourceServerRSA;
    }

    public String getUploadURL() {
        return UploadURL;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field.
     */
    public void setAPK(String APK) {
        this.APK = APK;
    }

    public void setAPKMD5(String APKMD5) {
        this.APKMD5 = APKMD5;
    }

    public void setAPKSIZE(String APKSIZE) {
        this.APKSIZE = APKSIZE;
    }

    public void setAPKUPDATES(String APKUPDATES) {
        this.APKUPDATES = APKUPDATES;
    }

    public void setAPKURL(String APKURL) {
        this.APKURL = APKURL;
    }

    /**
     * The field and parameter names differ only in case, and Java treats them as distinct, so no
     * this. is needed; renaming the parameter to match the field would turn this into a
     * self-assignment that leaves the field unset.
     */
    public void setApiServer(String apiServer) {
        ApiServer = apiServer;
    }

    public void setApiServerRSA(String apiServerRSA) {
        ApiServerRSA = apiServerRSA;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public void setAppSecure(String appSecure) {
        AppSecure = appSecure;
    }

    public void setContentMD5(String contentMD5) {
        ContentMD5 = contentMD5;
    }

    public void setContentTitle(String contentTitle) {
        ContentTitle = contentTitle;
    }

    public void setContentURL(String contentURL) {
        ContentURL = contentURL;
    }

    public void setContentZIP(String contentZIP) {
        ContentZIP = contentZIP;
    }

    public void setGlobalConfig(String globalConfig) {
        GlobalConfig = globalConfig;
    }

    public void setResourceServer(String resourceServer) {
        ResourceServer = resourceServer;
    }

    public void setResourceServerRSA(String resourceServerRSA) {
        ResourceServerRSA = resourceServerRSA;
    }

    public void setUploadURL(String uploadURL) {
        UploadURL = uploadURL;
    }
}
