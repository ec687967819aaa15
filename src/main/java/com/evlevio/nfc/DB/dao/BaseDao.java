/*
 * Keeps one lazily created DatabaseHelper in a static field shared by all DAO subclasses;
 * getDatabase must run once before clearAllData or insert, which read the field directly.
 */
package com.evlevio.nfc.DB.dao;

import android.content.ContentValues;
import android.content.Context;

import com.evlevio.nfc.DB.core.DatabaseHelper;

public class BaseDao {

	protected static DatabaseHelper database = null;

	public static DatabaseHelper getDatabase(Context context) {
		// Created only on the first call; contexts passed later are ignored.
		if (database == null) {
			database = new DatabaseHelper(context);
		}
		return database;
	}

	public static void clearAllData() {
		database.delete("tt_mydata", null, null);
		database.delete("tt_meeting", null, null);
		database.delete("tt_mymode", null, null);
	}

	public static long insert(String tableName, ContentValues value) {
		return database.insert(tableName, value);
	}

}
