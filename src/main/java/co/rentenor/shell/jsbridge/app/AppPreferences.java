/*
 * Stores each app setting as one PREFERENCE row under a fixed "pref_" key and mirrors it in a
 * static field. The text getters query the database only while their cached value is null or
 * empty, whereas the two boolean getters re-read it on every call. Save methods with a force flag
 * skip an existing row unless forced, and text rows are also overwritten when empty. The set
 * methods force the write, and the conf URL and push ID always overwrite. Every method is static
 * synchronized, so each lookup-then-write runs under one class-wide lock.
 */
package co.rentenor.shell.jsbridge.app;

import android.content.Context;
import android.text.TextUtils;

import co.rentenor.shell.jsbridge.a.DatabaseHelper;
import co.rentenor.shell.jsbridge.a.Preference;

import java.sql.SQLException;

public final class AppPreferences {

    /**
     * Caches of the stored values: null until first loaded or saved, and left unchanged by a
     * failed database read.
     */
    private static String confUrl;
    private static String serverAddr;
    private static String uploadUrl;
    private static String appUrl;
    private static String locale;
    private static String webappUuid;
    private static String webappUrl;
    private static boolean actionBarInvisibility;
    private static boolean switchLanguageEnabled;

    private static String pushId;

    /**
     * Because force is true, a stored UUID is always replaced, even by an empty or null one.
     */
    public static final synchronized void setWebappUuid(Context context, String uuid) {
        saveWebappUuid(context, uuid, true);
    }

