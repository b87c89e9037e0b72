/*
 * Write-only holder: status and msg have setters only.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * Sent to the page as shareWithPanelCallback: status is "success", "fail" or "cancel".
 */
public final class ShareResult {

    private String status;
    /**
     * Free text alongside the status, null unless set.
     */
    private String msg;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
