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
        task.receiver.activity.hideLoading();
    }

    final DelayedReloadTask task;
}
