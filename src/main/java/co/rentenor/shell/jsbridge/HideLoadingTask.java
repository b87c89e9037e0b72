/*
 * Runnable that ends the loading state of a BridgeActivity: it restores the action bar, hides the
 * error and loading views and stops the loading animation.
 */
package co.rentenor.shell.jsbridge;

import android.view.View;
import android.widget.Toast;

import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.jsbridge.util.DeviceInfo;

final class HideLoadingTask
    implements Runnable
{

    HideLoadingTask(BridgeActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        // The action bar is shown unless the preference marks it invisible; an activity without
        // one is skipped.
        if(!AppPreferences.isActionBarInvisibility(activity))
        {
            android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
            if(actionBar != null)
                actionBar.show();
        }
        activity.errorContainer.setVisibility(View.GONE);
        activity.loadingDrawable.stop();
        activity.loadingImage.setVisibility(View.GONE);
        // The error and loading views are hidden first. A Toast then warns when the network type
        // is "unconn".
        String networkType = DeviceInfo.getNetworkType(activity);
        // Any other network type, including null, shows no Toast.
        if("unconn".equals(networkType))
            Toast.makeText(activity, Strings.network_unconn, Toast.LENGTH_LONG).show();
    }

    final BridgeActivity activity;
}
