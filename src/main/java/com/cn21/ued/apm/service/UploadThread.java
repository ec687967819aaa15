/*
 * Runs as the long-lived background worker of the monitoring SDK. On start it exits at once
 * without a network; otherwise it opens the database, sets up the product id and key from manifest
 * data or from the server, optionally checks that key, purges old rows and uploads pending
 * records. It then loops forever: it sends one queued page record, waits on this object until
 * woken, moves all shared in-memory queues into database tables, packages a summary at most every
 * ten seconds and uploads packages with a growing interval. canUpload gates every upload on a
 * stored user id, network, a ready product record and a session, requesting a new session when
 * needed.
 */
package com.cn21.ued.apm.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.report.event.ReportUtils;
import com.cn21.ued.apm.util.CacheStore;
import com.cn21.ued.apm.util.CommonUtils;
import com.cn21.ued.apm.util.DeviceInfo;
import com.cn21.ued.apm.util.DeviceInfoUtils;
import com.cn21.ued.apm.util.HexUtil;
import com.cn21.ued.apm.util.Logger2;
import com.cn21.ued.apm.util.ReportBuilder;
import com.cn21.ued.apm.util.ReportClient;
import com.cn21.ued.apm.util.UedDatabaseHelper;

import java.util.Map;

/**
 * 独立线程，用于上传数据
 */
public class UploadThread extends Thread {

	private static final String TAG = UploadThread.class.getName();
	private Context context = null;
	/**
	 * Static flag shared with setNotified; when already true the loop skips its wait, so a wake-up
	 * sent before the wait is not lost.
	 */
	private static boolean notified = false;

	private boolean initFlag = false;
	private boolean appFlag = false;
	/**
	 * Count of package uploads, used to lengthen the interval between them; only ever increased.
	 */
	private int pushTime = 0;
	/**
	 * These four flags record whether each kind of data has been seen, and feed the readiness
	 * check in checkMode.
	 */
	private boolean customEventState = false;
	private boolean signalState = false;
	private boolean screenState = false;
	private boolean trafficState = false;

	private SQLiteDatabase db = null;

	/**
	 * Number of flushQueues rounds before the readiness check; set to -1 once it passes.
	 */
	private int initNumber = 0;

	public UploadThread(Context context) {
		super();
		this.context = context;
	}

	public static void setNotified(boolean notified) {
		UploadThread.notified = notified;
	}

