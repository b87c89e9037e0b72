/*
 * Receives the JSON array of messages fetched from the page and routes each one. A response
 * completes, then discards, the callback stored under its responseId. A request goes to the named
 * handler, or to the default handler when no name is given.
 */
package co.rentenor.shell.jsbridge;

import android.text.TextUtils;

import java.util.List;

final class JsMessageDispatcher implements StringCallback {
    final CustomWebView bridge;

    JsMessageDispatcher(CustomWebView webView) {
        this.bridge = webView;
    }

    @Override
    public final void onResult(String jsonMessages) {
        List<JsMessage> messages;
        try {
            messages = JsMessage.parseList(jsonMessages);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (messages.size() == 0) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            JsMessage message = messages.get(i);
            String responseId = message.responseId;
            if (!TextUtils.isEmpty(responseId)) {
                this.bridge.responseCallbacks.get(responseId).onResult(message.responseData);
                // Removing the entry after the call makes each response callback single-use.
                this.bridge.responseCallbacks.remove(responseId);
            } else {
                String callbackId = message.callbackId;
                // Without a callbackId the page expects no reply, so the handler's result is
                // thrown away.
                StringCallback callback = !TextUtils.isEmpty(callbackId) ? new JsResponseCallback(this, callbackId) : new JsEmptyCallback(this);

                JsMessageCallback handler;
                if (!TextUtils.isEmpty(message.handlerName)) {
                    handler = this.bridge.messageHandlers.get(message.handlerName);
                } else {
                    handler = this.bridge.defaultHandler;
                }
                // An unknown handler name finds nothing, and the message is dropped without any
                // reply.
                if (handler != null) {
                    handler.onMessage(message.data, callback);
                }
            }
        }
    }
}
