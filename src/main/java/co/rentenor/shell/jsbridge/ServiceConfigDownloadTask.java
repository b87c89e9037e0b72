/*
 * Same download as ConfigDownloadTask but for a BridgeService: HtmlManager.downloadConfFile runs
 * on an AsyncTask background thread and the task yields null.
 */
package co.rentenor.shell.jsbridge;

import android.os.AsyncTask;

import co.rentenor.shell.jsbridge.webapp.HtmlManager;

final class ServiceConfigDownloadTask extends AsyncTask {

    ServiceConfigDownloadTask(BridgeService service)
    {
        super();
        this.service = service;
    }

    protected final Object doInBackground(Object params[])
    {
        HtmlManager.downloadConfFile(service);
        return null;
    }

    final BridgeService service;
}
