package com.evlevio.nfc.DB.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The NFC module's database. open() before the other calls, close() after.
 */
public class DatabaseHelper {
    private static final String NAME = "evlevio_nfc.db";
    private static final int VERSION = 1;

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), NAME, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE tt_namecard (" + NameCardColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + NameCardColumns.NAME + " TEXT, " + NameCardColumns.PHOTO + " BLOB, "
                        + NameCardColumns.COMPANY + " TEXT, " + NameCardColumns.POSITION + " TEXT, "
                        + NameCardColumns.MOBILE + " TEXT, " + NameCardColumns.TELEPHONE + " TEXT, "
                        + NameCardColumns.EMAIL + " TEXT, " + NameCardColumns.ADDRESS + " TEXT, "
                        + NameCardColumns.FAX + " TEXT, " + NameCardColumns.WEBSITE + " TEXT, "
                        + NameCardColumns.POSTCODE + " TEXT, " + NameCardColumns.REMARK + " TEXT, "
                        + NameCardColumns.TYPE + " INTEGER, " + NameCardColumns.STATUS + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void open() {
        if (db == null || !db.isOpen())
            db = helper.getWritableDatabase();
    }

    public synchronized void close() {
        helper.close();
        db = null;
    }

    public long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        return db.update(table, values, where, whereArgs);
    }

    public int delete(String table, String where, String[] whereArgs) {
        return db.delete(table, where, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }
}
