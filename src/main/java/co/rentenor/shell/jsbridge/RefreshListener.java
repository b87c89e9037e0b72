/*
 * Pull-to-refresh callback that reloads the activity's webView on each onRefresh; it never turns
 * the refreshing indicator off itself.
 */
package co.rentenor.shell.jsbridge;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Reloads the page when onRefresh() is called.
 */
final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AssistantWebViewActivity activity;
    
    RefreshListener(AssistantWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.webView.reload();
    }
}
