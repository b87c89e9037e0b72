/*
 * Write-only holder: status and result have setters only.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * Body of uploadImageCallback: a status and, in result, the uploaded image's server id or the
 * failure text.
 */
public class UploadResult {
    private String status;
    private Body result;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResult(Body result) {
        this.result = result;
    }

    /**
     * Inner, non-static class: creating one needs an enclosing UploadResult instance (outer.new
     * Body(id)).
     */
    public class Body {
        private String serverId;

        public Body(String serverId) {
            this.serverId = serverId;
        }
    }
}
