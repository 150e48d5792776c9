package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for ActiveAndroid's table mapping: the table of a Model class is named after the class,
 * keeps the row id in the "Id" column and has one column for each @Column field. Text fields are
 * TEXT; int, boolean and Model fields are INTEGER (a Model field holds the referenced row's id).
 */
public final class TableInfo {

    public static final String ID_COLUMN = "Id";

    private final String tableName;

    private final Map<Field, String> columns = new LinkedHashMap<>();

    TableInfo(Class<? extends Model> type) {
        tableName = type.getSimpleName();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    columns.put(field, column.name().length() != 0 ? column.name() : field.getName());
                }
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Each @Column field with its column name.
     */
    Map<Field, String> getColumns() {
        return columns;
    }

    void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<Field, String> column : columns.entrySet()) {
            Column annotation = column.getKey().getAnnotation(Column.class);
            sql.append(", ").append(column.getValue()).append(' ').append(sqlType(column.getKey().getType()));
            if (annotation.notNull())
                sql.append(" NOT NULL");
            if (annotation.unique())
                sql.append(" UNIQUE ON CONFLICT ").append(annotation.onUniqueConflict().name());
        }
        db.execSQL(sql.append(')').toString());

        for (Map.Entry<Field, String> column : columns.entrySet()) {
            if (column.getKey().getAnnotation(Column.class).index())
                db.execSQL("CREATE INDEX IF NOT EXISTS index_" + tableName + "_" + column.getValue()
                        + " ON " + tableName + " (" + column.getValue() + ")");
        }
    }

    private static String sqlType(Class<?> fieldType) {
        if (fieldType == String.class)
            return "TEXT";
        if (fieldType == int.class || fieldType == boolean.class || Model.class.isAssignableFrom(fieldType))
            return "INTEGER";
        throw new IllegalArgumentException("No column type for " + fieldType.getName());
    }
}
