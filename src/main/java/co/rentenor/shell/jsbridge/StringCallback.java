/*
 * Callback that receives one string result, as JsMessageCallback hands one out.
 */
package co.rentenor.shell.jsbridge;

public interface StringCallback {

    public abstract void onResult(String result);
}
