/*
 * Sends monitoring data to a reporting server and keeps the results in the static fields of
 * UedApplicaionData. requestSession builds a session record from device and location fields and
 * posts it RSA-encrypted with the cached public key. On code 0 it stores the session id and key
 * and starts the upload consumer thread, and later posts send that id as "sid". fetchProductKey
 * and fetchPublicKey obtain product credentials, reportEvent caches crash records locally, and
 * ensureSessionReady uploads that cache. postData and postVersionedData build the form shared by
 * the uploads, and sendScreenshot streams a PNG with its metadata in request headers.
 */
package com.cn21.ued.apm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.metrics.ApmData;
import com.cn21.ued.apm.metrics.ReportData;
import com.cn21.ued.apm.report.event.ReportUtils;
import com.cn21.ued.apm.service.UploadThread;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportClient {

	private static final String className = ReportClient.class.getName();

	/**
	 * 会话
	 * 
	 * @return boolean
	 */
	public static boolean requestSession(Context context, String p, String s,
			Date operaTime) {
		// Returns true only when the server answers code 0 and every expected field parses; it
		// returns false at once when the SDK is disabled, device info cannot be filled, or any
		// step throws.
		boolean blnStatus = false;

		if (!UedApplicaionData.sdkDisabled) {

			ReportData data = new ReportData();
			data = ReportBuilder.fillPageFields(data, p, s, null, null);
			try {
				// 填充扩展的设备信息字段
				data = DeviceInfoUtils.fillExtendedDeviceInfo(context, data);
				if (data == null) {
					return false;
				}

			} catch (Exception e) {
				return false;
			}

			/* ==================1填充相关信息================== */
			data.setOperaTime(operaTime);

			data.setBattery(UedApplicaionData.battery);

			data.setImei(UedApplicaionData.imei);
			data.setMac(UedApplicaionData.mac);
			data.setApmId(UedApplicaionData.apmId);
			data.setCreateTime(UedApplicaionData.createTime);
			data.setCoordinate(UedApplicaionData.coordinate);
			data.setProvince(UedApplicaionData.province);
			data.setCity(UedApplicaionData.city);
			data.setCountry(UedApplicaionData.country);
			data.setLatitude(UedApplicaionData.latitude);
			data.setLongitude(UedApplicaionData.longitude);

			// The four app identity values are reloaded from the context on every session request
			// and written back to the globals, so later reportEvent calls find them non-empty and
			// reuse them.
			UedApplicaionData.appKey = DeviceInfo.getAppKey(context);
			UedApplicaionData.appUserName = ReportUtils.getUserName(context);
			UedApplicaionData.appUserId = ReportUtils.getUserId(context);
			UedApplicaionData.appOpenId = ReportUtils.getOpenId(context);

			data.setE189cnAppKey(UedApplicaionData.appKey);
			data.setE189cnAppUserName(UedApplicaionData.appUserName);
			data.setE189cnAppUserId(UedApplicaionData.appUserId);
			data.setE189cnAppOpenId(UedApplicaionData.appOpenId);

			String body = ReportUtils.formatSessionRecord(data);

			Logger2.logDebug("发给服务器:", String.valueOf(body));

			String postReturn;
			try {

				String publicKey = CacheStore.getPublicKey(context,
						null);

				// dataMode 1 with batch 0 makes postData RSA-encrypt the body with the cached
				// public key and send it without "sid"; the timestamp is local time corrected by
				// serverTimeOffset.
				postReturn = postData(
						"http://apm-report.example/api/appReportRest/getSession",
						System.currentTimeMillis()
								+ UedApplicaionData.serverTimeOffset, body,
						data.getProductId(), 1, 0,
						publicKey, UedApplicaionData.publicKeyVersion);

				Logger2.logDebug("服务器返回:", String.valueOf(postReturn));

				// Recorded as soon as the call returns, even when the reply is blank or later
				// fails to parse.
				UedApplicaionData.sessionResponseTime = System.currentTimeMillis();
				if (!CommonUtils.isBlank(postReturn)) {
					// getInt and getString throw JSONException when a field is missing, which
					// lands in the catch below and yields false.
					JSONObject result = new JSONObject(postReturn);
					final String statusCodeStr = String
							.valueOf(result.getInt("code"));
					int statusCode = CommonUtils
							.parseIntOrDefault(statusCodeStr, -1);
					if (statusCode == 0) {
						String sessionId = CommonUtils.trimOrDefault(
								result.getString("sessionid"), "");
						String req_key = CommonUtils.trimOrDefault(
								result.getString("key"), "");

						// These globals are set before dataUploadStrategy and status are read, so
						// a reply missing either field leaves the new session id and key in place
						// while the method returns false.
						UedApplicaionData.sessionId = sessionId;
						UedApplicaionData.key = req_key;

						UedApplicaionData.uploadStrategy = result
								.getInt("dataUploadStrategy");
						UedApplicaionData.status = result
								.getInt("status");

						// 启动消费者
						if (UedApplicaionData.consumerThread == null
								|| UedApplicaionData.consumerThread.getState() == Thread.State.TERMINATED) {
							// The thread is given the application context rather than the caller's
							// context.
							UedApplicaionData.consumerThread = new UploadThread(
									context.getApplicationContext());
							UedApplicaionData.consumerThread.setName("consumerThread");
							if (!UedApplicaionData.consumerThread.isAlive())
								UedApplicaionData.consumerThread.start();
						}
						blnStatus = true;
					}
				}

			} catch (Exception e) {
				blnStatus = false;
			}

		}

		return blnStatus;

	}

	/**
	 * 根据e189appkey获取productId和publickey
	 * 
	 * @return boolean
	 */
	public static boolean fetchProductKey(Context context, String t,
			String digest, String e189AppKey) {
		// Posts the timestamp, signature, app key and SDK version, and returns true only when the
		// reply has code 0 and both productId and publicKey are non-blank, after saving them with
		// CacheStore; a blank e189AppKey returns false without a request.
		boolean isOK = false;
		Map<String, Object> postParam = null;
		String json_string = null;
		JSONObject result = null;
		String productId;
		String publicKey;

		if (!CommonUtils.isBlank(e189AppKey)) {
			postParam = new HashMap<String, Object>();
			postParam.put("t", t);
			postParam.put("sign", digest);
			postParam.put("e189AppKey", String.valueOf(e189AppKey));
			postParam.put("SDKVersion", UedApplicaionData.sdkVersion);

			json_string = HttpPoster.post(
					"http://apm-report.example/api/appReportRest/getProductIdAndPublicKey",
					postParam, 10000);
			if (!CommonUtils.isBlank(json_string)) {
				try {
					result = new JSONObject(json_string);

					final String code = String
							.valueOf(result.getInt("code"));

					int statusCode = CommonUtils.parseIntOrDefault(code, -5);
					if (statusCode == 0) {
						productId = result.getString("productId");
						publicKey = result.getString("publicKey");

						if (!CommonUtils.isBlank(productId)
								&& !CommonUtils.isBlank(publicKey)) {
							// Verbose logging is switched on for this one message and switched off
							// again right after.
							Logger2.setVerboseEnabled(true);
							Logger2.logVerbose("uxSDK", "189Key存入数据库");
							Logger2.setVerboseEnabled(false);

							CacheStore.insertProductRecord(context, productId,
									publicKey, null);
							isOK = true;
						}
					}

				} catch (JSONException e) {
					isOK = false;
				}

			}

		}

		return isOK;

	}

	/**
	 * 按上传策略和网络状态上传缓存的异常记录
	 */
	public static boolean ensureSessionReady(final Context context) {
		// With upload strategy 0 the cached exceptions are uploaded only on Wi-Fi, and false means
		// the upload was skipped for that reason; an exception from the upload is swallowed and
		// still returns true.
		try{
			if (UedApplicaionData.uploadStrategy == 0
					&& !DeviceInfoUtils.isWifi(context)) {
				return false;
			}
			ExceptionReporter.uploadCachedExceptions(context);
		}catch(Exception e){
		}

		return true;

	}

	/*
	 * 事件流
	 */
	public static boolean reportEvent(Context context, ApmData data) {
		// Fills the record with device, page, location and app identity fields, formats it as a
		// crash record and saves it locally; nothing is sent over the network here.
		boolean blnStatus = false;
		ApmData crashData;
		String body;

		if (data == null) {
			return false;
		}

		try {
			data = DeviceInfoUtils.fillDeviceInfoWithApp(context, data);
			if (data == null) {
				return false;
			}

			// The caller's context class name becomes the global page mark, which sendScreenshot
			// later puts into its data header.
			UedApplicaionData.pageMark = context.getClass().getName();
			data.setPageMark(UedApplicaionData.pageMark);
			data.setPageName(UedApplicaionData.pageName);

			if (!CommonUtils.isEmpty(UedApplicaionData.userId)) {
				data.setUserId(UedApplicaionData.userId);
			}

		} catch (Exception e) {
			return false;
		}

		/* ==================1填充相关信息================== */
		data.setImei(UedApplicaionData.imei);
		data.setMac(UedApplicaionData.mac);

		data.setApmId(UedApplicaionData.apmId);
		data.setCreateTime(UedApplicaionData.createTime);

		data.setCoordinate(UedApplicaionData.coordinate);
		data.setProvince(UedApplicaionData.province);
		data.setCity(UedApplicaionData.city);
		data.setCountry(UedApplicaionData.country);
		data.setLatitude(UedApplicaionData.latitude);
		data.setLongitude(UedApplicaionData.longitude);

		// 获取应用KEY、用户名、用户ID、OpenID
		if ("".equals(UedApplicaionData.appKey)) {
			UedApplicaionData.appKey = DeviceInfo.getAppKey(context);
		}
		data.setAppKey(UedApplicaionData.appKey);

		if ("".equals(UedApplicaionData.appUserName)) {
			UedApplicaionData.appUserName = ReportUtils.getUserName(context);
		}
		data.setAppUserName(UedApplicaionData.appUserName);

		if ("".equals(UedApplicaionData.appUserId)) {
			UedApplicaionData.appUserId = ReportUtils.getUserId(context);
		}
		data.setAppUserId(UedApplicaionData.appUserId);

		if ("".equals(UedApplicaionData.appOpenId)) {
			UedApplicaionData.appOpenId = ReportUtils.getOpenId(context);
		}
		data.setAppOpenId(UedApplicaionData.appOpenId);

		// 获取电池电量
		UEDAgent.getBattery(context);
		data.setBattery(UedApplicaionData.battery);

		crashData = data;

		// The record is formatted before the stack trace is checked, but only a record with a
		// non-blank stack trace is saved; any other returns false.
		body = ReportUtils.formatCrashRecord(crashData);

		try {
			if (!CommonUtils.isBlank(crashData.getStackTrace())) {

				// 将数据缓存到本地
				ExceptionReporter.saveRecord(context, body);

				blnStatus = true;

			}
		} catch (Exception e) {
			blnStatus = false;
		}

		return blnStatus;

	}

	/**
	 * 发送数据
	 * 
	 * @param uri
	 *            String：上报地址；
	 * @param timestamp
	 *            long：时间戳；
	 * @param data
	 *            String：上报数据；
	 * @param pid
	 *            String：产品ID；
	 * @param dataMode
	 *            int：发送数据模式，是否加密；
	 * @param batch
	 *            int：发送数据类别；
	 * @param key
	 *            String：加密秘钥；
	 * @param version
	 *            String：公钥版本；
	 */
	public static String postData(String uri, long timestamp, String data,
			String pid, int dataMode, int batch, String key, String version)
			throws Exception {
		// Returns null without a request when the address, data, product id, key, version or SDK
		// version is blank. The form always carries pid, v, batch, t and SDKVersion, and the data
		// field depends on batch and dataMode, as below.
		Map<String, Object> postParam = null;
		String returnStr = null;

		if (!CommonUtils.isBlank(uri) && !CommonUtils.isBlank(data)
				&& !CommonUtils.isBlank(pid) && !CommonUtils.isBlank(key)
				&& !CommonUtils.isBlank(version)
				&& !CommonUtils.isBlank(String.valueOf(batch))
				&& !CommonUtils.isBlank(UedApplicaionData.sdkVersion)) {

			if (!CommonUtils.isBlank(data)) {

				postParam = new HashMap<String, Object>();
				postParam.put("pid", pid);
				postParam.put("v", version);
				postParam.put("batch", String.valueOf(batch));
				postParam.put("t", String.valueOf(timestamp));
				postParam.put("SDKVersion", UedApplicaionData.sdkVersion);

				if (batch == 0) {
					// With dataMode 1 the data is RSA-encrypted with key and sent without "sid";
					// requestSession uses this mode.
					if (dataMode == 1) {// rsa非对称加密
						String privateEncrypt = ReportUtils.encryptRsa(data,
								key);

						if (!CommonUtils.isBlank(privateEncrypt)) {
							postParam.put("data", privateEncrypt);
						} else {
							// A blank encryption result aborts with null before any request is
							// made.
							return returnStr;
						}

					} else {
						// Any other dataMode encrypts with encryptWithKey and adds the current
						// session id; an encryption exception is treated like a blank result.
						String originData;
						try {
							originData = ReportUtils.encryptWithKey(data, key);
						} catch (Exception e) {
							originData = null;
						}

						if (!CommonUtils.isBlank(originData)) {
							postParam.put("sid", UedApplicaionData.sessionId);
							postParam.put("data", originData);
						} else {
							return returnStr;
						}
					}
				} else if (batch == 1) {
					// batch 1 sends the data unencrypted, together with the session id.
					if (!CommonUtils.isBlank(data)) {
						postParam.put("sid", UedApplicaionData.sessionId);
						postParam.put("data", data);
					} else {
						return returnStr;
					}
				}
			}

			// The raw server reply is returned for the caller to parse.
			returnStr = HttpPoster.post(uri, postParam, 10000);
		}

		return returnStr;
	}

	/**
	 * 发送版本化数据
	 * 
	 * @param uri
	 *            String：上报地址；
	 * @param timestamp
	 *            long：时间戳；
	 * @param data
	 *            String：上报数据；
	 * @param pid
	 *            String：产品ID；
	 * @param dataMode
	 *            int：发送数据模式，是否加密；
	 * @param batch
	 *            int：发送数据类别；
	 * @param key
	 *            String：加密秘钥；
	 */
	public static String postVersionedData(String uri, long timestamp,
			String data, String pid, int dataMode, int batch, String key,
			String versionName, String versionEquality, String versionCodeint,
			String versionMode, String versionBusiness) throws Exception {

		// Same flow as postData, but the form carries five version fields (vb, ve, vc, vh, vbc)
		// instead of v, every version argument must be non-blank, and batch 0 always uses
		// encryptWithKey plus the session id instead of RSA.
		Map<String, Object> postParam = null;
		String returnStr = null;

		if (!CommonUtils.isBlank(uri) && !CommonUtils.isBlank(data)
				&& !CommonUtils.isBlank(pid) && !CommonUtils.isBlank(key)
				&& !CommonUtils.isBlank(versionName)
				&& !CommonUtils.isBlank(versionEquality)
				&& !CommonUtils.isBlank(versionCodeint)
				&& !CommonUtils.isBlank(versionMode)
				&& !CommonUtils.isBlank(versionBusiness)
				&& !CommonUtils.isBlank(String.valueOf(batch))
				&& !CommonUtils.isBlank(String.valueOf(timestamp))
				&& !CommonUtils.isBlank(UedApplicaionData.sdkVersion)) {

			postParam = new HashMap<String, Object>();
			postParam.put("pid", pid);
			postParam.put("vb", versionName);
			postParam.put("ve", versionEquality);
			postParam.put("vc", versionCodeint);
			postParam.put("vh", versionMode);
			postParam.put("vbc", versionBusiness);
			postParam.put("batch", String.valueOf(batch));
			postParam.put("t", String.valueOf(timestamp));
			postParam.put("SDKVersion", UedApplicaionData.sdkVersion);

			if (batch == 0) {

				String strDecrypt;
				try {
					strDecrypt = ReportUtils.encryptWithKey(data, key);
				} catch (Exception e) {
					strDecrypt = null;
				}

				if (!CommonUtils.isBlank(strDecrypt)) {
					postParam.put("sid", UedApplicaionData.sessionId);
					postParam.put("data", strDecrypt);
				} else {
					return null;
				}

			} else if (batch == 1) {
				// batch 1 sends the data as is, together with the session id.
				if (!CommonUtils.isBlank(data)) {
					postParam.put("sid", UedApplicaionData.sessionId);
					postParam.put("data", data);
				} else {
					return null;
				}
			}

			if (TextUtils.isEmpty(uri)) {
				return null;
			}

			returnStr = HttpPoster.post(uri, postParam, 10000);

		}

		return returnStr;
	}

	/**
	 * 发送截图数据流
	 */
	public static void uploadScreenshot(final Context context,
			final String pageName, Bitmap captureBitmap) {
		// Any failure in the upload is swallowed, so callers get neither a result nor an
		// exception.
		try {
			sendScreenshot(context, pageName, captureBitmap);
		} catch (Exception e) {
		}

	}

	private static String sendScreenshot(final Context context,
			String pageName, Bitmap captureBitmap) {
		// Connects directly unless both a proxy host and a port other than -1 are set, in which
		// case the request goes through that HTTP proxy; metadata travels in request headers and
		// the image in the body.
		HttpURLConnection httpconnection = null;
		URL aryuri;
		String str = "";

		try {
			aryuri = new URL("http://apm-report.example/api/appReportRest/screenshot");
			if ((UedApplicaionData.proxyHost == null)
					|| (UedApplicaionData.proxyPort == -1))
				httpconnection = (HttpURLConnection) aryuri.openConnection();
			else {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						UedApplicaionData.proxyHost, UedApplicaionData.proxyPort));
				httpconnection = (HttpURLConnection) aryuri
						.openConnection(proxy);
			}

			httpconnection.setRequestMethod("POST");

			httpconnection.setRequestProperty("pid",
					CacheStore.getProductId(context, null));
			httpconnection.setRequestProperty("v", UedApplicaionData.dataVersion);
			httpconnection.setRequestProperty("t", String
					.valueOf(System.currentTimeMillis()
							+ UedApplicaionData.serverTimeOffset));
			httpconnection.setRequestProperty("SDKVersion",
					UedApplicaionData.sdkVersion);

			httpconnection.setRequestProperty("sid", UedApplicaionData.sessionId);

			// The data header joins product id, format version, app version name and page mark
			// with tabs, then encrypts that line with the session key stored by requestSession.
			StringBuffer data = new StringBuffer();
			data.append(CacheStore.getProductId(context, null));
			data.append("\t");
			data.append(DeviceInfoUtils.getFormatVersion());
			data.append("\t");
			data.append(DeviceInfoUtils.getAppVersionName(context));
			data.append("\t");
			data.append(UedApplicaionData.pageMark);

			httpconnection.setRequestProperty("data",
					ReportUtils.encryptWithKey(data.toString(),
							UedApplicaionData.key));

			// 写入输出流
			captureBitmap.compress(Bitmap.CompressFormat.PNG, 90,
					httpconnection.getOutputStream());

			// The body is flushed and closed before any response header or code is read.
			httpconnection.getOutputStream().flush();
			httpconnection.getOutputStream().close();

			// A uedDate response header, when present, is handed to ReportUtils.syncServerTime.
			String header = httpconnection.getHeaderField("uedDate");
			if (!CommonUtils.isBlank(header)) {
				ReportUtils.syncServerTime(header);
			}

			int returnCode = httpconnection.getResponseCode();
			httpconnection.disconnect();

			// Only a 200 response stores a page-info record for pageName; any other code leaves no
			// record.
			if (returnCode == 200) {
				CacheStore.insertPageInfoRecord(context, pageName, "0", null);
			}
			// str is never changed, so the method returns "" on success and on failure alike.
			return str;

		} catch (Exception e) {
			return "";
		} finally {
			// The uploading flag is cleared whatever happens, exceptions included, so it never
			// stays set after an attempt.
			UedApplicaionData.screenshotUploading = false;
		}
		
	}

	/**
	 * 根据productId获取publicKey
	 *
	 * @return String
	 */
	public static String fetchPublicKey(String t, String digest,
			String productId) {

		// Same request shape as fetchProductKey but keyed by productId, and the key is returned
		// instead of stored; null comes back for a blank productId, an empty reply, a non-zero
		// code, a blank key or malformed JSON.
		String publicKey = null;
		Map<String, Object> postParam = null;
		String json_string = null;
		JSONObject result = null;

		if (!CommonUtils.isBlank(productId)) {
			postParam = new HashMap<String, Object>();
			postParam.put("t", t);
			postParam.put("sign", digest);
			postParam.put("productId", String.valueOf(productId));
			postParam.put("SDKVersion", UedApplicaionData.sdkVersion);

			json_string = HttpPoster.post(
					"http://apm-report.example/api/appReportRest/getPublicKey",
					postParam, 10000);
			if (!CommonUtils.isBlank(json_string)) {
				try {
					result = new JSONObject(json_string);

					final String code = String
							.valueOf(result.getInt("code"));

					int statusCode = CommonUtils.parseIntOrDefault(code, -5);
					if (statusCode == 0) {
						String strPublickey = result.getString("publicKey");

						if (!CommonUtils.isBlank(strPublickey)) {
							publicKey = strPublickey;

						}
					}

				} catch (JSONException e) {
					publicKey = null;
				}
			}
		}

		return publicKey;
	}
}
