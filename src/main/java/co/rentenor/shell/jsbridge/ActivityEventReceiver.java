/*
 * Reacts to the app's broadcast actions by changing the BridgeActivity it was built with:
 * reloading the start page, clearing the WebView cache, showing an upgrade dialog, adjusting
 * loading and swipe-back state when a page finishes, saving web app settings, scheduling the error
 * view and refreshing menu labels. Each action is matched by exact string in one if-else chain, so
 * at most one branch runs per broadcast and unknown actions are ignored. It reads and writes the
 * activity's dialog, hideLoadingStarted, handler, webView and swipeBackLayout fields directly.
 */
package co.rentenor.shell.jsbridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import co.rentenor.shell.general.ui.dialog.MessageDialog;
import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.jsbridge.listener.CancelListener;
import co.rentenor.shell.jsbridge.listener.UpgradeListener;
import co.rentenor.shell.jsbridge.util.NetworkChecker;
import co.rentenor.shell.jsbridge.webapp.HtmlManager;
import co.rentenor.shell.jsbridge.webapp.model.ConfigInfo;

import com.hannesdorfmann.swipeback.SwipeBack;

final class ActivityEventReceiver extends BroadcastReceiver
{

    ActivityEventReceiver(BridgeActivity activity)
    {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if(HtmlManager.ACTION_START_HTTP_SERVER.equals(action))
        {
            activity.loadInitialUrl();
        } else
        if(HtmlManager.ACTION_WEBAPP_UPGRADE.equals(action))
        {
            // clearCache(true) drops disk files as well as memory, so the reload that follows does
            // not serve pages cached before the web app upgrade.
            activity.webView.clearCache(true);
            activity.loadInitialUrl();
        } else
        if("co.rentenor.shell.action.ACTION_APP_UPGRADE".equals(action))
        {
            // A new dialog is built only when none exists or the last one is no longer showing, so
            // repeated upgrade broadcasts do not stack dialogs.
            if(activity.dialog == null || !activity.dialog.dialog.isShowing())
            {
                String apkVersion = intent.getStringExtra("apk");
                String apkSize = intent.getStringExtra("apkSize");
                String apkUpdates = intent.getStringExtra("apkUpdates");
                StringBuilder message = new StringBuilder();
                // The message runs: version line, optional size line, blank line, updates heading,
                // then the updates text or a fallback. For example apk "2.1" with empty apkSize
                // and apkUpdates gives the version label plus "2.1", a blank line, the heading and
                // the empty-updates label.
                message.append(activity.getString(Strings.app_upgrade_latest_version)).append(apkVersion).append("\n");
                if(!TextUtils.isEmpty(apkSize))
                    message.append(activity.getString(Strings.app_upgrade_file_size)).append(apkSize).append("\n");
                message.append("\n").append(activity.getString(Strings.app_upgrade_updates)).append("\n");
                if(!TextUtils.isEmpty(apkUpdates))
                    message.append(apkUpdates);
                else
                    message.append(activity.getString(Strings.app_upgrade_updates_empty));
                MessageDialog upgradeDialog = (new MessageDialog(activity)).create();
                upgradeDialog.setTitle(activity.getString(Strings.app_upgrade_title)).setMessage(message.toString());
                // The dialog is not cancelable, so one of its buttons must be chosen.
                upgradeDialog.dialog.setCancelable(false);
                upgradeDialog.messageView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                upgradeDialog.setNegativeButton(activity.getString(Strings.app_upgrade_later), new CancelListener()).setPositiveButton(activity.getString(Strings.app_upgrade_now), new UpgradeListener(activity)).show();
                // Kept on the activity so the showing check above sees this dialog on the next
                // upgrade broadcast.
                activity.dialog = upgradeDialog;
            }
        } else
        if("co.rentenor.shell.ACTION_ON_PAGE_FINISHED".equals(action))
        {
            // hideLoadingStarted limits the delayed hiding of the loading image to one run per activity.
            // It is set right after the thread starts and is never cleared here.
            if(!activity.hideLoadingStarted)
            {
                (new Thread(new DelayedHideLoadingTask(this))).start();
                activity.hideLoadingStarted = true;
            }
            // The home and login pages turn swipe-back off; any other page turns it on in bezel
            // touch mode.
            if(activity.webView.isAtHome() || activity.webView.isAtLogin())
                activity.swipeBackLayout.setTouchEnabled(false);
            else
                activity.swipeBackLayout.setTouchMode(SwipeBack.TOUCH_MODE_BEZEL);
        } else
        if(HtmlManager.ACTION_SAVE_CONF_PREFS.equals(action))
        {
            // The intent must carry a ConfigInfo under KEY_CONF_INFO, since its fields are read
            // without a check; its content URL and content ZIP values are stored as the web app
            // URL and UUID.
            ConfigInfo configInfo = (ConfigInfo)intent.getSerializableExtra(HtmlManager.KEY_CONF_INFO);
            AppPreferences.setWebappUrl(activity, configInfo.getContentURL());
            AppPreferences.setWebappUuid(activity, configInfo.getContentZIP());
        } else
        if("co.rentenor.shell.action.ACTION_ERROR_LOAD".equals(action))
        {
            // The error view appears 2000 ms later, posted through the activity's handler.
            activity.handler.postDelayed(new ShowErrorTask(this), 2000L);
        } else
        if(!"co.rentenor.shell.action.PAGE_REDIRECTING".equals(action))
        {
            // PAGE_REDIRECTING is excluded by the enclosing test and so does nothing; any other
            // action reaches these two checks, and one matching neither is ignored.
            if("co.rentenor.shell.ACTION_ON_CHANGE_LANGUAGE".equals(action))
                activity.updateMenuLabels();
            else
            if("co.rentenor.shell.action.OPEN_CONFIG_DIALOG".equals(action))
                NetworkChecker.showConfigDialog(activity);
        }
    }

    final BridgeActivity activity;
}
