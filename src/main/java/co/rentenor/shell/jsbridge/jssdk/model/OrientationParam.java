/*
 * Read-only holder; the value is a plain string with a getter only.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * Page input of rotate: portrait, landscape, landscape_left, landscape_right or upsideDown.
 */
public class OrientationParam {
    private String orientation;

    public String getOrientation() {
        return orientation;
    }
}
