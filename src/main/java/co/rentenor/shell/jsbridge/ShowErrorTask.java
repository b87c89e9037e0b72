package co.rentenor.shell.jsbridge;

import android.view.View;

final class ShowErrorTask
    implements Runnable
{

    ShowErrorTask(ActivityEventReceiver activityeventreceiver)
    {
        activity = activityeventreceiver;
    }

    /**
     * Stops the loading animation and hides it. The error container is then raised above its
     * siblings so later-drawn views do not cover it.
     */
    public final void run()
    {
        activity.activity.loadingDrawable.stop();
        activity.activity.loadingImage.setVisibility(View.GONE);
        activity.activity.errorContainer.bringToFront();
        activity.activity.errorContainer.setVisibility(View.VISIBLE);
    }

    final ActivityEventReceiver activity;
}
