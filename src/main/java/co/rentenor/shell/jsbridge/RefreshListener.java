package co.rentenor.shell.jsbridge;

import android.support.v4.widget.bd;

/**
 * Reloads the page when a() is called.
 */
final class RefreshListener implements bd {
    final AssistantWebViewActivity activity;
    
    RefreshListener(AssistantWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        activity.webView.reload();
    }
}
