/*
 * Tells a page which bridge APIs are supported. The payload's JSApiList is parsed with the shared
 * Gson, and each name is looked up in the LocationReceiver's supportedApis list. The answers are
 * returned as Gson JSON through the callback.
 */
package co.rentenor.shell.jsbridge.jssdk.basic;

import android.util.Log;

import co.rentenor.shell.jsbridge.JsMessageCallback;
import co.rentenor.shell.jsbridge.StringCallback;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.jssdk.model.ApiParam;
import co.rentenor.shell.jsbridge.jssdk.model.ApiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CheckJsApiHandler implements JsMessageCallback {
    final LocationReceiver locationReceiver;

    public CheckJsApiHandler(LocationReceiver locationReceiver) {
        this.locationReceiver = locationReceiver;
    }

    @Override
    public final void onMessage(String data, StringCallback jsCallback) {
        try {
            ApiParam params = App.getInstance().gson.fromJson(data, ApiParam.class);
            // A missing or empty list gets the plain-text reply "No Param 'JSApiList'" instead of
            // JSON.
            if (params.getJSApiList() == null || params.getJSApiList().size() == 0) {
                jsCallback.onResult("No Param 'JSApiList'");
            } else {
                ApiResult result = new ApiResult();
                // Each requested name gets its own single-entry map, which keeps the request order
                // and any duplicates. For example, ["a","b"] with only "a" supported becomes
                // [{"a":true},{"b":false}] as the check result.
                List<Map<String, Boolean>> list = new ArrayList<Map<String, Boolean>>(params
                        .getJSApiList().size());
                for (String api : params.getJSApiList()) {
                    Map<String, Boolean> map = new HashMap<String, Boolean>(1);
                    if (locationReceiver.supportedApis.contains(api)) {
                        map.put(api, true);
                    } else {
                        map.put(api, false);
                    }
                    list.add(map);
                }
                result.setCheckResult(list);
                jsCallback.onResult(App.getInstance().gson.toJson(result));
            }
        } catch (Exception e) {
            // Any failure ends here and still sends the missing-list reply, including an empty
            // payload that parses to null params.
            Log.e("BasicManager", e.getMessage());
            jsCallback.onResult("No Param 'JSApiList'");
        }
    }
}
