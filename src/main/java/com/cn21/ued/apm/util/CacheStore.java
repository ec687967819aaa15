/*
 * Buffers monitoring data in SQLite tables and later turns it into reports. Every row in these
 * tables holds a local insert timestamp and one text payload. Insert methods append rows,
 * delete-old methods prune rows older than seven days, and query/take methods read a batch, join
 * the payloads and delete what they read. Upload methods encrypt, encode and post a batch, then
 * act on the server's response code. reportCacheRecords bundles common_cache with six drained
 * tables into one package_cache row, which uploadAllPackageRecords sends. UedApplicaionData holds
 * the shared state: sid gates most reads, key encrypts payloads, and productId and publicKey are
 * cached there.
 */
package com.cn21.ued.apm.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.metrics.DeviceInfo;
import com.cn21.ued.apm.report.event.ReportUtils;

import org.json.JSONObject;

/**
 * Every member is static and the class keeps no state of its own. The state that calls share is
 * the database, plus the UedApplicaionData fields that several methods read and overwrite.
 */
public class CacheStore {
	/**
	 * Tag passed to Logger2 for this class's debug messages. It is built from the fully qualified
	 * class name.
	 */
	private static final String logTag = CacheStore.class.getName();

	/**
	 * Appends one row to package_cache. The first value is SQLite's local-time datetime text and
	 * the second is the payload, bound as a parameter. The statement names no columns, so it works
	 * only while the table has exactly these two columns in this order. A null __db falls back to
	 * the helper's shared database. Any failure is reduced to a debug log, and the caller gets no
	 * signal that nothing was stored.
	 */
	public static void insertPackageRecord(Context context, String insertPackageData, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			db.execSQL("insert into package_cache values(datetime('now','localtime'),?)",
					new String[] { insertPackageData });
			// Logs the entire package payload at debug level. Large packages produce equally large
			// log lines.
			Logger2.logDebug("数据", insertPackageData + "");
		} catch (Exception e) {
			Logger2.logDebug(logTag, "insertPackageRecord出错");
		}
	}

	/**
	 * Same two-column append into ubueown_cache. The rows wait there until queryUbueownCache or
	 * takeUbueownCache drains them, deleteOldUbueownRecords prunes them, or reportCacheRecords
	 * clears the table when no common header exists.
	 */
	public static void insertUbueownRecord(Context context, String insertUBInfoData, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			db.execSQL("insert into ubueown_cache values(datetime('now','localtime'),?)",
					new String[] { insertUBInfoData });
		} catch (Exception e) {
			Logger2.logDebug(logTag, "insertUbueownRecord出错");
		}
	}

	/** 流量占比 录入 */
	public static void insertTrafficInfoownRecord(Context context, String insertUBInfoData, SQLiteDatabase __db) {
		// Appends a traffic-share payload to trafficinfoown_cache. Both readers of this table join
		// its rows with a single newline, while most other own tables use a blank line between
		// rows.
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			db.execSQL("insert into trafficinfoown_cache values(datetime('now','localtime'),?)",
					new String[] { insertUBInfoData });
		} catch (Exception e) {
			Logger2.logDebug(logTag, "insertTrafficInfoownRecord出错");
		}
	}
	
	/** fps 录入 */
	public static void insertFpsownRecord(Context context, String insertUBInfoData, SQLiteDatabase __db) {
		// Appends an fps payload to fpsown_cache. takeFpsownCache and queryFpsownCache read these
		// rows back by column position 1, so the payload must stay the second column.
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			db.execSQL("insert into fpsown_cache values(datetime('now','localtime'),?)",
					new String[] { insertUBInfoData });
		} catch (Exception e) {
			Logger2.logDebug(logTag, "insertFpsownRecord出错");
		}
	}
	/**
	 * Appends to blockown_cache. reportCacheRecords places this table's drained text in the fifth
	 * tab-separated section of a package.
	 */
	public static void insertBlockownRecord(Context context, String insertUBInfoData, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			db.execSQL("insert into blockown_cache values(datetime('now','localtime'),?)",
					new String[] { insertUBInfoData });
		} catch (Exception e) {
			Logger2.logDebug(logTag, "insertblockownRecord出错");
		}
	}
	
	/**
	 * Appends to httpown_cache. This table is separate from http_cache, which uploadAllHttpRecords
	 * posts on its own.
	 */
	public static void insertHttpownRecord(Context context, String insertUBInfoData, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			db.execSQL("insert into httpown_cache values(datetime('now','localtime'),?)",
					new String[] { insertUBInfoData });
		} catch (Exception e) {
			Logger2.logDebug(logTag, "insertHttpownRecord出错");
		}
	}
	/**
	 * Appends to customeventown_cache. Do not confuse it with customevent_cache, which
	 * uploadAllCustomEventRecords sends directly.
	 */
	public static void insertCustomeventownRecord(Context context, String insertUBInfoData, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			db.execSQL("insert into customeventown_cache values(datetime('now','localtime'),?)",
					new String[] { insertUBInfoData });
		} catch (Exception e) {
			Logger2.logDebug(logTag, "insertCustomeventownRecord出错");
		}
	}
	
	
	
	
	
	
	/**
	 * Appends to network_cache. reportCacheRecords never drains this table into a package; it only
	 * clears it when the common header is blank. queryNetworkCache is its reader.
	 */
	public static void insertNetworkRecord(Context context, String insertUBInfoData, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			db.execSQL("insert into network_cache values(datetime('now','localtime'),?)",
					new String[] { insertUBInfoData });
		} catch (Exception e) {
			Logger2.logDebug(logTag, "insertNetworkRecord出错");
		}
	}

	/**
	 * Keeps common_cache at exactly one row by deleting everything before inserting. The order
	 * matters: selectCommonRecord accepts the table only when it holds exactly one row, and
	 * returns an empty string otherwise. The two statements run separately, so an insert that
	 * fails after the delete leaves the table empty until the next successful update.
	 */
	public static void updateCommonRecord(Context context, String common, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			db.execSQL("delete from common_cache");
			db.execSQL("insert into common_cache values(datetime('now','localtime'),?)", new String[] { common });
		} catch (Exception e) {
			Logger2.logDebug(logTag, "updateCommon出错");
		}
	}

	/**
	 * Stores a page mark and its status in page_info by column name. The __db argument is not
	 * consulted; the helper's readable database is always used. No check for an existing pageMark
	 * is made here; isPageMarkRecorded is the lookup available to callers.
	 */
	public static void insertPageInfoRecord(Context context, String pagemark, String status, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			db.execSQL("insert into page_info(pageMark,status) values(?,?)", new String[] { pagemark, status });
		} catch (Exception e) {
			Logger2.logDebug(logTag, "insertSSRecord出错");
		}
	}

	/**
	 * Removes trafficinfoown_cache rows whose insertTime text sorts before SQLite's
	 * datetime('now','-7 day'). Both sides use the 'YYYY-MM-DD HH:MM:SS' form, so the less-than
	 * comparison on text orders them by time.
	 */
	public static void deleteOldTrafficinfoownRecords(Context context, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			Logger2.logDebug(logTag, "删除trafficinfoown老数据");
			
			db.execSQL("delete from trafficinfoown_cache where insertTime < datetime('now','-7 day') ");
		} catch (Exception e) {
			Logger2.logDebug(logTag, "deleteTrafficinfoown出错");
		}
	}
	
	/**
	 * Seven-day prune for fpsown_cache, using the same text comparison against datetime('now','-7
	 * day').
	 */
	public static void deleteOldFpsownRecords(Context context, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			Logger2.logDebug(logTag, "删除Fpsown老数据");
			
			db.execSQL("delete from fpsown_cache where insertTime < datetime('now','-7 day') ");
		} catch (Exception e) {
			Logger2.logDebug(logTag, "deleteFpsown出错");
		}
	}

	/**
	 * Seven-day prune for ubueown_cache. Rows already drained by a query or take method are gone
	 * anyway, so this only affects rows that were never reported.
	 */
	public static void deleteOldUbueownRecords(Context context, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			Logger2.logDebug(logTag, "删除Ubueown老数据");
			db.execSQL("delete from ubueown_cache where insertTime < datetime('now','-7 day') ");
		} catch (Exception e) {
			Logger2.logDebug(logTag, "deleteUbueown出错");
		}
	}
	
	/**
	 * Seven-day prune for httpown_cache, with the same cutoff expression as the other delete-old
	 * methods.
	 */
	public static void deleteOldHttpownRecords(Context context, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			Logger2.logDebug(logTag, "删除http own老数据");
			db.execSQL("delete from httpown_cache where insertTime < datetime('now','-7 day') ");
		} catch (Exception e) {
			Logger2.logDebug(logTag, "deleteHttpown出错");
		}
	}

	/**
	 * Seven-day prune for blockown_cache. Failures are logged and swallowed, like every other
	 * prune.
	 */
	public static void deleteOldBlockownRecords(Context context, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			Logger2.logDebug(logTag, "删除http own老数据");
			db.execSQL("delete from blockown_cache where insertTime < datetime('now','-7 day') ");
		} catch (Exception e) {
			Logger2.logDebug(logTag, "deleteBlockown出错");
		}
	}

	/**
	 * Seven-day prune for customeventown_cache, using the same datetime('now','-7 day') cutoff.
	 */
	public static void deleteOldCustomeventownRecords(Context context, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			Logger2.logDebug(logTag, "删除Customown老数据");
			db.execSQL("delete from customeventown_cache where insertTime < datetime('now','-7 day') ");
		} catch (Exception e) {
			Logger2.logDebug(logTag, "deleteCustomown出错");
		}
	}
	
	/**
	 * Seven-day prune for ub_cache, the table that uploadAllUbRecords posts in batches of twenty.
	 * Rows the server never accepts are removed here once they age out.
	 */
	public static void deleteOldUbRecords(Context context, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			Logger2.logDebug(logTag, "删除UB老数据");
			db.execSQL("delete from ub_cache where insertTime < datetime('now','-7 day') ");
		} catch (Exception e) {
			Logger2.logDebug(logTag, "deleteUBRecord出错");
		}
	}

	/**
	 * Seven-day prune for ue_cache, whose rows uploadAllUeRecords posts.
	 */
	public static void deleteOldUeRecords(Context context, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			Logger2.logDebug(logTag, "删除UE老数据");
			db.execSQL("delete from ue_cache where insertTime < datetime('now','-7 day') ");
		} catch (Exception e) {
			Logger2.logDebug(logTag, "deleteUERecord出错");
		}
	}
	
	/**
	 * Seven-day prune for http_cache, whose rows uploadAllHttpRecords posts.
	 */
	public static void deleteOldHttpRecords(Context context, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			Logger2.logDebug(logTag, "删除http老数据");
			db.execSQL("delete from http_cache where insertTime < datetime('now','-7 day') ");
		} catch (Exception e) {
			Logger2.logDebug(logTag, "deleteHTTPRecord出错");
		}
	}

	/**
	 * Seven-day prune for customevent_cache, whose rows uploadAllCustomEventRecords posts.
	 */
	public static void deleteOldCustomeventRecords(Context context, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			Logger2.logDebug(logTag, "删除CUSTOM老数据");
			db.execSQL("delete from customevent_cache where insertTime < datetime('now','-7 day') ");
		} catch (Exception e) {
			Logger2.logDebug(logTag, "deleteCUSTOMRecord出错");
		}
	}
	
	
	/**
	 * Returns true when at least one page_info row has the given pageMark. It returns false when
	 * none match or the query throws, so an error looks the same as "not recorded". Like
	 * insertPageInfoRecord, it ignores __db. The finally block closes the cursor on both the early
	 * true return and the fall-through.
	 */
	public static boolean isPageMarkRecorded(Context context, String pageMark, SQLiteDatabase __db) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = null;
			db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			cursor = db.rawQuery("select * from page_info where pageMark = ?", new String[] { pageMark });
			if (cursor != null && cursor.getCount() > 0)
				return true;
		} catch (Exception ex) {
			Logger2.logDebug(logTag, "IsPMRecord出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return false;
	}

	/**
	 * Returns the stored common header, or an empty string when common_cache does not hold exactly
	 * one row. It also returns an empty string when UedApplicaionData.sid is blank, even if a row
	 * exists. If the query throws, the result stays null. reportCacheRecords treats a blank result
	 * as the signal to discard buffered own data rather than package it.
	 */
	private static String selectCommonRecord(Context context, SQLiteDatabase __db) {
		Cursor cursor = null;
		String common = null;
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from common_cache", null);
			if (cursor.getCount() == 1) {
				cursor.moveToFirst();
				if (!CommonUtils.isBlank(UedApplicaionData.sid))
					common = cursor.getString(cursor.getColumnIndex("insertData"));
				else
					common = "";
			} else
				common = "";
		} catch (Exception ex) {
			Logger2.logDebug(logTag, "selectCommonRecord出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return common;
	}

	
	/** 上报 流量占比数据 */
	public static String queryTrafficinfoownCache(Context context, SQLiteDatabase __db) {
		// Drains up to twenty trafficinfoown_cache rows into one newline-joined string and deletes
		// those rows. It returns an empty string for an empty table or a blank sid; in both cases
		// the rows are left in place.
		StringBuilder result = new StringBuilder("");
		String str = "";
		Cursor cursor = null;
		Logger2.logDebug(logTag, "查询 数据库 trafficinfoown_cache own数据。");
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			// limit 20 caps one call at twenty rows. Any further rows stay for later calls.
			cursor = db.rawQuery("select * from trafficinfoown_cache limit 20", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "trafficinfoown_cache 数据库共有数据" + cursor.getCount() + "条");

			// Calling moveToFirst on an empty result leaves the cursor past the end. That makes
			// isAfterLast the empty-table test here.
			if (cursor.isAfterLast())
				return str;
			if (!CommonUtils.isBlank(UedApplicaionData.sid)) {
				// 获取全部
				StringBuilder sids = new StringBuilder();
				do {
					// Column 1 is the payload, after insertTime. Every row gets a trailing newline
					// and the substring drops the last one. For example, rows "a" and "b" give
					// "a\nb\n", which becomes "a\nb".
					sids.append(cursor.getString(1)).append("\n");
					cursor.moveToNext();
				} while (!cursor.isAfterLast());

				result.append(sids.toString().substring(0, sids.toString().length() - 1));

				// 删除
				for (int i = 0; i < cursor.getCount(); i++) {
					Logger2.logDebug(logTag,
							"删除 trafficinfoown_cache 数据库数据，共" + cursor.getCount() + "条数据，这是第" + i + "条数据；");
					// Runs once per row read. Each pass deletes rows whose insertTime equals the
					// value returned by one limit-1 subquery and whose insertData equals the value
					// returned by the other. Rows with identical time and data go out together in
					// one pass, and later passes then remove further head rows. With three rows
					// read, three head-of-table deletes are issued.
					db.execSQL("delete from trafficinfoown_cache where insertTime in "
							+ "(select insertTime from trafficinfoown_cache limit 1)" + " and insertData in "
							+ "(select insertData from trafficinfoown_cache limit 1)");
				}
				// str is assigned only after all deletes finish. An exception part-way through
				// therefore returns the empty string even though some rows may already be deleted.
				str = result.toString();
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "查询 数据库 trafficinfoown_cache 数据出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return str;
	}
	
	/** 上报 fps 数据 */
	public static String queryFpsownCache(Context context, SQLiteDatabase __db) {
		// Same twenty-row drain as queryTrafficinfoownCache, but rows are separated by a blank
		// line. Since "\n\n" is two characters, length - 2 strips the final pair: "a" and "b"
		// become "a\n\nb".
		StringBuilder result = new StringBuilder("");
		String str = "";
		Cursor cursor = null;
		Logger2.logDebug(logTag, "查询 数据库 fps own数据。");
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from fpsown_cache limit 20", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "FPS own 数据库共有数据" + cursor.getCount() + "条");

			if (cursor.isAfterLast())
				return str;
			if (!CommonUtils.isBlank(UedApplicaionData.sid)) {
				// 获取全部
				StringBuilder sids = new StringBuilder();
				do {
					sids.append(cursor.getString(1)).append("\n\n");
					cursor.moveToNext();
				} while (!cursor.isAfterLast());

				result.append(sids.toString().substring(0, sids.toString().length() - 2));

				// 删除
				for (int i = 0; i < cursor.getCount(); i++) {
					Logger2.logDebug(logTag,
							"删除 fpsown_cache 数据库数据，共" + cursor.getCount() + "条数据，这是第" + i + "条数据；");
					db.execSQL("delete from fpsown_cache where insertTime in "
							+ "(select insertTime from fpsown_cache limit 1)" + " and insertData in "
							+ "(select insertData from fpsown_cache limit 1)");
				}
				str = result.toString();
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "查询 数据库 fps own数据出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return str;
	}

	/** 上报 ubueown 数据 */
	public static String queryUbueownCache(Context context, SQLiteDatabase __db) {
		// Twenty-row drain of ubueown_cache with blank-line separators and per-row deletes. A
		// blank sid or an empty table returns "" and keeps the rows.
		StringBuilder result = new StringBuilder("");
		String str = "";
		Cursor cursor = null;
		Logger2.logDebug(logTag, "查询 数据库 ubue own数据。");
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from ubueown_cache limit 20", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "UBUE own 数据库共有数据" + cursor.getCount() + "条");

			if (cursor.isAfterLast())
				return str;
			if (!CommonUtils.isBlank(UedApplicaionData.sid)) {
				// 获取全部
				StringBuilder sids = new StringBuilder();
				do {
					sids.append(cursor.getString(1)).append("\n\n");
					cursor.moveToNext();
				} while (!cursor.isAfterLast());

				result.append(sids.toString().substring(0, sids.toString().length() - 2));

				// 删除
				for (int i = 0; i < cursor.getCount(); i++) {
					Logger2.logDebug(logTag,
							"删除 ubueown_cache 数据库数据，共" + cursor.getCount() + "条数据，这是第" + i + "条数据；");
					db.execSQL("delete from ubueown_cache where insertTime in "
							+ "(select insertTime from ubueown_cache limit 1)" + " and insertData in "
							+ "(select insertData from ubueown_cache limit 1)");
				}
				str = result.toString();
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "查询 数据库 ubue own数据出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return str;
	}
	
	
	// --------------------trafficinfoown获取---------------
	private static String takeTrafficinfoownCache(Context context, SQLiteDatabase __db) {
		// Reads all of trafficinfoown_cache, with no row limit, for reportCacheRecords. Rows are
		// joined with single newlines, and the table is emptied with one unconditional delete
		// after the string is built. A blank sid returns "" and leaves the table untouched.
		StringBuilder result = new StringBuilder("");
		String str = "";
		Cursor cursor = null;
		Logger2.logDebug(logTag, "查询 数据库 trafficinfo own数据。");
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from trafficinfoown_cache", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "trafficinfo own 数据库共有数据" + cursor.getCount() + "条");

			if (cursor.isAfterLast())
				return str;
			if (!CommonUtils.isBlank(UedApplicaionData.sid)) {
				// 获取全部
				StringBuilder sids = new StringBuilder();
				do {
					sids.append(cursor.getString(1)).append("\n");
					cursor.moveToNext();
				} while (!cursor.isAfterLast());

				result.append(sids.toString().substring(0, sids.toString().length() - 1));

				// 删除
				db.execSQL("delete from trafficinfoown_cache");
				str = result.toString();

			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "查询 数据库 rafficinfo own数据出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return str;

	}
	
	// --------------------Fpsown获取---------------
	private static String takeFpsownCache(Context context, SQLiteDatabase __db) {
		// Reads all of fpsown_cache with blank-line separators, then clears the table with one
		// delete. If no exception occurs, the returned text covers every row this query read.
		StringBuilder result = new StringBuilder("");
		String str = "";
		Cursor cursor = null;
		Logger2.logDebug(logTag, "查询 数据库 fps own数据。");
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from fpsown_cache", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "fps own 数据库共有数据" + cursor.getCount() + "条");

			if (cursor.isAfterLast())
				return str;
			if (!CommonUtils.isBlank(UedApplicaionData.sid)) {
				// 获取全部
				StringBuilder sids = new StringBuilder();
				do {
					sids.append(cursor.getString(1)).append("\n\n");
					cursor.moveToNext();
				} while (!cursor.isAfterLast());

				result.append(sids.toString().substring(0, sids.toString().length() - 2));

				// 删除
				db.execSQL("delete from fpsown_cache");
				str = result.toString();

			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "查询 数据库 fps own数据出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return str;

	}

	// --------------------ubueown获取---------------
	private static String takeUbueownCache(Context context, SQLiteDatabase __db) {
		// Reads all of ubueown_cache with blank-line separators and then clears the table.
		// reportCacheRecords calls this first when assembling a package.
		StringBuilder result = new StringBuilder("");
		String str = "";
		Cursor cursor = null;
		Logger2.logDebug(logTag, "查询 数据库 ubue own数据。");
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from ubueown_cache", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "UBUE own 数据库共有数据" + cursor.getCount() + "条");

			if (cursor.isAfterLast())
				return str;
			if (!CommonUtils.isBlank(UedApplicaionData.sid)) {
				// 获取全部
				StringBuilder sids = new StringBuilder();
				do {
					sids.append(cursor.getString(1)).append("\n\n");
					cursor.moveToNext();
				} while (!cursor.isAfterLast());

				result.append(sids.toString().substring(0, sids.toString().length() - 2));

				// 删除
				db.execSQL("delete from ubueown_cache");
				str = result.toString();

			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "查询 数据库 ubue own数据出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return str;

	}
	
	
	
	

	/** 上报 httpown 数据 */
	public static String queryHttpownCache(Context context, SQLiteDatabase __db) {
		// Twenty-row drain of httpown_cache with blank-line separators. The head-row delete loop
		// runs once for each row read.
		StringBuilder result = new StringBuilder("");
		String str = "";
		Cursor cursor = null;
		Logger2.logDebug(logTag, "查询 数据库 httpown_cache own数据。");
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from httpown_cache limit 20", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "httpown own 数据库共有数据" + cursor.getCount() + "条");

			if (cursor.isAfterLast())
				return str;
			if (!CommonUtils.isBlank(UedApplicaionData.sid)) {
				// 获取全部
				StringBuilder sids = new StringBuilder();
				do {
					sids.append(cursor.getString(1)).append("\n\n");
					cursor.moveToNext();
				} while (!cursor.isAfterLast());

				result.append(sids.toString().substring(0, sids.toString().length() - 2));

				// 删除
				for (int i = 0; i < cursor.getCount(); i++) {
					Logger2.logDebug(logTag,
							"删除 httpown_cache 数据库数据，共" + cursor.getCount() + "条数据，这是第" + i + "条数据；");
					db.execSQL("delete from httpown_cache where insertTime in "
							+ "(select insertTime from httpown_cache limit 1)" + " and insertData in "
							+ "(select insertData from httpown_cache limit 1)");
				}
				str = result.toString();
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "查询 数据库 httpown own数据出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return str;
	}
	
	
	/** 上报 Blockown 数据 */
	public static String queryBlockownCache(Context context, SQLiteDatabase __db) {
		// Twenty-row drain of blockown_cache, following the same sequence as queryHttpownCache:
		// empty check, sid check, join, per-row delete.
		StringBuilder result = new StringBuilder("");
		String str = "";
		Cursor cursor = null;
		Logger2.logDebug(logTag, "查询 数据库 blockown_cache own数据。");
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from blockown_cache limit 20", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "blockown own 数据库共有数据" + cursor.getCount() + "条");

			if (cursor.isAfterLast())
				return str;
			if (!CommonUtils.isBlank(UedApplicaionData.sid)) {
				// 获取全部
				StringBuilder sids = new StringBuilder();
				do {
					sids.append(cursor.getString(1)).append("\n\n");
					cursor.moveToNext();
				} while (!cursor.isAfterLast());

				result.append(sids.toString().substring(0, sids.toString().length() - 2));

				// 删除
				for (int i = 0; i < cursor.getCount(); i++) {
					Logger2.logDebug(logTag,
							"删除 blockown_cache 数据库数据，共" + cursor.getCount() + "条数据，这是第" + i + "条数据；");
					db.execSQL("delete from blockown_cache where insertTime in "
							+ "(select insertTime from blockown_cache limit 1)" + " and insertData in "
							+ "(select insertData from blockown_cache limit 1)");
				}
				str = result.toString();
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "查询 数据库 blockown own数据出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return str;
	}
	
	
	
	
	/**
	 * Reads every httpown_cache row with no limit, unlike queryHttpownCache. The per-row delete
	 * loop then runs as many times as there were rows at read time, emptying the rows that were
	 * read.
	 */
	private static String takeHttpownCache(Context context, SQLiteDatabase __db) {
		StringBuilder result = new StringBuilder("");
		String str = "";
		Cursor cursor = null;
		Logger2.logDebug(logTag, "查询 数据库 httpown_cache own数据。");
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from httpown_cache", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "httpown own 数据库共有数据" + cursor.getCount() + "条");

			if (cursor.isAfterLast())
				return str;
			if (!CommonUtils.isBlank(UedApplicaionData.sid)) {
				// 获取全部
				StringBuilder sids = new StringBuilder();
				do {
					sids.append(cursor.getString(1)).append("\n\n");
					cursor.moveToNext();
				} while (!cursor.isAfterLast());

				result.append(sids.toString().substring(0, sids.toString().length() - 2));

				// 删除
				for (int i = 0; i < cursor.getCount(); i++) {
					Logger2.logDebug(logTag,
							"删除 httpown_cache 数据库数据，共" + cursor.getCount() + "条数据，这是第" + i + "条数据；");
					db.execSQL("delete from httpown_cache where insertTime in "
							+ "(select insertTime from httpown_cache limit 1)" + " and insertData in "
							+ "(select insertData from httpown_cache limit 1)");
				}
				str = result.toString();
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "查询 数据库 httpown own数据出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return str;
	}
	
	
	/**
	 * Unlimited read of blockown_cache, followed by one head-row delete per row read. The
	 * blank-line-joined text goes into the block section of a package.
	 */
	private static String takeBlockownCache(Context context, SQLiteDatabase __db) {
		StringBuilder result = new StringBuilder("");
		String str = "";
		Cursor cursor = null;
		Logger2.logDebug(logTag, "查询 数据库 blockown_cache own数据。");
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from blockown_cache", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "blockown own 数据库共有数据" + cursor.getCount() + "条");

			if (cursor.isAfterLast())
				return str;
			if (!CommonUtils.isBlank(UedApplicaionData.sid)) {
				// 获取全部
				StringBuilder sids = new StringBuilder();
				do {
					sids.append(cursor.getString(1)).append("\n\n");
					cursor.moveToNext();
				} while (!cursor.isAfterLast());

				result.append(sids.toString().substring(0, sids.toString().length() - 2));

				// 删除
				for (int i = 0; i < cursor.getCount(); i++) {
					Logger2.logDebug(logTag,
							"删除 blockown_cache 数据库数据，共" + cursor.getCount() + "条数据，这是第" + i + "条数据；");
					db.execSQL("delete from blockown_cache where insertTime in "
							+ "(select insertTime from blockown_cache limit 1)" + " and insertData in "
							+ "(select insertData from blockown_cache limit 1)");
				}
				str = result.toString();
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "查询 数据库 blockown own数据出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return str;
	}
	
	
	

	/** 上报 customeventown 数据 */
	public static String queryCustomeventownCache(Context context, SQLiteDatabase __db) {
		// Twenty-row drain of customeventown_cache, with different control flow from its siblings.
		// The sid check applies only when rows exist, and the delete loop sits outside that
		// branch. The debug log reports the result size in bytes.
		StringBuilder result = new StringBuilder("");
		String str = "";
		Cursor cursor = null;
		Logger2.logDebug(logTag, "查询 数据库 customevent own数据。");
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from customeventown_cache limit 20", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "customevent own 数据库共有数据" + cursor.getCount() + "条");

			// For an empty table, the cursor count is zero, so the delete loop below runs zero
			// times and "" is returned. For a blank sid with rows present, the method returns
			// before deleting anything.
			if (!cursor.isAfterLast()) {
				if (CommonUtils.isBlank(UedApplicaionData.sid))
					return str;
				// 获取全部
				StringBuilder sids = new StringBuilder();
				do {
					sids.append(cursor.getString(1)).append("\n\n");
					cursor.moveToNext();
				} while (!cursor.isAfterLast());

				result.append(sids.toString().substring(0, sids.toString().length() - 2));
			}

			// 删除
			for (int i = 0; i < cursor.getCount(); i++) {
				Logger2.logDebug(logTag,
						"删除 customeventown_cache 数据库数据，共" + cursor.getCount() + "条数据，这是第" + i + "条数据；");
				db.execSQL("delete from customeventown_cache where insertTime in "
						+ "(select insertTime from customeventown_cache limit 1)" + " and insertData in "
						+ "(select insertData from customeventown_cache limit 1)");
			}
			str = result.toString();
			// getBytes() uses the platform default charset. The logged number is a byte count, not
			// a character count.
			Logger2.logDebug(logTag, "customevent own 数据库共有数据" + str.getBytes().length);
		} catch (Exception e) {
			Logger2.logDebug(logTag, "查询 数据库 customevent own数据出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return str;
	}
	
	private static String takeCustomeventownCache(Context context, SQLiteDatabase __db) {
		// Unlimited read of customeventown_cache for reportCacheRecords. Rows are joined with
		// blank lines and then removed by one head-row delete per row read.
		StringBuilder result = new StringBuilder("");
		String str = "";
		Cursor cursor = null;
		Logger2.logDebug(logTag, "查询 数据库 customevent own数据。");
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from customeventown_cache", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "customevent own 数据库共有数据" + cursor.getCount() + "条");

			if (cursor.isAfterLast())
				return str;
			if (!CommonUtils.isBlank(UedApplicaionData.sid)) {
				// 获取全部
				StringBuilder sids = new StringBuilder();
				do {
					sids.append(cursor.getString(1)).append("\n\n");
					cursor.moveToNext();
				} while (!cursor.isAfterLast());

				result.append(sids.toString().substring(0, sids.toString().length() - 2));

				// 删除
				for (int i = 0; i < cursor.getCount(); i++) {
					Logger2.logDebug(logTag,
							"删除 customeventown_cache 数据库数据，共" + cursor.getCount() + "条数据，这是第" + i + "条数据；");
					db.execSQL("delete from customeventown_cache where insertTime in "
							+ "(select insertTime from customeventown_cache limit 1)" + " and insertData in "
							+ "(select insertData from customeventown_cache limit 1)");
				}
				str = result.toString();
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "查询 数据库 customevent own数据出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return str;
	}
	

	/** 上报 network 数据 */
	public static String queryNetworkCache(Context context, SQLiteDatabase __db) {
		// Twenty-row drain of network_cache with blank-line separators and per-row deletes. This
		// is the only reader of that table in this class.
		StringBuilder result = new StringBuilder("");
		String str = "";
		Cursor cursor = null;
		Logger2.logDebug(logTag, "查询 数据库 Network own数据。");
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from network_cache limit 20", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "network own 数据库共有数据" + cursor.getCount() + "条");

			if (cursor.isAfterLast())
				return str;
			if (!CommonUtils.isBlank(UedApplicaionData.sid)) {
				// 获取全部
				StringBuilder sids = new StringBuilder();
				do {
					sids.append(cursor.getString(1)).append("\n\n");
					cursor.moveToNext();
				} while (!cursor.isAfterLast());

				result.append(sids.toString().substring(0, sids.toString().length() - 2));

				// 删除
				for (int i = 0; i < cursor.getCount(); i++) {
					Logger2.logDebug(logTag,
							"删除 network_cache 数据库数据，共" + cursor.getCount() + "条数据，这是第" + i + "条数据；");
					db.execSQL("delete from network_cache where insertTime in "
							+ "(select insertTime from network_cache limit 1)" + " and insertData in "
							+ "(select insertData from network_cache limit 1)");
				}
				str = result.toString();
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "查询 数据库 network own数据出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return str;
	}

	public static void uploadAllUbRecords(Context context, SQLiteDatabase __db) {
		// Posts up to twenty ub_cache rows and deletes them depending on the response code. The
		// rows are newline-joined, encrypted with UedApplicaionData.key, encoded, and sent with
		// the current time, the product id, the public key and the UB report config. An empty
		// table, a blank sid or a blank response each return early and keep the rows.
		Logger2.logDebug(logTag, "发送 数据库 UB数据。");
		Cursor cursor = null;
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from ub_cache limit 20", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "UB 数据库共有数据" + cursor.getCount() + "条");
			if (cursor.isAfterLast())
				return;
			if (CommonUtils.isBlank(UedApplicaionData.sid))
				return;
			// 获取全部
			StringBuilder sids = new StringBuilder();
			do {
				sids.append(cursor.getString(1)).append("\n");
				cursor.moveToNext();
			} while (!cursor.isAfterLast());
			String insertDataContent = sids.toString().substring(0, sids.toString().length() - 1);
			// The payload is encrypted first and the ciphertext is then encoded. The current key
			// is read at this point, so a key replaced by an earlier response is used here.
			String s = ReportUtils.encode(
					ReportUtils.encrypt(insertDataContent, UedApplicaionData.key));
			Logger2.logDebug(logTag, "ub db :" + s);
			String rep = ReportClient.postReport("http://report.example/api/appReportRest/userBehavior",
					System.currentTimeMillis(), s, getProductId(context, db), 2,
					1, getPublicKey(context, db), UedApplicaionData.ubReportConfig);
			Logger2.logDebug(logTag, "ub db rep:" + rep);
			if (CommonUtils.isBlank(rep))
				return;
			// getInt throws when "code" is absent or not numeric. The outer catch then logs the
			// error and no rows are deleted.
			JSONObject brJson = new JSONObject(rep);
			// The fallback is -1 - 4, which is -5. Code -1 marks the sid expired, clears it and
			// keeps the rows. Code 0 stores the trimmed response key and deletes the rows. Any
			// other code, including a -5 fallback, deletes the rows without changing the key.
			int code = CommonUtils.parseIntOrDefault(String.valueOf(brJson.getInt("code")), -1 - 4);
			if (code == -1) {
				UedApplicaionData.sidExpired = true;
				UedApplicaionData.sid = "";
			} else {
				// On code 0, getString throws if "key" is missing. The method then exits through
				// the catch before the delete loop, so the rows stay.
				if (code == 0)
					UedApplicaionData.key = CommonUtils.trimOrDefault(brJson.getString("key"), "");
				// 删除
				for (int i = 0; i < cursor.getCount(); i++) {
					Logger2.logDebug(logTag,
							"删除 UB数据库数据，共" + cursor.getCount() + "条数据，这是第" + i + "条数据；");
					// Removes the rows that were just posted, using the head-row delete repeated
					// cursor.getCount() times.
					db.execSQL("delete from ub_cache where insertTime in "
							+ "(select insertTime from ub_cache limit 1)" + " and insertData in "
							+ "(select insertData from ub_cache limit 1)");
				}
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "uploadAllUBRecord出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
	}

	/** 发送Http数据 */
	public static void uploadAllHttpRecords(Context context, SQLiteDatabase __db) {
		// Posts up to twenty http_cache rows in the same way as uploadAllUbRecords, using the HTTP
		// report config. Rows are kept on an empty table, a blank sid, a blank response, an
		// exception or code -1.
		Logger2.logDebug(logTag, "发送数据库Http数据。");
		Cursor cursor = null;
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from http_cache limit 20", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "http 数据库共有数据：" + cursor.getCount() + "条");
			if (cursor.isAfterLast())
				return;
			Logger2.logDebug(logTag, "httpReport 数据库有数据，共" + cursor.getCount() + "条");
			if (CommonUtils.isBlank(UedApplicaionData.sid))
				return;
			// 获取全部
			StringBuilder sids = new StringBuilder();
			do {
				sids.append(cursor.getString(1)).append("\n");
				cursor.moveToNext();
			} while (!cursor.isAfterLast());
			String insertDataContent = sids.toString().substring(0, sids.toString().length() - 1);
			String s = ReportUtils.encode(
					ReportUtils.encrypt(insertDataContent, UedApplicaionData.key));
			Logger2.logDebug(logTag, "http db :" + s);
			String httpReportrep = ReportClient.postReport("http://report.example/api/appReportRest/httpRecord",
					System.currentTimeMillis(), s, getProductId(context, db),
					2, 1, getPublicKey(context, db), UedApplicaionData.httpReportConfig);
			Logger2.logDebug(logTag, "http db rep :" + httpReportrep);
			Logger2.logDebug(logTag, "httpReport rep :" + httpReportrep);
			if (CommonUtils.isBlank(httpReportrep))
				return;
			JSONObject bJson = new JSONObject(httpReportrep);
			// Same -5 fallback as the UB upload. Only -1 keeps the rows, and only 0 replaces the
			// key.
			int httpReportcode = CommonUtils.parseIntOrDefault(String.valueOf(bJson.getInt("code")), -1 - 4);
			if (httpReportcode == -1) {
				UedApplicaionData.sidExpired = true;
				UedApplicaionData.sid = "";
			} else {
				if (httpReportcode == 0)
					UedApplicaionData.key = CommonUtils.trimOrDefault(bJson.getString("key"), "");
				// 删除
				for (int i = 0; i < cursor.getCount(); i++) {
					Logger2.logDebug(logTag,
							"删除 UHttpReport数据库数据，共" + cursor.getCount() + "条数据，这是第" + i + "条数据；");
					db.execSQL("delete from http_cache where insertTime in "
							+ "(select insertTime from http_cache limit 1)" + " and insertData in "
							+ "(select insertData from http_cache limit 1)");
				}
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "uploadAllUHttpReportRecord出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
	}

	public static void uploadAllUeRecords(Context context, SQLiteDatabase __db) {
		// Posts up to twenty ue_cache rows. Unlike the UB and HTTP uploads, no sid check comes
		// before the post.
		Logger2.logDebug(logTag, "发送数据库UE数据。");
		Cursor cursor = null;
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from ue_cache limit 20", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "UE 数据库共有数据" + cursor.getCount() + "条");
			if (cursor.isAfterLast())
				return;
			// 获取全部
			StringBuilder sids = new StringBuilder();
			do {
				sids.append(cursor.getString(1)).append("\n");
				cursor.moveToNext();
			} while (!cursor.isAfterLast());
			String insertDataContent = sids.toString().substring(0, sids.toString().length() - 1);
			String s = ReportUtils.encode(
					ReportUtils.encrypt(insertDataContent, UedApplicaionData.key));
			Logger2.logDebug(logTag, "ue db :" + s);
			String rep = ReportClient.postReport("http://report.example/api/appReportRest/userEvent",
					System.currentTimeMillis(), s, getProductId(context, db),
					2, 1, getPublicKey(context, db), UedApplicaionData.ueReportConfig);
			Logger2.logDebug(logTag, "ue db rep :" + rep);
			if (CommonUtils.isBlank(rep))
				return;
			JSONObject brJson = new JSONObject(rep);
			// Here the fallback is -1. If parsing fell back, the method would take the expired-sid
			// branch below: clear sid and keep the rows.
			int code = CommonUtils.parseIntOrDefault(String.valueOf(brJson.getInt("code")), -1);
			if (code == -1) {
				UedApplicaionData.sidExpired = true;
				UedApplicaionData.sid = "";
			} else {
				if (code == 0)
					UedApplicaionData.key = CommonUtils.trimOrDefault(brJson.getString("key"), "");
				// 删除
				for (int i = 0; i < cursor.getCount(); i++) {
					// Deletes as many head rows as were sent. This loop writes no per-row log,
					// unlike the UB and HTTP uploads.
					db.execSQL("delete from ue_cache where insertTime in "
							+ "(select insertTime from ue_cache limit 1)" + " and insertData in "
							+ "(select insertData from ue_cache limit 1)");
				}
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "uploadAllUERecord出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
	}

	public static void uploadAllCustomEventRecords(Context context, SQLiteDatabase __db) {
		// Posts up to twenty customevent_cache rows with the custom-event config. As with the UE
		// upload, there is no sid check and the code fallback is -1.
		Logger2.logDebug(logTag, "发送数据库custom数据。");
		Cursor cursor = null;
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from customevent_cache limit 20", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "custom 数据库共有数据" + cursor.getCount() + "条");
			if (cursor.isAfterLast())
				return;
			StringBuilder sids = new StringBuilder();
			do {
				sids.append(cursor.getString(1)).append("\n");
				cursor.moveToNext();
			} while (!cursor.isAfterLast());
			String insertDataContent = sids.toString().substring(0, sids.toString().length() - 1);
			String s = ReportUtils.encode(
					ReportUtils.encrypt(insertDataContent, UedApplicaionData.key));
			Logger2.logDebug(logTag, "custom db :" + s);
			String rep = ReportClient.postReport("http://report.example/api/appReportRest/customEvent",
					System.currentTimeMillis(), s, getProductId(context, db),
					2, 1, getPublicKey(context, db), UedApplicaionData.customEventReportConfig);
			Logger2.logDebug(logTag, "custom db rep :" + rep);
			if (CommonUtils.isBlank(rep))
				return;
			JSONObject brJson = new JSONObject(rep);
			int code = CommonUtils.parseIntOrDefault(String.valueOf(brJson.getInt("code")), -1);
			if (code == -1) {
				UedApplicaionData.sidExpired = true;
				UedApplicaionData.sid = "";
			} else {
				if (code == 0)
					UedApplicaionData.key = CommonUtils.trimOrDefault(brJson.getString("key"), "");
				// 删除
				for (int i = 0; i < cursor.getCount(); i++) {
					db.execSQL("delete from customevent_cache where insertTime in "
							+ "(select insertTime from customevent_cache limit 1)" + " and insertData in "
							+ "(select insertData from customevent_cache limit 1)");
				}
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "uploadAllCustomEventRecord出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
	}

	public static void uploadAllPackageRecords(Context context, SQLiteDatabase __db) {
		// Sends up to twenty package rows built by reportCacheRecords. The request timestamp is
		// adjusted by UedApplicaionData.serverTimeOffset, and all five report configs are passed.
		// On code -1 the sid is cleared and the packages are kept. On 0 the key is replaced and
		// the packages are deleted. On any other code the packages are deleted and the key is
		// kept.
		Logger2.logDebug(logTag, "发送数据库package数据。");
		Cursor cursor = null;
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			// The descending order selects the twenty newest packages. Older packages wait for
			// later calls or are lost if something else removes them.
			cursor = db.rawQuery("select * from package_cache order by insertTime desc limit 20", null);
			cursor.moveToFirst();
			Logger2.logDebug(logTag, "本次共发送 package 数据条数为：" + cursor.getCount() + "条");
			if (cursor.isAfterLast())
				return;
			Logger2.logDebug(logTag, "获取到的sid:" + (CommonUtils.isBlank(UedApplicaionData.sid) ? "" : "******"));
			if (CommonUtils.isBlank(UedApplicaionData.sid))
				return;
			// 获取全部
			StringBuilder sids = new StringBuilder();
			do {
				// Packages are separated by carriage returns, and the single trailing "\r" is then
				// cut off by length - 1. Tabs inside each package are left as they are.
				sids.append(cursor.getString(1)).append("\r");
				cursor.moveToNext();

			} while (!cursor.isAfterLast());
			// 切割最后的\r
			String insertDataContent = sids.toString().substring(0, sids.toString().length() - 1);

			String s = ReportUtils.encode(
					ReportUtils.encrypt(insertDataContent, UedApplicaionData.key));
			Logger2.logDebug(logTag, "package db :" + s);
			// Only this upload adds serverTimeOffset to the timestamp. The other uploads send the
			// raw System.currentTimeMillis().
			String rep = ReportClient.postPackageReport("http://report.example/api/appReportRest/packages",
					System.currentTimeMillis() + UedApplicaionData.serverTimeOffset, s,
					getProductId(context, db), 2, 1, getPublicKey(context, db), UedApplicaionData.ubReportConfig,
					UedApplicaionData.ueReportConfig, UedApplicaionData.customEventReportConfig,
					UedApplicaionData.httpReportConfig, UedApplicaionData.packageReportConfig);
			Logger2.logDebug(logTag, "package db rep :" + rep);

			if (CommonUtils.isBlank(rep)) {
				Logger2.logDebug(logTag, "没有收到回复");
				return;
			} else {
				JSONObject brJson = new JSONObject(rep);
				int code = CommonUtils.parseIntOrDefault(String.valueOf(brJson.getInt("code")), -1);
				// The message depends only on whether the code is 0. A -1 and a 5, for example,
				// log the same "no" answer.
				Logger2.logDebug("发送是否成功", code == 0 ? "是" : "否" + "");
				if (code == -1) {
					UedApplicaionData.sidExpired = true;
					UedApplicaionData.sid = "";
				} else {
					if (code == 0)
						UedApplicaionData.key = CommonUtils.trimOrDefault(brJson.getString("key"), "");
					// The delete subqueries use the same insertTime desc order as the select. Each
					// pass therefore removes the newest remaining package, and after
					// cursor.getCount() passes the sent batch is gone.
					for (int i = 0; i < cursor.getCount(); i++) {
						db.execSQL("delete from package_cache where insertTime in "
								+ "(select insertTime from package_cache order by insertTime desc limit 1)" + " and insertData in "
								+ "(select insertData from package_cache order by insertTime desc limit 1)");
					}
				}
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "uploadAllpackageRecord出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}

	}

	/**
	 * Builds one package from buffered own data, or discards that data when no usable common
	 * header exists. Call it before uploadAllPackageRecords, which sends what this method stores.
	 * Blank data sections are written as "-" so that every package keeps seven tab-separated
	 * fields.
	 */
	public static void reportCacheRecords(Context context, SQLiteDatabase __db) {
		String commonRecord = selectCommonRecord(context, __db);
		
		
		
		
		// A blank header covers an empty or multi-row common_cache and a blank sid. In that case
		// all seven own tables, network_cache included, are emptied without being reported.
		if (CommonUtils.isBlank(commonRecord)) {
			// common表为空,删数据
			try {
				SQLiteDatabase db = null;
				if (__db == null)
					db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
				else
					db = __db;
				// Each table is cleared in its own try block. A failure on one table is logged and
				// does not stop the deletes that follow.
				db.execSQL("delete from ubueown_cache");

			} catch (Exception e) {
				Logger2.logDebug(logTag, "deleteUbueown出错");
			}
			
			try {
				SQLiteDatabase db = null;
				if (__db == null)
					db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
				else
					db = __db;
				db.execSQL("delete from trafficinfoown_cache");

			} catch (Exception e) {
				Logger2.logDebug(logTag, "deletetrafficinfoown_cache出错");
			}
			
			try {
				SQLiteDatabase db = null;
				if (__db == null)
					db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
				else
					db = __db;
				db.execSQL("delete from fpsown_cache");

			} catch (Exception e) {
				Logger2.logDebug(logTag, "deleteFpswn出错");
			}
			try {
				SQLiteDatabase db = null;
				if (__db == null)
					db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
				else
					db = __db;
				db.execSQL("delete from network_cache");
			} catch (Exception e) {
				Logger2.logDebug(logTag, "deleteNetwork出错");
			}
			try {
				SQLiteDatabase db = null;
				if (__db == null)
					db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
				else
					db = __db;
				db.execSQL("delete from customeventown_cache");
			} catch (Exception e) {
				Logger2.logDebug(logTag, "deleteCustomLast出错");
			}
			try {
				SQLiteDatabase db = null;
				if (__db == null)
					db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
				else
					db = __db;
				db.execSQL("delete from httpown_cache");
			} catch (Exception e) {
				Logger2.logDebug(logTag, "deleteHttpownLast出错");
			}
			try {
				SQLiteDatabase db = null;
				if (__db == null)
					db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
				else
					db = __db;
				db.execSQL("delete from blockown_cache");
			} catch (Exception e) {
				Logger2.logDebug(logTag, "deleteBlockownLast出错");
			}
		} else {
			// Each take call empties its table independently. Once a call returns, that data
			// exists only in these local strings until insertPackageRecord stores the package.
			String ubueown = takeUbueownCache(context, __db);
			String custom = takeCustomeventownCache(context, __db);
			String http = takeHttpownCache(context, __db);
			String block = takeBlockownCache(context, __db);
			String fps = takeFpsownCache(context, __db);
			String trafficinfo = takeTrafficinfoownCache(context, __db);
			
			//如果没缓存,就完全不上报
			
			if (CommonUtils.isBlank(ubueown) && CommonUtils.isBlank(custom) && CommonUtils.isBlank(http)
					&& CommonUtils.isBlank(block) && CommonUtils.isBlank(fps) && CommonUtils.isBlank(trafficinfo))
				return;

			// 拼装
			StringBuffer sb = new StringBuffer();
			
			// Field order is common, ubueown, custom, http, block, fps, trafficinfo. For example,
			// common "C" with only fps text "x" produces "C\t-\t-\t-\t-\tx\t-".
			sb.append(commonRecord); //common
			sb.append("\t");
			
			
			if (CommonUtils.isBlank(ubueown))
				sb.append("-");
			else
				sb.append(ubueown);
			sb.append("\t");
			
			if (CommonUtils.isBlank(custom))
				sb.append("-");
			else
				sb.append(custom);
			sb.append("\t");
			
			if (CommonUtils.isBlank(http))
				sb.append("-");
			else
				sb.append(http);
			sb.append("\t");
			
			if (CommonUtils.isBlank(block))
				sb.append("-");
			else
				sb.append(block);
			sb.append("\t");
			
			if (CommonUtils.isBlank(fps))
				sb.append("-");
			else
				sb.append(fps);//fps
			sb.append("\t");
			
			if (CommonUtils.isBlank(trafficinfo))
				sb.append("-");
			else
				sb.append(trafficinfo);
			
			
			try {
				// The package is stored before the header is rebuilt. A failure while building the
				// new header does not undo the stored package.
				insertPackageRecord(context, sb.toString(), __db);
				// 重新组装common
				DeviceInfo info = new DeviceInfo();
				// A fresh DeviceInfo is used to build the next header. It replaces common_cache
				// only if something other than tabs and whitespace remains; otherwise the previous
				// header is kept.
				String common1 = ReportBuilder.buildBaseReport(context, info);
				if (!CommonUtils.isBlank(common1))
					if (!CommonUtils.isBlank(common1.replaceAll("\t", "").trim()))
						updateCommonRecord(context, common1, __db);
			} catch (Exception e) {
				// Exceptions here are printed as a stack trace instead of going through Logger2.
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * Loads the user row with the newest createTime into a new ReportUtils. It sets appKey from
	 * apmid, appSecret from createTime, channelId from imei and appVersion from mac. The same four
	 * values are copied into UedApplicaionData. It returns null when the table is empty or the
	 * query fails, and in that case the global fields are left unchanged.
	 */
	public static ReportUtils getUserApm(Context context, SQLiteDatabase __db) {
		Cursor cursor = null;
		ReportUtils apmUser = null;
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			// Sorting by createTime desc with limit 1 selects a single row even if the table holds
			// several.
			cursor = db.rawQuery("select * from user t order by t.createTime desc limit 1", null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				String imei = cursor.getString(cursor.getColumnIndex("imei"));
				String mac = cursor.getString(cursor.getColumnIndex("mac"));
				String appKey = cursor.getString(cursor.getColumnIndex("apmid"));
				String appSecret = cursor.getString(cursor.getColumnIndex("createTime"));
				apmUser = new ReportUtils();
				apmUser.setAppKey(appKey);
				apmUser.setAppSecret(appSecret);
				apmUser.setChannelId(imei);
				apmUser.setAppVersion(mac);
				UedApplicaionData.imei = imei;
				UedApplicaionData.mac = mac;
				UedApplicaionData.apmId = appKey;
				UedApplicaionData.userCreateTime = appSecret;
			}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "getUserApm出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		return apmUser;
	}

	/**
	 * Stores a user only when the user table is empty, so an existing user is never overwritten.
	 * It returns early for a null user or an empty appKey or appSecret. When __db is null it opens
	 * the writable database.
	 */
	public static void saveApmUser(Context context, ReportUtils user, SQLiteDatabase __db) {
		Cursor cursor = null;
		try {
			if (user == null || CommonUtils.isEmpty(user.getAppKey()) || CommonUtils.isEmpty(user.getAppSecret()))
				return;
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getWritableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from user", null);
			// The insert is positional: channelId, appVersion, appKey, appSecret. getUserApm reads
			// these back as imei, mac, apmid and createTime, so the table's columns must keep that
			// order for the values to round-trip.
			if (cursor.getCount() == 0)
				if (user == null || CommonUtils.isEmpty(user.getAppKey()) || CommonUtils.isEmpty(user.getAppSecret()))
					return;
				else
					db.execSQL("insert into user values(?,?,?,?)", new String[] { user.getChannelId(),
							user.getAppVersion(), user.getAppKey(), user.getAppSecret() });
		} catch (Exception e) {
			Logger2.logDebug(logTag, "saveApmUser出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
	}

	/**
	 * Returns true only when both the product id and the public key are non-blank. Each lookup may
	 * come from the UedApplicaionData cache or from product_info. Any exception is swallowed and
	 * yields false.
	 */
	public static boolean isUserReady(Context context) {
		boolean isReady = false;
		try {
			String productId = getProductId(context, null);
			String publicKey = getPublicKey(context, null);
			if (!CommonUtils.isBlank(productId) && !CommonUtils.isBlank(publicKey))
				isReady = true;
		} catch (Exception e) {

		}
		return isReady;
	}

	/**
	 * Adds a product_info row without removing existing rows. The getters read with limit 1, so
	 * only one row's values are ever used.
	 */
	public static void insertProductRecord(Context context, String productId, String publicKey, SQLiteDatabase __db) {
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			db.execSQL("insert into product_info(productId,publicKey) values(?,?)",
					new String[] { productId, publicKey });
		} catch (Exception e) {
			Logger2.logDebug(logTag, "insertProductRecord出错");
		}
	}

	/** 获取productId */
	public static String getProductId(Context context, SQLiteDatabase __db) {
		// A non-blank cached productId skips the query. A blank or null cached value causes a new
		// read from product_info each time.
		if (!CommonUtils.isBlank(UedApplicaionData.productId))
			return UedApplicaionData.productId;
		Cursor cursor = null;
		String productId = null;
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from product_info limit 1", null);
			if (cursor != null)
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					productId = cursor.getString(cursor.getColumnIndex("productId"));
				}
		} catch (Exception e) {
			Logger2.logDebug(logTag, "getProductId出错");
			// On an exception, returns before the assignment below, so the cache is left as it
			// was.
			return productId;
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		// The result is stored even when it is null, for example with an empty product_info.
		// Because the check above tests for blank, a later call will query again.
		UedApplicaionData.productId = productId;
		return productId;
	}

	/** 获取公钥 */
	public static String getPublicKey(Context context, SQLiteDatabase __db) {
		// Same cache-then-query pattern as getProductId, reading publicKey from the first
		// product_info row.
		if (!CommonUtils.isBlank(UedApplicaionData.publicKey))
			return UedApplicaionData.publicKey;
		String publicKey = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = null;
			if (__db == null)
				db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
			else
				db = __db;
			cursor = db.rawQuery("select * from product_info limit 1", null);
			if (cursor != null)
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					publicKey = cursor.getString(cursor.getColumnIndex("publicKey"));
				}
		} catch (Exception e) {
			// Unlike getProductId, an exception does not return early. The method continues to the
			// assignment below and stores null in UedApplicaionData.publicKey.
			Logger2.logDebug(logTag, "getPublicKey出错");
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			cursor = null;
		}
		UedApplicaionData.publicKey = publicKey;
		return publicKey;
	}

}
