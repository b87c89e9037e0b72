/*
 * Opens the database through one process-wide helper and exposes a DAO for PREFERENCE rows, which
 * callers use directly for reads and writes. The table is created on first open and again on any
 * version change, and existing rows are kept either way.
 */
package co.rentenor.shell.jsbridge.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Single ORMLite helper for the "rentenor" database at schema version 1. Its only table is
 * PREFERENCE.
 */
public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static DatabaseHelper instance;

    public Dao<Preference, String> preferenceDao;

    private Context context;

    /**
     * The DAO is fetched once here; if getDao throws, the error is printed and preferenceDao stays
     * null.
     */
    private DatabaseHelper(Context context) {
        super(context, "rentenor", null, 1);
        this.context = context;

        try {
            preferenceDao = getDao(Preference.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton does not hold on to a
            // short-lived context such as an Activity that was passed in.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, Preference.class);
        } catch (SQLException e) {
            // ignore
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // An upgrade only adds the table when it is absent; existing columns and data are not
            // changed between versions.
            TableUtils.createTableIfNotExists(connectionSource, Preference.class);
        } catch (SQLException e) {
            // ignore
        }
    }
}
