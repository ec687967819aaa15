/*
 * Lazily created singleton SQLiteOpenHelper for the exception cache database, holding one table of
 * insertion time and payload text. getInstance returns null if construction throws, so callers
 * must cope with null. Upgrades leave the existing schema as it is.
 */
package com.cn21.ued.apm.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ExceptionDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "uedapmexception.db";
	private static final int DB_VERSION = 4;
	private static ExceptionDbHelper instance;

	public static ExceptionDbHelper getInstance(final Context context) {
		try {
			if (instance == null) {
				instance = new ExceptionDbHelper(context);
			}
		} catch (Exception exception) {
			instance = null;
		}
		return instance;
	}

	private ExceptionDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		try {
			// The "if not exists" clause keeps the statement harmless when the table is already
			// there.
			db.execSQL("CREATE TABLE if not exists exception_cache (insertTime datetime, insertData VARCHAR);");
		} catch (Exception e) {
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
