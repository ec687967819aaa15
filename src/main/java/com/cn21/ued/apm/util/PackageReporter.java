/*
 * Posts package data, along with app and device version details, to the report endpoint and reads
 * back a JSON code. Returns true once a non-blank response yields a code. Returns false on a blank
 * response or on an exception before that point.
 */
package com.cn21.ued.apm.util;

import android.content.Context;

import com.cn21.ued.apm.constants.UedApplicaionData;

import org.json.JSONObject;

public class PackageReporter {
	private static final String TAG = PackageReporter.class.getName();
	public static boolean uploadPackages(Context context, String stringBuffer) {
		String rep;
		boolean result = false;
		try {
			Logger2.logDebug(TAG, "first ubue post ...");
			long serverTime = (System.currentTimeMillis() + UedApplicaionData.serverTimeOffset);
			rep = ReportClient.postVersionedData("http://ux.apm-report.example/api/appReportRest/packages", serverTime, stringBuffer,
					CacheStore.getProductId(context, null), 2,0, UedApplicaionData.key, UedApplicaionData.appVersionName, UedApplicaionData.appVersionCode, UedApplicaionData.sdkVersion, UedApplicaionData.channel, UedApplicaionData.deviceModel);
			Logger2.logDebug(TAG, "first UB rep:" + rep);

			if (!CommonUtils.isBlank(rep)) {
				JSONObject response = new JSONObject(rep);
				// A missing or non-int code makes getInt throw, so the method returns false.
				int code = CommonUtils.parseIntOrDefault(String.valueOf(response.getInt("code")), -5);
				// Set before the switch, so an error reading key under code 0 still returns true.
				result = true;
				switch (code) {

					// Unlike the exception upload, -1 here only clears the session id.
					case -1:
						UedApplicaionData.sessionId = "";
						break;
					case 0:
						UedApplicaionData.key = CommonUtils.trimOrDefault(response.getString("key"), "");
						break;
				}

			} else {
				result = false;
			}

		} catch (Exception e) {
		}
		return result;
	}
}
