package co.rentenor.shell.jsbridge;

/**
 * Posted by ProgressChromeClient once progress reaches 100, to end the refresh spinner.
 */
final class StopRefreshTask
    implements Runnable
{

    public final void run()
    {
        activity2.activity2.swipeRefreshLayout.setRefreshing(false);
    }

    StopRefreshTask(ProgressChromeClient progresschromeclient)
    {
        activity2 = progresschromeclient;
    }

    final ProgressChromeClient activity2;
}
