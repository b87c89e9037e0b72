/*
 * Runnable that starts the loading animation of a BridgeActivity and shows its image, undoing the
 * loading part of HideLoadingTask and ShowErrorTask.
 */
package co.rentenor.shell.jsbridge;

import android.annotation.SuppressLint;
import android.view.View;

final class ShowLoadingTask
    implements Runnable
{

    @SuppressLint({
        "InlinedApi"
    })
    public final void run()
    {
        activity.loadingDrawable.start();
        activity.loadingImage.setVisibility(View.VISIBLE);
    }

    ShowLoadingTask(BridgeActivity activity)
    {
        this.activity = activity;
    }

    final BridgeActivity activity;
}
