/*
 * A query runs on Cache's database, and each row it returns becomes a new instance of the model
 * class filled by loadFromCursor.
 */
package com.activeandroid.query;

import android.database.Cursor;
import android.text.TextUtils;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's From: the SELECT that Select starts, built clause by clause. The
 * where arguments, the limit and the offset are bound as parameters, so toSql returns the
 * statement with a "?" for each of them.
 */
public final class From {

    private final Class<? extends Model> type;

    private final String tableName;

    private final String columns;

    private final StringBuilder joins = new StringBuilder();

    private String where;

    private final List<String> whereArgs = new ArrayList<>();

    private String limit;

    private String offset;

    From(Class<? extends Model> type, String[] columns) {
        this.type = type;
        this.tableName = Cache.getTableInfo(type).getTableName();
        // With no columns given, only this table's columns are read, even after a join, where a
        // bare "*" would also return the joined table's.
        this.columns = columns.length == 0 ? tableName + ".*" : TextUtils.join(", ", columns);
    }

    public Join innerJoin(Class<? extends Model> table) {
        return new Join(this, table);
    }

    void addJoin(String join) {
        joins.append(join);
    }

    public From where(String clause, Object... args) {
        where = clause;
        for (Object arg : args)
            whereArgs.add(String.valueOf(arg));
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public From offset(int offset) {
        this.offset = String.valueOf(offset);
        return this;
    }

    public String toSql() {
        String sql = "SELECT " + columns + fromClause();
        if (limit != null)
            sql += " LIMIT ?";
        if (offset != null)
            sql += " OFFSET ?";
        return sql;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> rows = new ArrayList<>();
        Cursor cursor = Cache.openDatabase().rawQuery(toSql(), args());
        try {
            while (cursor.moveToNext()) {
                T row = (T) type.getDeclaredConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * The first row, or null when none matches.
     */
    public <T extends Model> T executeSingle() {
        limit(1);
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public boolean exists() {
        Cursor cursor = Cache.openDatabase().rawQuery(toSql(), args());
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Counts every row the joins and where clause match; limit and offset bound the rows a query
     * returns, not this count.
     */
    public int count() {
        Cursor cursor = Cache.openDatabase().rawQuery("SELECT COUNT(*)" + fromClause(),
                whereArgs.toArray(new String[0]));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private String fromClause() {
        return " FROM " + tableName + joins + (where != null ? " WHERE " + where : "");
    }

    private String[] args() {
        List<String> args = new ArrayList<>(whereArgs);
        if (limit != null)
            args.add(limit);
        if (offset != null)
            args.add(offset);
        return args.toArray(new String[0]);
    }
}
