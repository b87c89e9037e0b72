/*
 * Read-only flag, false when never set.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * Page input of setBarHidden.
 */
public class BarParam {
    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }
}
