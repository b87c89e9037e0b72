/*
 * AsyncTask that runs HtmlManager.downloadConfFile for a BridgeActivity on a background thread and
 * returns null as its result.
 */
package co.rentenor.shell.jsbridge;

import android.os.AsyncTask;

import co.rentenor.shell.jsbridge.webapp.HtmlManager;

final class ConfigDownloadTask extends AsyncTask {

    ConfigDownloadTask(BridgeActivity activity)
    {
        super();
        this.activity = activity;
    }

    protected final Object doInBackground(Object params[])
    {
        HtmlManager.downloadConfFile(activity);
        return null;
    }

    final BridgeActivity activity;
}
