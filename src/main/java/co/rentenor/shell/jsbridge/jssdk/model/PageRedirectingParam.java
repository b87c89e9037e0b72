/*
 * Read-only holder of one URL string, null when unset.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * Page input of pageRedirecting.
 */
public class PageRedirectingParam {
    private String url;

    public String getUrl() {
        return url;
    }
}