	public void run() {
		boolean isNetWork = DeviceInfoUtils.isNetworkAvailable(context);
		// Without a network the thread ends here and does not retry; a new UploadThread must be
		// started.
		if (!isNetWork) {
			Logger2.setVerboseEnabled(true);
			initFlag = false;
			Logger2.logVerbose("uxSDK", "没有网络请联网");
			Logger2.setVerboseEnabled(false);
			return;
		}
		initFlag = true;
		try {
			// db stays null when opening fails; the main loop tries to open it again on each pass.
			db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
		} catch (Exception e) {
			db = null;
		}
		// 缓存数据库引用
		final SQLiteDatabase sqliteDatabase = db;
		// AndroidManifest配置
		if (!CacheStore.isUserReady(context)) {
			// UED_APM_APP_ID
			String UED_APM_APP_ID = DeviceInfoUtils.getMetaData(context, "UED_APM_APP_ID");
			if (!CommonUtils.isBlank(UED_APM_APP_ID)) {
				UedApplicaionData.appId = UED_APM_APP_ID;
			}
			// UED_APM_APP_KEY
			String UED_APM_APP_KEY = DeviceInfoUtils.getMetaData(context, "UED_APM_APP_KEY");
			if (!CommonUtils.isBlank(UED_APM_APP_KEY)) {
				UedApplicaionData.appKey = UED_APM_APP_KEY;
			}
			if (!CommonUtils.isBlank(UED_APM_APP_ID) && !CommonUtils.isBlank(UED_APM_APP_KEY)) {
				CacheStore.insertProductRecord(context, UED_APM_APP_ID, UED_APM_APP_KEY, sqliteDatabase);
			}
		}
		// AndroidManifest配置
		// appkey

		if (!CacheStore.isUserReady(context)) {
			final String appKey = DeviceInfo.getAppKey(context);
			if (!CommonUtils.isBlank(appKey)) {
				// The timestamp is shifted by timeOffset, presumably to follow the server clock;
				// the same value is both signed and sent.
				final long now = System.currentTimeMillis() + UedApplicaionData.timeOffset;
				final String timestamp = String.valueOf(now);
				final String digest = ReportUtils.md5Hex(appKey + timestamp);
				String productIdSign = null;
				try {
					// The encryption key is the hex of the md5 text's bytes; if encryption throws,
					// the sign stays null and the request is still made.
					productIdSign = ReportUtils.encryptXxtea(appKey + timestamp, "UTF-8", HexUtil.bytesToHex(digest.getBytes()));
				} catch (Exception e) {
				}
				ReportClient.fetchProductKey(context, timestamp, productIdSign, appKey);
			}
		}
		// appkey
		else if (initFlag && !appFlag && UedApplicaionData.checkMode) {
			final long now = System.currentTimeMillis() + UedApplicaionData.timeOffset;
			final String timestamp = String.valueOf(now);
			final String digest = ReportUtils.md5Hex(UedApplicaionData.appId + timestamp);
			String productIdSign = null;
			try {
				productIdSign = ReportUtils.encryptXxtea(UedApplicaionData.appId + timestamp, "UTF-8", HexUtil.bytesToHex(digest.getBytes()));
			} catch (Exception e) {
			}

			final String expireKey = ReportClient.fetchPublicKey(timestamp, productIdSign, UedApplicaionData.appId);
			if (UedApplicaionData.appKey != null && expireKey != null && UedApplicaionData.appKey.equals(expireKey)) {
				Logger2.setVerboseEnabled(true);
				Logger2.logVerbose("uxSDK", "UED_APM_APP_ID和UED_APM_APP_KEY配置正确");
				Logger2.setVerboseEnabled(false);
				appFlag = true;
			} else {
				Logger2.setVerboseEnabled(true);
				Logger2.logVerbose("uxSDK", "UED_APM_APP_ID和UED_APM_APP_KEY配置错误,请检查manifest文件");
				Logger2.setVerboseEnabled(false);
			}
		}
		// The result is ignored; the call may still request a session as a side effect.
		canUpload();
		// Old rows of every cached table are deleted before anything is uploaded.
		CacheStore.deleteUbOld(context, db);
		CacheStore.deleteUeOld(context, db);
		CacheStore.deleteHttpOld(context, db);
		CacheStore.deleteCustomOld(context, db);
		CacheStore.deleteUbueownOld(context, db);
		CacheStore.deleteFpsownOld(context, db);
		CacheStore.deleteCustomeventownOld(context, db);
		CacheStore.deleteHttpownOld(context, db);
		CacheStore.deleteBlockownOld(context, db);
		CacheStore.deleteTrafficinfoownOld(context, db);
		if (canUpload()) {
			if (DeviceInfoUtils.isNetworkAvailable(context)) {

				// Despite the name, policy 4 uploads on any network; policy 0 only on WiFi; other
				// policies skip this upload.
				boolean isWifiOnly = ((UedApplicaionData.sendPolicy == 4) || ((UedApplicaionData.sendPolicy == 0) && DeviceInfoUtils.isWifi(context)));
				if (isWifiOnly) {
					// 获取sessionid
					ReportClient.ensureSessionReady(context);
					CacheStore.uploadAllUbRecords(context, db);
					CacheStore.uploadAllUeRecords(context, db);
					CacheStore.uploadAllCustomEventRecords(context, db);
					CacheStore.uploadAllHttpRecords(context, db);
				}
			}
		}

		// 上传缓存
		CacheStore.reportCacheRecords(context, db);

		// The loop has no exit, so the thread lives as long as the process.
		while (true) {
			if (db == null) {
				try {
					db = UedDatabaseHelper.getInstance(context).getReadableDatabase();
				} catch (Exception e) {
					db = null;
				}
			}
			// 处理队列里的新增记录的上传
			if (canUpload()) {
				DataSender.sendRecord(context, db);
			}

			try {
				// Blocks until another thread calls notify on this object; because notified is
				// reset in the finally below, each pass waits again unless setNotified(true) is
				// called first.
				synchronized (this) {
					if (!notified) {
						this.wait();
					}
				}
			} catch (InterruptedException ie) {
			} catch (Exception e) {
			}
			flushQueues();
			try {
				long now = System.currentTimeMillis();

				// Example: a summary at t = 0 means the next one is taken on the first wake-up at
				// or after 10000 ms.
				if ((now - UedApplicaionData.lastSummaryTime) >= 10000L) {
					DataSender.sendSummary(context, db);
					UedApplicaionData.lastSummaryTime = now;
				}

				boolean enoughTimeElapsedSinceLastSuccess = false;

				// Backoff after previous uploads: none yet sends at once, then 20 s, 40 s, 80 s,
				// and 120 s from the fourth on; e.g. pushTime 2 with lastSendTime at t waits until
				// t + 40000 ms.
				if (pushTime == 0) {
					enoughTimeElapsedSinceLastSuccess = true;
				} else if (pushTime == 1 && (now - UedApplicaionData.lastSendTime) >= 20000L) {
					enoughTimeElapsedSinceLastSuccess = true;
				} else if (pushTime == 2 && (now - UedApplicaionData.lastSendTime) >= 40000L) {
					enoughTimeElapsedSinceLastSuccess = true;
				} else if (pushTime == 3 && (now - UedApplicaionData.lastSendTime) >= 80000L) {
					enoughTimeElapsedSinceLastSuccess = true;
				} else if (pushTime > 3 && (now - UedApplicaionData.lastSendTime) >= 120000L) {
					enoughTimeElapsedSinceLastSuccess = true;
				}

				if (enoughTimeElapsedSinceLastSuccess) {
					if (canUpload()) {

						// Same send policy as the start-up upload; when it fails, pushTime and
						// lastSendTime stay unchanged, so the next pass checks the same interval.
						if (DeviceInfoUtils.isNetworkAvailable(context) && ((UedApplicaionData.sendPolicy == 4) || ((UedApplicaionData.sendPolicy == 0) && DeviceInfoUtils.isWifi(context)))) {

							DataSender.flushEvents(context, db);
							Logger2.logDebug("发送数据", (pushTime + 1) + "次");
							// 记录最近一次上传操作的时间点
							UedApplicaionData.lastSendTime = System.currentTimeMillis();
							pushTime++;
						}

					}
				}
			} catch (Exception e) {
			} finally {
				notified = false;
			}

		}

	}

