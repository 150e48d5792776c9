package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Stand-in for ActiveAndroid's Select: starts a query over a Model class's table. With no columns
 * given it selects every column of that table.
 */
public final class Select {

    private final String[] columns;

    public Select(String... columns) {
        this.columns = columns;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, columns);
    }
}
