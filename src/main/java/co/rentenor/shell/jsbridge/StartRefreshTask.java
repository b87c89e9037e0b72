/*
 * Runnable posted by ProgressChromeClient to turn the swipe-refresh spinner on while a page still
 * loads.
 */
package co.rentenor.shell.jsbridge;

final class StartRefreshTask
    implements Runnable
{

    public final void run()
    {
        client.assistantActivity.swipeRefreshLayout.setRefreshing(true);
    }

    StartRefreshTask(ProgressChromeClient client)
    {
        this.client = client;
    }

    final ProgressChromeClient client;
}
