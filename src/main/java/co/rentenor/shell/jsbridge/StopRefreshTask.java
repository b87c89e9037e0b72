/*
 * Runnable posted by ProgressChromeClient to turn the swipe-refresh spinner off once progress
 * reaches 100.
 */
package co.rentenor.shell.jsbridge;

final class StopRefreshTask
    implements Runnable
{

    public final void run()
    {
        client.assistantActivity.swipeRefreshLayout.setRefreshing(false);
    }

    StopRefreshTask(ProgressChromeClient client)
    {
        this.client = client;
    }

    final ProgressChromeClient client;
}
