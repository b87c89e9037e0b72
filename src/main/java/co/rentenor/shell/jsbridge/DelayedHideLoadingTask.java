/*
 * Runnable run on a background thread: it waits two seconds, then reaches the receiver's activity
 * and posts a HideLoadingOnUiThread, whose run calls the activity's hideLoading.
 */
package co.rentenor.shell.jsbridge;

final class DelayedHideLoadingTask
    implements Runnable
{

    DelayedHideLoadingTask(ActivityEventReceiver receiver)
    {
        this.receiver = receiver;
    }

    /**
     * Waits 2000 ms off the UI thread, then posts the hiding of the loading image to it. An
     * interrupt only cuts the wait short.
     */
    public final void run()
    {
        try
        {
            Thread.sleep(2000L);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
        // The UI step gets this task, not the activity, and reaches the activity through
        // task.receiver.
        receiver.activity.runOnUiThread(new HideLoadingOnUiThread(this));
    }

    final ActivityEventReceiver receiver;
}
