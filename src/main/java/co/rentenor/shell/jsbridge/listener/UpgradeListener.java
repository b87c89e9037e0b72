/*
 * On click it shows a starting toast and fetches the saved app URL with OkHttpUtils into a file
 * named upgrade.apk. On success, install() opens the package installer on that file. A failed
 * download, or an IllegalArgumentException while building the call, shows the same error toast.
 */
package co.rentenor.shell.jsbridge.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import co.rentenor.shell.jsbridge.Strings;
import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.jsbridge.util.FileUtils;
import co.rentenor.shell.jsbridge.webapp.OkHttpUtils;
import co.rentenor.shell.jsbridge.webapp.callback.FileCallBack;

import com.squareup.okhttp.Request;

import java.io.File;

/**
 * "Upgrade now" on the upgrade dialog: downloads the APK from the saved app URL and hands it to
 * the package installer.
 */
public class UpgradeListener implements View.OnClickListener {

    /**
     * Kept so the async download callbacks can show toasts and start the installer after onClick
     * has returned.
     */
    private final Context context;

    public UpgradeListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(context, context.getString(Strings.app_upgrade_running), Toast.LENGTH_SHORT).show();
        try {
            OkHttpUtils.get().url(AppPreferences.getAppUrl(context)).build()
                    .execute(new FileCallBack(FileUtils.getFilesDirPath(context) + "apk" + File.separator, "upgrade.apk") {
                        @Override
                        public void onError(Request request, Exception e) {
                            Toast.makeText(context, context.getString(Strings.app_upgrade_err), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(File response) {
                            // onResponse runs on the main thread, as OkHttpUtils posts it there,
                            // so starting an activity from here is allowed.
                            install(response);
                        }
                    });
        } catch (IllegalArgumentException e) {
            // Reached synchronously when building or enqueuing the call rejects its argument;
            // asynchronous failures arrive in onError instead.
            Toast.makeText(context, context.getString(Strings.app_upgrade_err), Toast.LENGTH_SHORT).show();
        }
    }

    void install(File apk) {
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because context may not be an Activity; the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
