/*
 * One key/value row of PREFERENCE, keyed by the inherited ID and holding its value as text.
 */
package co.rentenor.shell.jsbridge.a;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PREFERENCE")
public class Preference extends BaseEntity {

    @DatabaseField(columnName = "VALUE")
    public String value;

}
