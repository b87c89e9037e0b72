package co.rentenor.shell.jsbridge;

/**
 * Posted by ProgressChromeClient while progress is below 100, to show the refresh spinner.
 */
final class StartRefreshTask
    implements Runnable
{

    public final void run()
    {
        activity2.activity2.swipeRefreshLayout.setRefreshing(true);
    }

    StartRefreshTask(ProgressChromeClient progresschromeclient)
    {
        activity2 = progresschromeclient;
    }

    final ProgressChromeClient activity2;
}
