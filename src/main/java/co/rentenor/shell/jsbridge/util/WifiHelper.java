/*
 * Keeps one lazily created WifiManager wrapper per process, plus a static lookup of the wlan0
 * hardware address read from the network interfaces.
 */
package co.rentenor.shell.jsbridge.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class WifiHelper {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile WifiHelper sInstance = null;

    private WifiManager wifiManager;
    /**
     * connectionInfo is read once here and never refreshed.
     */
    private WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectionInfo = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static WifiHelper getInstance(Context context) {
        if (null == sInstance) {
            synchronized (WifiHelper.class) {
                if (null == sInstance) {
                    sInstance = new WifiHelper(context);
                }
            }
        }

        return sInstance;
    }

    public WifiInfo connectionInfo = null;
    /**
     * Gives an empty string when there is no wlan0, its address is null, or listing the interfaces
     * throws. Six bytes give 17 characters once the trailing colon is removed.
     */
    public static String getWlanMacAddress() {
        StringBuilder buf = new StringBuilder();
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                for (byte b : macBytes) {
                    buf.append(String.format("%02X:", b));
                }

                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }

                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return buf.toString();
    }
}
