/*
 * Acts as the result sink for requests that carried no callbackId: any result is discarded.
 */
package co.rentenor.shell.jsbridge;

final class JsEmptyCallback implements StringCallback {
    final JsMessageDispatcher dispatcher;

    JsEmptyCallback(JsMessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onResult(String responseData) {
    }
}
