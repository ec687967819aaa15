// Stand-in for ActiveAndroid (an Android ORM that isn't served): holds the application context, the
// database and the table layout of each Model class.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Cache {

    static final String DEFAULT_DB_NAME = "Application.db";

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, TableInfo> tableInfos = new HashMap<Class<?>, TableInfo>();
    private static final Set<String> createdTables = new HashSet<String>();

    private Cache() {
    }

    static synchronized void initialize(Context ctx) {
        dispose();
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        helper = new SQLiteOpenHelper(context, DEFAULT_DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created on first use of each Model class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    static synchronized void dispose() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        context = null;
        createdTables.clear();
    }


    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(context) has not run");
        }
        return helper.getWritableDatabase();
    }

    static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = tableInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            tableInfos.put(type, info);
        }
        return info;
    }

    /** The database, with the table of the given Model class created when it is missing. */
    static synchronized SQLiteDatabase openDatabase(TableInfo info) {
        SQLiteDatabase db = openDatabase();
        if (!createdTables.contains(info.getTableName())) {
            for (String sql : info.getCreateStatements()) {
                db.execSQL(sql);
            }
            createdTables.add(info.getTableName());
        }
        return db;
    }
}