	/**
	 * 检查是否可以上传数据的函数
	 * 
	 * @return true:可以 false:不可以
	 */
	private boolean canUpload() {

		// A user id must already be stored or be creatable; otherwise nothing is uploaded.
		if ((CacheStore.getUserApm(context, db) != null) || (DeviceInfoUtils.initApmId(context, db) != null)) {
			if (DeviceInfoUtils.isNetworkAvailable(context)) {
				if (!CacheStore.isUserReady(context)) {
					return false;
				}

				// 如果没有SessoinID，则不能上传应用数据和捕获到的崩溃
				if (CommonUtils.isBlank(UedApplicaionData.sessionId)) {
					// 标识有新数据需要上传
					UedApplicaionData.hasNewData = true;
					// 距离上一次保存SessionID必须大于5秒
					long now = System.currentTimeMillis();
					long spendTime = now - UedApplicaionData.lastSessionTime;
					// Example: a session saved 3000 ms ago gives false here, without asking the
					// server; after 5000 ms a new session request is made.
					if (spendTime < 5 * 1000) {
						return false;
					}
					// The method's result is whether the server issued a session.
					return ReportClient.requestSession(context, UedApplicaionData.sessionAccount, UedApplicaionData.sessionToken, ReportUtils.currentTruncatedServerDate());
				} else {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 将队列数据取出，并拼装成字符串
	 */
	private void flushQueues() {
		// 自定义事件
		synchronized (UedApplicaionData.customEventQueue) {

			// The size is read while the lock is held, so the loop polls exactly the records
			// present at that moment.
			int size = UedApplicaionData.customEventQueue.size();
			if (size > 0) {
				customEventState = true;
			}
			Logger2.logDebug("自定义事件长度个数", size + "");
			// In checkMode records only set the seen flags and stay in the queue unread.
			if (UedApplicaionData.checkMode) {
				// do nothing
			} else {
				for (int i = 0; i < size; i++) {
					Map<String, Object> values = UedApplicaionData.customEventQueue.poll();
					if (values != null) {
						String customeventownString = ReportBuilder.buildPageReportData(context, values);
						CacheStore.insertUbueownRecord(context, customeventownString, db);
					}
				}
			}
		}

		// FPS、CPU、MEM、NET数据
		synchronized (UedApplicaionData.fpsQueue) {
			int size = UedApplicaionData.fpsQueue.size();
			if (size > 0) {
				screenState = true;
			}
			if (UedApplicaionData.checkMode) {
				// do nothing
			} else {
				for (int i = 0; i < size; i++) {
					Map<String, Object> values = UedApplicaionData.fpsQueue.poll();
					if (values != null) {
						String fpsownString = ReportBuilder.buildMutualReport(context, values);
						try {
							// An empty report returns from the whole method: later fps records and
							// the remaining queues wait for the next round, and the readiness
							// check is skipped. A null report throws inside the try, which is
							// caught, so it still reaches the insert.
							if (fpsownString.equals("")) {
								return;
							}
						} catch (Exception e) {
						}

						CacheStore.insertFpsownRecord(context, fpsownString, db);
					}
				}
			}
		}

		// 流量
		synchronized (UedApplicaionData.trafficQueue) {
			int size = UedApplicaionData.trafficQueue.size();
			if (size > 0) {
				trafficState = true;
			}
			String trafficString;
			Logger2.logDebug("trafficInfoString", "有" + size + "个");
			if (UedApplicaionData.checkMode) {
				// do nothing
			} else {
				for (int i = 0; i < size; i++) {
					Map<String, Object> values = UedApplicaionData.trafficQueue.poll();
					if (values != null) {
						trafficString = ReportBuilder.toJsonString(values);
						try {
							if (trafficString.equals("")) {
								return;
							}
						} catch (Exception e) {
						}
						if (!CommonUtils.isBlank(trafficString)) {
							CacheStore.insertTrafficInfoownRecord(context, trafficString, db);
						}
					}
				}
			}
		}

		// 自定义统计数据
		synchronized (UedApplicaionData.customStatQueue) {
			int size = UedApplicaionData.customStatQueue.size();
			if (UedApplicaionData.checkMode) {
				// do nothing
			} else {
				for (int i = 0; i < size; i++) {
					Map<String, Object> values = UedApplicaionData.customStatQueue.poll();
					if (values != null) {
						String customeventString = ReportBuilder.buildCustomEventReport(values);
						CacheStore.insertCustomeventownRecord(context, customeventString, db);
					}
				}
			}
		}

		// 页面卡顿
		synchronized (UedApplicaionData.blockQueue) {
			int size = UedApplicaionData.blockQueue.size();
			if (UedApplicaionData.checkMode) {
				// do nothing
			} else {
				for (int i = 0; i < size; i++) {
					Map<String, Object> values = UedApplicaionData.blockQueue.poll();
					if (values != null) {
						String blockownString = ReportBuilder.buildBlockReport(context, values);
						CacheStore.insertBlockownRecord(context, blockownString, db);
					}
				}
			}
		}

		// http请求数据
		synchronized (UedApplicaionData.httpQueue) {
			int size = UedApplicaionData.httpQueue.size();
			if (UedApplicaionData.checkMode) {
				// do nothing
			} else {
				for (int i = 0; i < size; i++) {
					Map<String, Object> values = UedApplicaionData.httpQueue.poll();
					if (values != null) {
						String httpownString = ReportBuilder.buildHttpReport(context, values);
						CacheStore.insertHttpownRecord(context, httpownString, db);
					}
				}
			}
		}
		// 频率和NET数据
		synchronized (UedApplicaionData.signalQueue) {
			int size = UedApplicaionData.signalQueue.size();
			if (size > 0) {
				signalState = true;
			}
			if (UedApplicaionData.checkMode) {
				// do nothing
			} else {
				for (int i = 0; i < size; i++) {
					Map<String, Object> values = UedApplicaionData.signalQueue.poll();
					Logger2.logDebug(" 服务器 信号流量的长度 ", values.size() + "");
					// Signal records with fewer than 42 entries are dropped without being stored.
					if (values != null && values.size() >= 42) {
						String serverString = ReportBuilder.buildMapReport(values);
						CacheStore.insertNetworkRecord(context, serverString, db);
					}
				}
			}

		}

		// The check starts on the sixth call; after success it is disabled by -1, and while data
		// is incomplete initNumber stays at 5, so it repeats each round. If checkMode is off on
		// that call, initNumber moves past 5 and the check never runs.
		if (initNumber != -1)
			if (initNumber == 5 && UedApplicaionData.checkMode) {
				// With fps collection turned off, screen data is treated as present so it cannot
				// block readiness.
				if (UedApplicaionData.fpsEnabled == false) {
					screenState = true;
				}
				if (customEventState && signalState && screenState && trafficState) {
					Logger2.setVerboseEnabled(true);
					Logger2.logVerbose("uxSDK", "----数据采集完全,SDK接入成功----");
					if (!CommonUtils.isBlank(UedApplicaionData.sdkVersion)) {
						Logger2.logVerbose("uxSDK", "----接入云涛SDK版本号为: " + UedApplicaionData.sdkVersion + "----");
					}
					Logger2.logVerbose("uxSDK", "----注意:自定义事件当中:event_id和key为1~128个字符，可使用字母、数字、下划线,使用其他字符的event_id和key将被过滤----");
					Logger2.setVerboseEnabled(false);
					initNumber = -1;
					UedApplicaionData.sdkReady = true;
				} else {
					Logger2.logVerbose("uxSDK", "!--------!--------!");
					Logger2.logVerbose("uxSDK", "----数据采集不完整,SDK接入不成功----");
				}

			} else {
				initNumber++;
			}
	}

}
