/*
 * Handles one message string; the StringCallback passed along takes any reply.
 */
package co.rentenor.shell.jsbridge;

public interface JsMessageCallback {

    public abstract void onMessage(String message, StringCallback callback);
}
