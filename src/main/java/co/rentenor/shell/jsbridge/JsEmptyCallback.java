package co.rentenor.shell.jsbridge;

final class JsEmptyCallback implements StringCallback {
    final JsMessageDispatcher dispatcher;

    JsEmptyCallback(JsMessageDispatcher instance) {
        this.dispatcher = instance;
    }

    @Override
    public final void onResult(String responseData) {
    }
}
