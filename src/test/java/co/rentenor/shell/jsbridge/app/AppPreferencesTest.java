/*
 * Checks the two write styles of AppPreferences against the rows they leave in the DatabaseHelper
 * preference table. A set call always overwrites. A save call with false as its third argument
 * writes only when the stored value is empty, and it keeps any stored boolean. The row helper
 * reads the stored text straight from the DAO, so the assertions see what is persisted rather than
 * what a getter returns.
 */
package co.rentenor.shell.jsbridge.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.rentenor.shell.jsbridge.a.DatabaseHelper;
import co.rentenor.shell.jsbridge.a.Preference;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Throws a NullPointerException if no row with this id exists, so it is only called after a
     * write to that key.
     */
    private String row(String id) throws Exception {
        return DatabaseHelper.getInstance(context).preferenceDao.queryForId(id).value;
    }

    @Test
    public void setAlwaysWritesAndSaveKeepsAStoredNonEmptyString() throws Exception {
        AppPreferences.setUploadUrl(context, "http://localhost/a");
        AppPreferences.setUploadUrl(context, "http://localhost/b");
        assertEquals("http://localhost/b", row("pref_uploadUrl"));

        // With b already stored, this non-forcing save leaves the row at b.
        AppPreferences.saveUploadUrl(context, "http://localhost/c", false);
        assertEquals("http://localhost/b", row("pref_uploadUrl"));

        // Clearing the row to an empty string is what lets the next non-forcing save write c.
        AppPreferences.setUploadUrl(context, "");
        AppPreferences.saveUploadUrl(context, "http://localhost/c", false);
        assertEquals("http://localhost/c", row("pref_uploadUrl"));
    }

    @Test
    public void saveKeepsAnyStoredBooleanAndTheGetterReadsTheRow() throws Exception {
        AppPreferences.setSwitchLanguageEnabled(context, false);
        // A stored false counts as a value, so this save keeps it.
        AppPreferences.saveSwitchLanguageEnabled(context, true, false);
        assertFalse(AppPreferences.isSwitchLanguageEnabled(context));

        // The row is changed behind AppPreferences' back, so the getter that follows must read the
        // stored value each time to return true.
        Preference pref = DatabaseHelper.getInstance(context).preferenceDao.queryForId("pref_switchLanguageEnabled");
        pref.value = "true";
        DatabaseHelper.getInstance(context).preferenceDao.update(pref);
        assertTrue(AppPreferences.isSwitchLanguageEnabled(context));
    }
}
