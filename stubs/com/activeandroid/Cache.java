package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ActiveAndroid's Cache: holds the app's database, which the Application opens with
 * initialize, and creates each Model class's table the first time that class is used.
 */
public final class Cache {

    private static final String DATABASE_NAME = "melrenor.db";

    private static SQLiteOpenHelper openHelper;

    private static final Map<Class<? extends Model>, TableInfo> tables = new HashMap<>();

    private Cache() {
    }

    /**
     * Called once as the Application starts. A later call (a new Application in the same process)
     * closes the old database and opens the one of the new context.
     */
    public static synchronized void initialize(Context context) {
        if (openHelper != null)
            openHelper.close();
        tables.clear();
        openHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created per model class in getTableInfo.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase openDatabase() {
        return openHelper.getWritableDatabase();
    }

    /**
     * Reads the class's columns once and creates its table (if the database lacks it) on that
     * first use.
     */
    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo table = tables.get(type);
        if (table == null) {
            table = new TableInfo(type);
            table.createTable(openDatabase());
            tables.put(type, table);
        }
        return table;
    }
}
