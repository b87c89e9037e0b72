/*
 * Read-only holder: the list has a getter but no setter.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

import java.util.List;

/**
 * Page input of checkJSApi: the API names to check.
 */
public class ApiParam {
    /**
     * Null when the input carries no such list.
     */
    private List<String> JSApiList;

    public List<String> getJSApiList() {
        return JSApiList;
    }
}
