package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's Join: an INNER JOIN of another model's table, completed by on.
 */
public final class Join {

    private final From from;

    private final String tableName;

    Join(From from, Class<? extends Model> table) {
        this.from = from;
        this.tableName = Cache.getTableInfo(table).getTableName();
    }

    public From on(String constraint) {
        from.addJoin(" INNER JOIN " + tableName + " ON " + constraint);
        return from;
    }
}
