/*
 * Answers every message, whatever its data, with the same fixed reply string; the dispatcher uses
 * it when a message names no handler.
 */
package co.rentenor.shell.jsbridge;

public final class DefaultHandler implements JsMessageCallback {
    String name;

    public DefaultHandler() {
        this.name = "DefaultHandler";
    }

    @Override
    public final void onMessage(String data, StringCallback callback) {
        callback.onResult("DefaultHandler response data");
    }
}
