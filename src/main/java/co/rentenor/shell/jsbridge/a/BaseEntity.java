/*
 * Base for ORMLite rows whose string ID column is the primary key; equality is decided by that
 * key.
 */
package co.rentenor.shell.jsbridge.a;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {

    protected BaseEntity(){
    }

    @DatabaseField(columnName = "ID", id = true)
    protected String id;

    public final void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // A null ID makes an entity equal to nothing, not even itself; otherwise the two IDs must
        // match.
        if (!(o instanceof BaseEntity) || id == null) return false;
        BaseEntity be = (BaseEntity) o;
        return id.equals(be.id);
    }
}
