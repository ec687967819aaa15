// Stand-in for ActiveAndroid (an Android ORM that isn't served): base class of a stored row. Fields
// marked @Column are written to the table named by @Table; the row id is kept apart.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.util.List;

public abstract class Model {

    /** The row id, null until saved or loaded. Transient so JSON conversions leave it out. */
    private transient Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    /** Inserts the row, or updates it when it has been saved or loaded before; returns the row id. */
    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase(info);
        ContentValues values = info.toValues(this);
        if (mId == null) {
            mId = db.insert(info.getTableName(), null, values);
        } else {
            db.update(info.getTableName(), values, info.getIdName() + " = ?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = Cache.getTableInfo(getClass());
        Cache.openDatabase(info).delete(info.getTableName(), info.getIdName() + " = ?",
                new String[]{String.valueOf(mId)});
    }

    /** The rows of another Model class whose foreign-key column points at this row. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + " = ?", getId()).execute();
    }

    final void loadFromCursor(Cursor cursor) {
        TableInfo info = Cache.getTableInfo(getClass());
        int idIndex = cursor.getColumnIndex(info.getIdName());
        if (idIndex >= 0) {
            mId = cursor.getLong(idIndex);
        }
        info.fill(this, cursor);
    }

    static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(Cache.getTableInfo(type).getIdName() + " = ?", id).executeSingle();
    }

    /** Two models are equal when they are the same stored row of the same table. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Model) || mId == null) {
            return false;
        }
        Model other = (Model) obj;
        return mId.equals(other.mId) && Cache.getTableInfo(getClass()).getTableName()
                .equals(Cache.getTableInfo(other.getClass()).getTableName());
    }

    @Override
    public int hashCode() {
        return mId == null ? System.identityHashCode(this)
                : 31 * Cache.getTableInfo(getClass()).getTableName().hashCode() + mId.hashCode();
    }
}
