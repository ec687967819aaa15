/*
 * Keeps exception payloads in a local cache table and uploads them in batches. Saving inserts one
 * row. Uploading reads up to 20 rows, joins them, encrypts and gzips them, and posts the result.
 * It then deletes as many head rows as were read, unless the server answers blank or with code -1.
 * The response also updates the shared session and key state in UedApplicaionData.
 */
package com.cn21.ued.apm.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ued.apm.report.event.ReportUtils;
import com.cn21.ued.apm.constants.UedApplicaionData;

import org.json.JSONObject;

public class ExceptionReporter {
	private static final String TAG = ExceptionReporter.class.getName();

	public static void saveException(Context context, String exceptionData) {
		try {
			Logger2.logDebug("服务器 异常数据", exceptionData);
			SQLiteDatabase db = ExceptionDbHelper.getInstance(context).getWritableDatabase();
			// The row is stamped with local time. Every failure, including a null helper, is
			// swallowed, so saving never throws to the caller.
			db.execSQL("insert into exception_cache values(datetime('now','localtime'),?)",
					new String[] { exceptionData});
		} catch (Exception e) {
		}
	}

	public static void uploadCachedExceptions(Context context) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = ExceptionDbHelper.getInstance(context).getReadableDatabase();
			cursor = db.rawQuery("select * from exception_cache limit 20", null);
			cursor.moveToFirst();
			Logger2.logDebug(TAG, "exception数据库有" + cursor.getCount() + "条数据。");
			if (cursor.isAfterLast()) {
				return;
			}
			StringBuilder data = new StringBuilder();
			do {
				data.append(cursor.getString(1)).append("\n");
				cursor.moveToNext();
			} while (!cursor.isAfterLast());
			// Strips the trailing newline, so three rows a, b and c give "a\nb\nc".
			String zipedData = data.toString().substring(0, data.toString().length() - 1);
			String finalData = ReportUtils.gzipCompress(ReportUtils.encryptWithKey(zipedData, UedApplicaionData.key));
			String rep = ReportClient.postData("http://ux.apm-report.example/api/appReportRest/errorReport", (System.currentTimeMillis() + UedApplicaionData.serverTimeOffset), finalData,
					CacheStore.getProductId(context, db), 2, 1,CacheStore.getPublicKey(context, db), UedApplicaionData.reportVersion);
			Logger2.logDebug(TAG, "exception_cache rep:" + rep);
			if (CommonUtils.isBlank(rep)) {
                return;
			}else{
				JSONObject response = new JSONObject(rep);
				int code = CommonUtils.parseIntOrDefault(String.valueOf(response.getInt("code")), -5);
				// Code -1 keeps the rows for a later upload and marks the session invalid. Code 0
				// refreshes the key and then continues to deletion, as does any other code.
				switch (code) {
				case -1:
					UedApplicaionData.sessionInvalid = true;
					UedApplicaionData.sessionId = "";
					return;
				case 0:
					UedApplicaionData.key = CommonUtils.trimOrDefault(response.getString("key"), "");
				}
				// Each pass deletes the rows equal in both time and data to the current first row.
				// Reading 3 rows therefore runs 3 deletions from the head, and identical duplicate
				// rows vanish in a single pass.
				for (int i = 0; i < cursor.getCount(); i++) {
					Logger2.logDebug(TAG, "exception_cache共" + cursor.getCount() + "条，这是第" + i + "条");
					db.execSQL("delete from exception_cache where insertTime in (select insertTime from exception_cache limit 1) and insertData in (select insertData from exception_cache limit 1)");
				}
			}
		} catch (Exception exception) {
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
	}

}
