/*
 * Service that only starts a ServiceConfigDownloadTask on each start command and cannot be bound.
 */
package co.rentenor.shell.jsbridge;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Downloads the config file (and through it the web app) in the background.
 */
public class BridgeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new ServiceConfigDownloadTask(this).execute();
        // START_NOT_STICKY: if the process is killed, the system does not restart the service to
        // redo the download.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
