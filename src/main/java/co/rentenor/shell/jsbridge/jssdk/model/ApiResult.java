/*
 * Write-only holder: the list has a setter but no getter; each map pairs one name with its flag.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

import java.util.List;
import java.util.Map;

/**
 * Reply of checkJSApi: one {name: supported} entry per requested name.
 */
public class ApiResult {
    private List<Map<String, Boolean>> checkResult;

    public void setCheckResult(List<Map<String, Boolean>> checkResult) {
        this.checkResult = checkResult;
    }
}
