/*
 * Runnable that turns the activity's swipe-refresh indicator on when run and never turns it off.
 */
package co.rentenor.shell.jsbridge;

final class ShowRefreshRunnable implements Runnable {
    final AssistantWebViewActivity activity;
    
    ShowRefreshRunnable(AssistantWebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        activity.swipeRefreshLayout.setRefreshing(true);
    }
}
