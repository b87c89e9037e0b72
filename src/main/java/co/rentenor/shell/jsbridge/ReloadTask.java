package co.rentenor.shell.jsbridge;

final class ReloadTask
    implements Runnable
{

    ReloadTask(DelayedReloadTask task)
    {
        this.task = task;
    }

    /**
     * Runs on the UI thread, posted by DelayedReloadTask through runOnUiThread.
     */
    public final void run()
    {
        BridgeActivity.access$3400(task.receiver.activity);
    }

    final DelayedReloadTask task;
}
