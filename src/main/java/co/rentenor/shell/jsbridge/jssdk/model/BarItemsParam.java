/*
 * Read-only holder of two string lists with getters only; each stays null when not filled.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

import java.util.List;

/**
 * Page input of barButtonItems: the left and right bar buttons ("BarButton.Back", ...).
 */
public class BarItemsParam {
    private List<String> left;
    private List<String> right;

    public List<String> getLeft() {
        return left;
    }

    public List<String> getRight() {
        return right;
    }
}
