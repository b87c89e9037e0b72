/*
 * Holds one bridge message, either a request (handlerName, data, optional callbackId) or a
 * response (responseId, responseData), and converts lists of them from JSON and single ones to
 * JSON.
 */
package co.rentenor.shell.jsbridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsMessage {
    String callbackId;
    String data;
    String handlerName;
    String responseData;
    String responseId;

    /**
     * Builds one JsMessage per array element and leaves absent keys null. On a parse error the
     * messages read so far are returned, so bad input yields a partial or empty list rather than
     * an exception.
     */
    public static List<JsMessage> parseList(String jsonMessages) {
        List<JsMessage> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonMessages);
            for (int i = 0; i < array.length(); i++) {
                JsMessage message = new JsMessage();
                JSONObject item = array.getJSONObject(i);
                message.handlerName = item.has("handlerName") ? item.getString("handlerName") : null;
                message.callbackId = item.has("callbackId") ? item.getString("callbackId") : null;
                message.responseData = item.has("responseData") ? item.getString("responseData") : null;
                message.responseId = item.has("responseId") ? item.getString("responseId") : null;
                message.data = item.has("data") ? item.getString("data") : null;
                result.add(message);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    public final String toJson() {
        try {
            JSONObject json = new JSONObject();
            // org.json removes a key whose value is null, so unset fields are left out of the
            // output instead of being written as null.
            json.put("callbackId", this.callbackId);
            json.put("data", this.data);
            json.put("handlerName", this.handlerName);
            json.put("responseData", this.responseData);
            json.put("responseId", this.responseId);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get null if serialization fails.
            return null;
        }
    }

}
