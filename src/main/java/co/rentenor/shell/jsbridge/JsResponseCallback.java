/*
 * Sends a handler's result back to the page by wrapping it in a JsMessage whose responseId is the
 * request's callbackId, which lets the page match it, and queueing it on the bridge.
 */
package co.rentenor.shell.jsbridge;

final class JsResponseCallback implements StringCallback {
    final JsMessageDispatcher dispatcher;
    final String callbackId;

    JsResponseCallback(JsMessageDispatcher dispatcher, String callbackId) {
        this.dispatcher = dispatcher;
        this.callbackId = callbackId;
    }

    @Override
    public final void onResult(String responseData) {
        JsMessage m = new JsMessage();
        m.responseId = this.callbackId;
        m.responseData = responseData;
        this.dispatcher.bridge.queueMessage(m);
    }
}
