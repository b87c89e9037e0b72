/*
 * Final step of the delayed hide: it follows task.receiver.activity from the
 * DelayedHideLoadingTask that created it and calls that activity's hideLoading.
 */
package co.rentenor.shell.jsbridge;

final class HideLoadingOnUiThread
    implements Runnable
{

    HideLoadingOnUiThread(DelayedHideLoadingTask task)
    {
        this.task = task;
    }

    /**
     * Runs on the UI thread, posted by DelayedHideLoadingTask through runOnUiThread.
     */
    public final void run()
    {
        task.receiver.activity.hideLoading();
    }

    final DelayedHideLoadingTask task;
}
