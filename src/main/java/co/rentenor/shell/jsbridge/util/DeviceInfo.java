/*
 * Gathers device and app facts as plain values: external storage size in megabytes, the app's
 * version strings, the system language, and the current network kind as a short label. It can also
 * map the language to a small set of codes and apply one of them. The methods are static and keep
 * no state between calls.
 */
package co.rentenor.shell.jsbridge.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import co.rentenor.shell.jsbridge.jssdk.model.StorageUsageResult;

import java.io.File;
import java.util.Locale;

public class DeviceInfo {
    static final String TAG = DeviceInfo.class.getSimpleName();
    public static String MAC_FORMAT_COLON = "%02X:%02X:%02X:%02X:%02X:%02X";
    public static String MAC_FORMAT_PLAIN = "%02X%02X%02X%02X%02X%02X";

    /**
     * Sizes are whole megabytes by integer division, e.g. 1,610,612,736 bytes / 1,048,576 = 1536.
     * When external storage is not mounted, the result is returned without free or total set.
     */
    public static StorageUsageResult getStorageUsage() {
        long total = 0, free = 0;
        String state = Environment.getExternalStorageState();
        StorageUsageResult result = new StorageUsageResult();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            // The byte-count getters exist only from API 18. Older systems multiply blocks by
            // block size in long arithmetic before dividing, e.g. 262,144 × 4096 = 1,073,741,824
            // bytes, which is 1024 MB.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                free = sf.getAvailableBytes() / (1024 * 1024);
                total = sf.getTotalBytes() / (1024 * 1024);
            } else {
                long blockSize = sf.getBlockSize();
                long totalBlocks = sf.getBlockCount();
                long availableBlocks = sf.getAvailableBlocks();
                total = totalBlocks * blockSize / (1024 * 1024);
                free = availableBlocks * blockSize / (1024 * 1024);
            }
            result.setFree(free);
            result.setTotal(total);
        }
        return result;
    }

    /**
     * Returns the empty string when there is no package manager or the lookup fails; the stack
     * trace is printed, not rethrown.
     */
    public static String getAppVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String version = "";
        if (manager != null) {
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Checks run in order. Only the prefixes en, ko and ja, or the exact value zh_CN, are mapped:
     * en_US becomes en, while zh_TW is returned unchanged. A null argument throws at the first
     * check.
     */
    public static String normalizeLanguage(String language) {
        if (language.startsWith("en")) {
            language = "en";
        } else if (language.equals("zh_CN")) {
            language = "zh-Hans";
        } else if (language.startsWith("ko")) {
            language = "ko";
        } else if (language.startsWith("ja")) {
            language = "ja";
        }

        return language;
    }

    /**
     * Only en, zh-Hans, ko, ja and System change the locale. Any other value leaves it as it was,
     * but updateConfiguration is still called.
     */
    public static void applyLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        if ("en".equals(language)) {
            configuration.locale = Locale.ENGLISH;
        } else if ("zh-Hans".equals(language)) {
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("ko".equals(language)) {
            configuration.locale = Locale.KOREA;
        } else if ("ja".equals(language)) {
            configuration.locale = Locale.JAPAN;
        } else if ("System".equals(language)) {
            configuration.locale = Locale.getDefault();
        }

        resources.updateConfiguration(configuration, dm);
    }

    /**
     * Locale.toString joins language and country with an underscore, e.g. zh_CN, which is the form
     * normalizeLanguage matches.
     */
    public static String getSystemLanguage() {
        return  Locale.getDefault().toString();
    }

    /**
     * Falls back to 0.0 when the lookup fails; otherwise gives, e.g., Version: 1.2, Release: 12.
     */
    public static String getVersionInfo(Context ctx) {
        String version = "0.0";
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            version = String.format("Version: %s, Release: %s", pInfo.versionName, pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * A connected Ethernet link wins even when another network is active. Otherwise the active
     * network decides, and having no active network leaves unconn.
     */
    public static String getNetworkType(Context context) {
        String network = "unconn";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        info = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (info != null && info.isConnected()) {
            network = "eth";
            return network;
        }

        info = cm.getActiveNetworkInfo();
        if (info != null) {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    String SUBTYPE_3G[] = { "TD-SCDMA", "WCDMA", "CDMA2000" };
                    // For a mobile subtype code not listed below, the subtype name becomes the
                    // result, unless it equals one of the SUBTYPE_3G names ignoring case; e.g.
                    // wcdma yields 3g.
                    network = info.getSubtypeName();
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            network = "2g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                            network = "3g";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            network = "4g";
                            break;
                        default:
                            if (network.equalsIgnoreCase(SUBTYPE_3G[0]) ||
                                    network.equalsIgnoreCase(SUBTYPE_3G[1]) ||
                                    network.equalsIgnoreCase(SUBTYPE_3G[2])) {
                                network = "3g";
                            }
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    network = "wifi";
                    break;
                default:
                    network = "unconn";
            }
        }

        return network;
    }
}
