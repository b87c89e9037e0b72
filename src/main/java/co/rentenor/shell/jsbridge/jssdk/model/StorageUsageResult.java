/*
 * Write-only holder; both values are long so large sizes fit, and default to 0.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * Reply of storageUsage: free and total storage in MB.
 */
public class StorageUsageResult {
    private long free;
    private long total;

    public void setFree(long free) {
        this.free = free;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