    /**
     * With force false, a stored non-empty UUID wins: if the row holds "abc", saving "xyz" returns
     * early and the cache is untouched, while a missing or empty row is written.
     */
    @SuppressWarnings("unchecked")
    public static final synchronized void saveWebappUuid(Context context, String uuid, boolean force) {
        try {
            Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_webappUUID");
            if (pref == null) {
                pref = new Preference();
                pref.setId("pref_webappUUID");
            } else if (!TextUtils.isEmpty(pref.value) && !force) {
                // not modify
                return;
            }

            pref.value = uuid;
            // createOrUpdate inserts a new row or updates the one with the same ID, so each key
            // has one row.
            DatabaseHelper.getInstance(context).preferenceDao.createOrUpdate(pref);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // This runs after the try block, so the cache takes the new value even when the query or
        // the write threw.
        webappUuid = uuid;
    }

    @SuppressWarnings("unused")
    public static final synchronized void setActionBarInvisibility(Context context, boolean invisibility) {
        saveActionBarInvisibility(context, invisibility, true);
    }

    /**
     * For the boolean settings, any existing row blocks an unforced save, even one holding
     * "false"; only a missing row is written.
     */
    @SuppressWarnings("unchecked")
    public static final synchronized void saveActionBarInvisibility(Context context,
            boolean invisibility, boolean force) {
        try {
            Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_actionBarInvisibility");
            if (pref == null) {
                pref = new Preference();
                pref.setId("pref_actionBarInvisibility");
            } else if (!force) {
                // not modify
                return;
            }

            // String.valueOf gives "true" or "false", which isActionBarInvisibility turns back
            // with Boolean.parseBoolean.
            pref.value = String.valueOf(invisibility);
            DatabaseHelper.getInstance(context).preferenceDao.createOrUpdate(pref);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        actionBarInvisibility = invisibility;
    }

    public static final synchronized boolean isActionBarInvisibility(Context context) {
        try {
            // The row is re-read on every call, since false is both the default and a real value,
            // so the cache cannot show whether it was loaded.
            Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_actionBarInvisibility");
            if (pref != null) {
                // parseBoolean yields true only for "true" in any letter case; null or any other
                // text yields false.
                actionBarInvisibility = Boolean.parseBoolean(pref.value);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // With no row or a failed query, this returns the last cached value, or false if none was
        // ever set.
        return actionBarInvisibility;
    }

    public static final synchronized String getWebappUuid(Context context) {
        // An empty cache, such as the "" default stored at startup, is reloaded from the database
        // on every call until a non-empty value is cached.
        if (TextUtils.isEmpty(webappUuid)) {
            try {
                Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_webappUUID");
                if (pref != null) {
                    // This may store null or "", and either way the next call queries again.
                    webappUuid = pref.value;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // Returns null when no row exists and nothing was ever saved.
        return webappUuid;
    }

    public static final synchronized void setWebappUrl(Context context, String url) {
        saveWebappUrl(context, url, true);
    }

    @SuppressWarnings("unchecked")
    public static final synchronized void saveWebappUrl(Context context, String url, boolean force) {
        try {
            Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_webappUrl");
            if (pref == null) {
                pref = new Preference();
                pref.setId("pref_webappUrl");
            } else if (!TextUtils.isEmpty(pref.value) && !force) {
                // not modify
                return;
            }

            pref.value = url;
            DatabaseHelper.getInstance(context).preferenceDao.createOrUpdate(pref);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // As in saveWebappUuid, this is reached after a failed write too, but not after the early
        // return.
        webappUrl = url;
    }

    @SuppressWarnings("unused")
    public static final synchronized void setSwitchLanguageEnabled(Context context, boolean enabled) {
        saveSwitchLanguageEnabled(context, enabled, true);
    }

    /**
     * Same rule as saveActionBarInvisibility: an existing row of either value is kept unless
     * forced.
     */
    @SuppressWarnings("unchecked")
    public static final synchronized void saveSwitchLanguageEnabled(Context context,
            boolean enabled, boolean force) {
        try {
            Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_switchLanguageEnabled");
            if (pref == null) {
                pref = new Preference();
                pref.setId("pref_switchLanguageEnabled");
            } else if (!force) {
                // not modify
                return;
            }

            pref.value = String.valueOf(enabled);
            DatabaseHelper.getInstance(context).preferenceDao.createOrUpdate(pref);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        switchLanguageEnabled = enabled;
    }

    /**
     * Once a non-empty address is cached, later calls return it without touching the database, so
     * a row changed through the DAO directly is not seen.
     */
    public static final synchronized String getServerAddr(Context context) {
        if (TextUtils.isEmpty(serverAddr)) {
            try {
                Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_serverAddr");
                if (pref != null) {
                    serverAddr = pref.value;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return serverAddr;
    }

    public static final synchronized void setServerAddr(Context context, String addr) {
        saveServerAddr(context, addr, true);
    }

    /**
     * At startup "" is saved unforced, which keeps any stored address; setServerAddr replaces it.
     */
    @SuppressWarnings("unchecked")
    public static final synchronized void saveServerAddr(Context context, String addr, boolean force) {
        try {
            Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_serverAddr");
            if (pref == null) {
                pref = new Preference();
                pref.setId("pref_serverAddr");
            } else if (!TextUtils.isEmpty(pref.value) && !force) {
                // not modify
                return;
            }

            pref.value = addr;
            DatabaseHelper.getInstance(context).preferenceDao.createOrUpdate(pref);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        serverAddr = addr;
    }

    /**
     * Same lazy load as getServerAddr, for the "pref_appUrl" row.
     */
    public static final synchronized String getAppUrl(Context context) {
        if (TextUtils.isEmpty(appUrl)) {
            try {
                Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_appUrl");
                if (pref != null) {
                    appUrl = pref.value;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return appUrl;
    }

    public static final synchronized void setAppUrl(Context context, String url) {
        saveAppUrl(context, url, true);
    }

    @SuppressWarnings("unchecked")
    public static final synchronized void saveAppUrl(Context context, String url, boolean force) {
        try {
            Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_appUrl");
            if (pref == null) {
                pref = new Preference();
                pref.setId("pref_appUrl");
            } else if (!TextUtils.isEmpty(pref.value) && !force) {
                // not modify
                return;
            }

            pref.value = url;
            DatabaseHelper.getInstance(context).preferenceDao.createOrUpdate(pref);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        appUrl = url;
    }

    /**
     * The cache stays empty and the query repeats while the row holds "" or does not exist.
     */
    public static final synchronized String getUploadUrl(Context context) {
        if (TextUtils.isEmpty(uploadUrl)) {
            try {
                Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_uploadUrl");
                if (pref != null) {
                    uploadUrl = pref.value;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return uploadUrl;
    }

    public static final synchronized void setUploadUrl(Context context, String url) {
        saveUploadUrl(context, url, true);
    }

    @SuppressWarnings("unchecked")
    public static final synchronized void saveUploadUrl(Context context, String url, boolean force) {
        try {
            Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_uploadUrl");
            if (pref == null) {
                pref = new Preference();
                pref.setId("pref_uploadUrl");
            } else if (!TextUtils.isEmpty(pref.value) && !force) {
                // not modify
                return;
            }

            pref.value = url;
            DatabaseHelper.getInstance(context).preferenceDao.createOrUpdate(pref);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        uploadUrl = url;
    }

    /**
     * Startup stores "System" when the row is missing or empty, so this returns "System" until
     * setLocale writes another value.
     */
    public static final synchronized String getLocale(Context context) {
        if (TextUtils.isEmpty(locale)) {
            try {
                Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_locale");
                if (pref != null) {
                    locale = pref.value;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return locale;
    }

    public static final synchronized void setLocale(Context context, String lc) {
        saveLocale(context, lc, true);
    }

    @SuppressWarnings("unchecked")
    public static final synchronized void saveLocale(Context context, String lc, boolean force) {
        try {
            Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_locale");
            if (pref == null) {
                pref = new Preference();
                pref.setId("pref_locale");
            } else if (!TextUtils.isEmpty(pref.value) && !force) {
                // not modify
                return;
            }

            pref.value = lc;
            DatabaseHelper.getInstance(context).preferenceDao.createOrUpdate(pref);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        locale = lc;
    }

    /**
     * Like isActionBarInvisibility, this reads the row on every call and falls back to the cached
     * flag.
     */
    public static final synchronized boolean isSwitchLanguageEnabled(Context context) {
        try {
            Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_switchLanguageEnabled");
            if (pref != null) {
                switchLanguageEnabled = Boolean.parseBoolean(pref.value);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return switchLanguageEnabled;
    }

    /**
     * App.onCreate stores no default for this key, so null comes back until setConfUrl stores a
     * value or a row already exists.
     */
    public static final synchronized String getConfUrl(Context context) {
        if (TextUtils.isEmpty(confUrl)) {
            try {
                Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_confUrl");
                if (pref != null) {
                    confUrl = pref.value;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return confUrl;
    }

    public static final synchronized void setConfUrl(Context context, String url) {
        saveConfUrl(context, url);
    }

    /**
     * There is no force flag and no emptiness check: any existing value, including an empty one,
     * is replaced.
     */
    @SuppressWarnings("unchecked")
    private static final synchronized void saveConfUrl(Context context, String url) {
        try {
            Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_confUrl");
            if (pref == null) {
                pref = new Preference();
                pref.setId("pref_confUrl");
            }

            pref.value = url;
            DatabaseHelper.getInstance(context).preferenceDao.createOrUpdate(pref);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        confUrl = url;
    }

    public static synchronized void setPushId(Context context, String id) {
        savePushId(context, id);
    }

    /**
     * Returns null until an ID is saved or found in a row; a cached non-empty ID is reused without
     * a query.
     */
    public static synchronized String getPushId(Context context) {
        if (TextUtils.isEmpty(pushId)) {
            try {
                Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_pushId");
                if (pref != null) {
                    pushId = pref.value;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return pushId;
    }

    /**
     * Writes the row whether or not one exists, then caches the id even if the write failed.
     */
    @SuppressWarnings("unchecked")
    private static synchronized void savePushId(Context context, String id) {
        try {
            Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_pushId");
            if (pref == null) {
                pref = new Preference();
                pref.setId("pref_pushId");
            }

            pref.value = id;
            DatabaseHelper.getInstance(context).preferenceDao.createOrUpdate(pref);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        pushId = id;
    }
}
