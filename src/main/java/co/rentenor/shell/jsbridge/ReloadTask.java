package co.rentenor.shell.jsbridge;

final class ReloadTask
    implements Runnable
{

    ReloadTask(DelayedReloadTask delayedreloadtask)
    {
        activity = delayedreloadtask;
    }

    /**
     * Runs on the UI thread, posted by DelayedReloadTask through runOnUiThread.
     */
    public final void run()
    {
        BridgeActivity.access$3400(activity.activity.activity);
    }

    final DelayedReloadTask activity;
}
