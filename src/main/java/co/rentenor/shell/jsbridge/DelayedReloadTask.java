package co.rentenor.shell.jsbridge;

final class DelayedReloadTask
    implements Runnable
{

    DelayedReloadTask(ActivityEventReceiver receiver)
    {
        this.receiver = receiver;
    }

    /**
     * Waits 2000 ms off the UI thread, then posts the reload to it. An interrupt only cuts the
     * wait short.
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
        receiver.activity.runOnUiThread(new ReloadTask(this));
    }

    final ActivityEventReceiver receiver;
}
