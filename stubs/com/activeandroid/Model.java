package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Stand-in for ActiveAndroid's Model: one row of the table named after the subclass (see
 * TableInfo). save() inserts the row the first time and updates it by its id afterwards.
 */
public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Returns the row id. A unique column declared with ConflictAction.REPLACE makes the insert
     * replace the row that holds the same value.
     */
    public final Long save() {
        TableInfo table = Cache.getTableInfo(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, String> column : table.getColumns().entrySet()) {
                Object value = column.getKey().get(this);
                if (value == null)
                    values.putNull(column.getValue());
                else if (value instanceof Model)
                    values.put(column.getValue(), ((Model) value).getId());
                else if (value instanceof Boolean)
                    values.put(column.getValue(), (Boolean) value ? 1 : 0);
                else if (value instanceof Integer)
                    values.put(column.getValue(), (Integer) value);
                else
                    values.put(column.getValue(), (String) value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }

        SQLiteDatabase db = Cache.openDatabase();
        if (mId == null)
            mId = db.insertOrThrow(table.getTableName(), null, values);
        else
            db.update(table.getTableName(), values, TableInfo.ID_COLUMN + " = ?", new String[]{mId.toString()});
        return mId;
    }

    /**
     * Removes the row; saving this object again inserts a new one.
     */
    public final void delete() {
        TableInfo table = Cache.getTableInfo(getClass());
        Cache.openDatabase().delete(table.getTableName(), TableInfo.ID_COLUMN + " = ?", new String[]{String.valueOf(mId)});
        mId = null;
    }

    /**
     * Two objects are the same row when they are of one table and hold one saved id, so a row read
     * again from the database matches the object a list already holds.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Model) || mId == null)
            return this == obj;
        Model other = (Model) obj;
        return getClass() == other.getClass() && mId.equals(other.mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? System.identityHashCode(this) : 31 * getClass().hashCode() + mId.hashCode();
    }

    /**
     * Fills the fields from the cursor's current row; columns the cursor lacks, and NULLs, leave
     * a field as it is. A Model field is loaded from the row its id points to.
     */
    @SuppressWarnings("unchecked")
    public final void loadFromCursor(Cursor cursor) {
        TableInfo table = Cache.getTableInfo(getClass());
        int idIndex = cursor.getColumnIndex(TableInfo.ID_COLUMN);
        if (idIndex >= 0)
            mId = cursor.getLong(idIndex);
        try {
            for (Map.Entry<Field, String> column : table.getColumns().entrySet()) {
                int index = cursor.getColumnIndex(column.getValue());
                if (index < 0 || cursor.isNull(index))
                    continue;
                Field field = column.getKey();
                Class<?> type = field.getType();
                if (type == String.class)
                    field.set(this, cursor.getString(index));
                else if (type == int.class)
                    field.setInt(this, cursor.getInt(index));
                else if (type == boolean.class)
                    field.setBoolean(this, cursor.getInt(index) != 0);
                else
                    field.set(this, new Select().from((Class<? extends Model>) type)
                            .where(TableInfo.ID_COLUMN + " = ?", cursor.getLong(index))
                            .executeSingle());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
