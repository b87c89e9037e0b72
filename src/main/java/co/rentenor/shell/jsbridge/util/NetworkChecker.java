/*
 * A static toolkit with no instances. It checks connectivity, limits which URLs open while offline
 * and runs JavaScript in a WebView. It also drives the location check: when both providers are off
 * it shows a settings dialog and sets checkPending so a later receiver can retry; otherwise it
 * starts the shared location client. showConfigDialog edits the stored config URL and then
 * downloads the config again.
 */
package co.rentenor.shell.jsbridge.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import co.rentenor.shell.jsbridge.Strings;
import co.rentenor.shell.jsbridge.app.App;
import co.rentenor.shell.jsbridge.app.AppPreferences;
import co.rentenor.shell.jsbridge.webapp.HtmlManager;

/**
 * Network helpers for the web views: connectivity, the local web-app scheme, script injection,
 * the config URL dialog and the network check behind the page's location request.
 */
public class NetworkChecker {

    // URLs served by the local web-app server load in the main view.
    public static String scheme = "http://" + HtmlManager.getLocalIpAddress();

    /**
     * True only while the location settings prompt is outstanding; checkNetwork clears it first,
     * and checkLocation sets it again if location is still off.
     */
    private static boolean checkPending = false;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the system service the device is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network (null) also counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Same answer as isNetworkAvailable; both names exist for callers.
     */
    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Offline, only local files may still open in a separate page.
     */
    public static boolean isAllowedUrl(Context context, String url) {
        return url != null && url.startsWith("file:");
    }

    public static void inject(WebView webView, String js) {
        // The script runs in the page currently loaded; for js "f()" the view loads
        // "javascript:f()".
        webView.loadUrl("javascript:" + js);
    }

    public static boolean isCheckPending() {
        return checkPending;
    }

    /**
     * Behind the page's location request: warns when offline, then runs the location part.
     */
    public static void checkNetwork(Activity activity) {
        checkPending = false;
        // Being offline only warns; the location check below runs either way.
        if (!isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(Strings.network_unconn), Toast.LENGTH_SHORT).show();
        }
        checkLocation(activity);
    }

    /**
     * Location part of checkNetwork (location providers, settings prompt, pending flag); it ends
     * by starting the shared location client.
     */
    static void checkLocation(final Activity activity) {
        LocationManager manager = App.getInstance().locationManager;
        // The prompt appears only when both GPS and network providers are off; if either is on,
        // the location client starts directly.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Location is off: ask for the settings; GpsStatusReceiver checks again when it changes.
            checkPending = true;
            new AlertDialog.Builder(activity).setTitle(activity.getString(Strings.basic_title))
                    .setMessage(activity.getString(Strings.basic_content))
                    .setPositiveButton(activity.getString(Strings.basic_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(activity.getString(Strings.basic_cancel), null).show();
            return;
        }
        App.getInstance().locationClient.start();
    }

    /**
     * Lets the user edit the config URL; saving stores it and downloads the config again.
     */
    public static void showConfigDialog(final Activity activity) {
        final EditText editText = new EditText(activity);
        editText.setHint(activity.getString(Strings.conf_hint));
        editText.setSingleLine(true);
        editText.setText(AppPreferences.getConfUrl(activity));
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(editText)
                .setPositiveButton(activity.getString(Strings.conf_save), null)
                .create();
        dialog.show();
        // The listener is attached after show() because getButton returns null before the dialog
        // is shown. Replacing the click handler also stops the automatic dismiss, so an empty
        // entry keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty and is rejected with a
                // toast.
                String url = editText.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(activity, activity.getString(Strings.conf_url_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saved before dismissing and before downloadConfFile runs, so the new value is in
                // place for the download.
                AppPreferences.setConfUrl(activity, url);
                dialog.dismiss();
                HtmlManager.downloadConfFile(activity);
            }
        });
    }
}
