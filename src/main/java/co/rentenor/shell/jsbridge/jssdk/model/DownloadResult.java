/*
 * Write-only holder: status and result have setters only.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * Body of downloadImageCallback: a status and, in result, the saved image's local path.
 */
public class DownloadResult {
    private String status;
    private Body result;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResult(Body result) {
        this.result = result;
    }

    /**
     * Body is an inner, non-static class, so creating one needs an enclosing DownloadResult
     * instance (outer.new Body(path)).
     */
    public class Body {
        private String localId;

        public Body(String localId) {
            this.localId = localId;
        }
    }
}
