/*
 * Write-only holder; the Object-typed result lets one class carry either a location or a message.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * Event body sent to the page: a status and a result (a LocationResult or a message).
 */
public class JsResult {
    private String status;
    private Object result;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
