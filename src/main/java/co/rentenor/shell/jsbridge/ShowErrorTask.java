/*
 * Runnable that ActivityEventReceiver posts after a load error: it stops the loading animation,
 * hides its image, then raises the error container in its parent and shows it.
 */
package co.rentenor.shell.jsbridge;

import android.view.View;

final class ShowErrorTask
    implements Runnable
{

    ShowErrorTask(ActivityEventReceiver receiver)
    {
        this.receiver = receiver;
    }

    public final void run()
    {
        receiver.activity.loadingDrawable.stop();
        receiver.activity.loadingImage.setVisibility(View.GONE);
        receiver.activity.errorContainer.bringToFront();
        receiver.activity.errorContainer.setVisibility(View.VISIBLE);
    }

    final ActivityEventReceiver receiver;
}
