/*
 * Builds the plain-text records that the APM agent reports, plus the helpers those records depend
 * on. Collected objects are flattened into newline- or tab-separated strings whose field positions
 * never shift. These include network logs, process samples, page records and events, device,
 * session and crash data, traffic samples and radio session maps. Most times are the local clock
 * plus UedApplicaionData.serverTimeOffset, which updateServerTimeOffset derives from a server
 * date. The instrumentation methods tag HttpURLConnection and HttpClient requests with an app ID
 * header when one exists and fill a RequestTracker, and instrumentResponse passes finished
 * trackers to UEDAgent.httpReport through reportHttpData. The remaining helpers cover XXTEA, RSA,
 * DES, MD5, HMAC-SHA1, GZIP, permission checks, screenshots and the local cache directory.
 */
package com.cn21.ued.apm.report.event;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.cn21.ued.apm.ApmSession;
import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.http.report.HttpReportData;
import com.cn21.ued.apm.instrumentation.RequestTracker;
import com.cn21.ued.apm.instrumentation.httpclient.RequestEntityWrapper;
import com.cn21.ued.apm.instrumentation.httpclient.ResponseEntityWrapper;
import com.cn21.ued.apm.metrics.ApmData;
import com.cn21.ued.apm.metrics.DeviceInfo;
import com.cn21.ued.apm.metrics.NetworkLog;
import com.cn21.ued.apm.metrics.PageEvent;
import com.cn21.ued.apm.metrics.PageRecord;
import com.cn21.ued.apm.metrics.PerfStats;
import com.cn21.ued.apm.metrics.ProcessInfo;
import com.cn21.ued.apm.metrics.ReportData;
import com.cn21.ued.apm.report.ApmContext;
import com.cn21.ued.apm.service.ScreenshotThread;
import com.cn21.ued.apm.util.AgentContext;
import com.cn21.ued.apm.util.CommonUtils;
import com.cn21.ued.apm.util.DesEncryptor;
import com.cn21.ued.apm.util.DeviceInfoUtils;
import com.cn21.ued.apm.util.HexUtil;
import com.cn21.ued.apm.util.KeyUtils;
import com.cn21.ued.apm.util.NetworkInfoCollector;
import com.cn21.ued.apm.util.TrafficInfo;
import com.cn21.ued.apm.util.TrafficMonitor2;
import com.cn21.ued.apm.util.UEDAgent;
import com.cn21.ued.apm.util.process.ProcessInfoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All behaviour lives in static methods. The four instance fields are plain bean properties, read
 * and written only by their own accessors, since no static method here holds an instance to read
 * them from.
 */
public class ReportUtils {

	private String appKey;

	private String appSecret;

	private String channelId;

	private String appVersion;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getAppSecret() {
		return appSecret;
	}

	/**
	 * 收集基本上报参数
	 * @param channel
	 * @return
	 */
	public static String collectBasicInfo(String channel) {
		// Produces eight newline-separated lines: channel, model, OS release, network type, a
		// "cpu,gc,heap" line, a "longitude,latitude" line, network description and Wi-Fi
		// description. The last line has no trailing newline.
		String result;
		try {
			UEDAgent.getBattery(UedApplicaionData.appContext);
			new ProcessInfoUtils();
			Location location = DeviceInfoUtils.getLocation(UedApplicaionData.appContext);
            
			StringBuffer reportParam = new StringBuffer();
			// 应用的渠道ID
			reportParam.append(CommonUtils.stripControlChars(channel, "-"));
			reportParam.append("\n");
			// 获取设备型号
			reportParam.append(CommonUtils.stripControlChars(Build.MODEL, "-"));
			reportParam.append("\n");
			// 获取安卓系统版本
			reportParam.append(CommonUtils.stripControlChars(Build.VERSION.RELEASE, "-"));
			reportParam.append("\n");
			// 获取当前上网类型
			reportParam.append(CommonUtils.stripControlChars(DeviceInfoUtils.getNetworkType(UedApplicaionData.appContext), "-"));
			reportParam.append("\n");
			// 获取cpu利用率
			reportParam.append(CommonUtils.stripControlChars(ProcessInfoUtils.getCpuUsage(android.os.Process.myPid(), UedApplicaionData.appContext)+"", "-"));
			reportParam.append(",");
			reportParam.append(CommonUtils.stripControlChars(ProcessInfoUtils.getGcCount(UedApplicaionData.appContext)+"", "-"));
			reportParam.append(",");
			reportParam.append(CommonUtils.stripControlChars(UedApplicaionData.heapSize, "-"));
			reportParam.append("\n");
			// Without a location both coordinates are written as "-". The sixth line still reads
			// "-,-", so the two description lines after it keep their positions.
			if (location == null) {
				// 经度
				reportParam.append("-");
				reportParam.append(",");
				// 纬度
				reportParam.append("-");
				reportParam.append("\n");
			} else {
				// 经度
				reportParam.append(CommonUtils.stripControlChars(location.getLongitude() + "", "-"));
				reportParam.append(",");
				// 纬度
				reportParam.append(CommonUtils.stripControlChars(location.getLatitude() + "", "-"));
				reportParam.append("\n");
			}
			reportParam.append(CommonUtils.stripControlChars(NetworkInfoCollector.getNetworkDescription(UedApplicaionData.appContext), "-"));
			reportParam.append("\n");
			reportParam.append(CommonUtils.stripControlChars(NetworkInfoCollector.getWifiDescription(UedApplicaionData.appContext), "-"));
			result = reportParam.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception throws away the partly built buffer and returns this fixed failure
			// message. Callers therefore get either the complete eight-line layout or this one
			// text.
			result = "获取基本信息失败";
		}
		return result;
	}

	/**
	 * 格式化网络请求记录
	 * @param log
	 * @return
	 */
	public static String formatHttpRecord(NetworkLog log) {
		// A null log gives an empty string rather than a record. Every record formatter below that
		// takes an object follows the same rule.
		if (log == null) {
			return "";
		}
		String httpRecord = "";
		try {
			StringBuffer sb = new StringBuffer();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			// A recorded operation time goes through formatDate, which adds serverTimeOffset.
			// Without one, currentTimeString supplies the current server time, so the first line
			// always holds a formatted time.
			if(log.getOperaTime() != null){
        		sb.append(CommonUtils.stripControlChars(formatDate(log.getOperaTime()),"-"));
        	}else{
				sb.append(CommonUtils.stripControlChars(currentTimeString(),"-"));
        	}
			
			// Eleven fields follow in fixed order, separated by single newlines with none at the
			// end: time, session ID, URL, method, request body, response code, status text,
			// response body, content type, error and IP address.
			sb.append("\n");
			// 会话ID
			sb.append(CommonUtils.stripControlChars(log.getSessionId(), "-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(log.getUrl(), "-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(log.getRequestMethod(), "-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(log.getRequestBody(), "-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(log.getResponseCode(), "-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(log.getStatusText(), "-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(log.getResponseBody(), "-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(log.getContentType(), "-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(log.getError(),"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(log.getIpAddress(),"-"));
			httpRecord = sb.toString();
		} catch (Exception ex) {
		}
		// Any exception during building leaves httpRecord empty, so a failed record looks the same
		// as a null log to the caller.
		return httpRecord;
	}
	
	/**
	 * 格式化性能数据
	 * @param processInfo
	 * @return
	 */
	public static String formatNetworkRecord(ProcessInfo processInfo) {
		if (processInfo == null) {
			return "";
		}
		String netRecord = "";
		try {
			StringBuffer sb = new StringBuffer();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			if(processInfo.getOperaTime() != null){
        		sb.append(CommonUtils.stripControlChars(formatDate(processInfo.getOperaTime()),"-"));
        	}else{
				sb.append(CommonUtils.stripControlChars(currentTimeString(),"-"));
        	}
        	// Fourteen newline-separated fields follow: time, session, thread name, process name,
        	// free and total memory, CPU usage, GC count, heap size, thread count, fps, jank
        	// count, frame time and battery.
        	sb.append("\n");
			sb.append(CommonUtils.stripControlChars(processInfo.getSessionId(),"-"));//会话ID
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(processInfo.getThreadName(),"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(processInfo.getProcessName(),"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(processInfo.getFreeMemory(),"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(processInfo.getTotalMemory(),"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(processInfo.getCpuUsage(),"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(processInfo.getGcCount(),"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(processInfo.getHeapSize(),"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(processInfo.getThreadCount(),"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(processInfo.getFps(),"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(processInfo.getJankCount(),"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(processInfo.getFrameTime(),"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(processInfo.getBattery(),"-"));
			netRecord = sb.toString();
		} catch (Exception ex) {
		}
		return netRecord;
	}

	/**
	 * Flattens a page record into sixteen newline-separated fields. Enter and leave times are
	 * shifted to server time and formatted in GMT+8, and the current server time replaces either
	 * one when it is missing.
	 */
	public static String formatPageRecord(PageRecord pageRecord) {
		if (pageRecord == null) {
			return "";
		}
		String pageRecordStr = "";
		try {
			StringBuilder sb = new StringBuilder();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        	if(pageRecord.getOperaTime() != null){
        		sb.append(CommonUtils.stripControlChars(formatDate(pageRecord.getOperaTime()),"-"));
        	}else{
        		sb.append(CommonUtils.stripControlChars(currentTimeString(),"-"));
        	}
			sb.append("\n");
			// 会话ID
			sb.append(CommonUtils.stripControlChars(pageRecord.getSessionId(), "-"));
			sb.append("\n");
			// 页面标签
			sb.append(CommonUtils.stripControlChars(pageRecord.getPageMark(), "-"));
			sb.append("\n");
			// 页面名称
			sb.append(CommonUtils.stripControlChars(pageRecord.getPageName(), "-"));
			sb.append("\n");
			// 总访问时间
			sb.append(CommonUtils.stripControlChars(String.valueOf(pageRecord.getTotalTime()), "0"));
			sb.append("\n");
			// pre_page
			sb.append(CommonUtils.stripControlChars(pageRecord.getPrePageMark(), "-"));
			sb.append("\n");
			// pre_page_name
			sb.append(CommonUtils.stripControlChars(pageRecord.getPrePageName(), "-"));
			sb.append("\n");
			// process_cpu
			sb.append(CommonUtils.stripControlChars(pageRecord.getProcessCpu(), "-"));
			sb.append("\n");
			// total_cpu
			sb.append(CommonUtils.stripControlChars(pageRecord.getTotalCpu(), "-"));
			sb.append("\n");
			// process_memory
			sb.append(CommonUtils.stripControlChars(pageRecord.getProcessMemory(), "-"));
			sb.append("\n");
			// total_memory
			sb.append(CommonUtils.stripControlChars(pageRecord.getTotalMemory(), "-"));
			sb.append("\n");
			// free_memory 剩余内存
			sb.append(CommonUtils.stripControlChars(pageRecord.getFreeMemory(), "-"));
			sb.append("\n");
			// adjustToServerTime adds serverTimeOffset before formatting. For example, an enter
			// time at epoch 0 with an offset of 1500 ms formats as "1970-01-01 08:00:01 500"
			// because the zone is GMT+8.
			String input = simpleDateFormat.format(pageRecord.getEnterTime() == null
			        ? currentServerDate() : adjustToServerTime(pageRecord.getEnterTime()));
			// enter_time
			sb.append(CommonUtils.stripControlChars(input, "-"));
			sb.append("\n");
			// leave_time
			input = simpleDateFormat.format(pageRecord.getLeaveTime() == null
			        ? currentServerDate() : adjustToServerTime(pageRecord.getLeaveTime()));
			sb.append(CommonUtils.stripControlChars(input, "-"));
			sb.append("\n");
			// battery
			sb.append(CommonUtils.stripControlChars(pageRecord.getBattery(), "-"));
			sb.append("\n");
			// event_type
			sb.append(CommonUtils.stripControlChars(pageRecord.getEventType().toString(), "-"));
			pageRecordStr = sb.toString();
		} catch (Exception ex) {
		}
		return pageRecordStr;
	}
	
	/**
	 * Uses the same layout as formatPageRecord through the battery field. It then appends the
	 * report tag and a constant "1" where the page record has the event type, giving seventeen
	 * lines in all.
	 */
	public static String formatActionRecord(PageEvent pageEvent) {
		if (pageEvent == null) {
			return "";
		}
		String pageEventStr = "";
		try {
			StringBuffer sb = new StringBuffer();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			if (pageEvent.getOperaTime() != null){
			    sb.append(CommonUtils.stripControlChars(formatDate(pageEvent.getOperaTime()),"-"));
			} else {
				sb.append(CommonUtils.stripControlChars(currentTimeString(), "-"));
			}
			sb.append("\n");
			// 会话ID
			sb.append(CommonUtils.stripControlChars(pageEvent.getSessionId(), "-"));
			sb.append("\n");
			// 页面标签
			sb.append(CommonUtils.stripControlChars(pageEvent.getPageMark(), "-"));
			sb.append("\n");
			// 页面名称
			sb.append(CommonUtils.stripControlChars(pageEvent.getPageName(), "-"));
			sb.append("\n");
			// 总访问时间
			sb.append(CommonUtils.stripControlChars(String.valueOf(pageEvent.getTotalTime()), "0"));
			sb.append("\n");
			// pre_page
			sb.append(CommonUtils.stripControlChars(pageEvent.getPrePageMark(), "-"));
			sb.append("\n");
			// pre_page_name
			sb.append(CommonUtils.stripControlChars(pageEvent.getPrePageName(), "-"));
			sb.append("\n");
			// process_cpu
			sb.append(CommonUtils.stripControlChars(pageEvent.getProcessCpu(), "-"));
			sb.append("\n");
			// total_cpu
			sb.append(CommonUtils.stripControlChars(pageEvent.getTotalCpu(), "-"));
			sb.append("\n");
			// process_memory
			sb.append(CommonUtils.stripControlChars(pageEvent.getProcessMemory(), "-"));
			sb.append("\n");
			// total_memory
			sb.append(CommonUtils.stripControlChars(pageEvent.getTotalMemory(), "-"));
			sb.append("\n");
			// free_memory 剩余内存
			sb.append(CommonUtils.stripControlChars(pageEvent.getFreeMemory(), "-"));
			sb.append("\n");
			String input = simpleDateFormat.format(pageEvent.getEnterTime() == null
			        ? currentServerDate() : adjustToServerTime(pageEvent.getEnterTime()));
			// enter_time
			sb.append(CommonUtils.stripControlChars(input, "-"));
			sb.append("\n");
			// leave_time
			input = simpleDateFormat.format(pageEvent.getLeaveTime() == null
			        ? currentServerDate() : adjustToServerTime(pageEvent.getLeaveTime()));
			sb.append(CommonUtils.stripControlChars(input, "-"));
			sb.append("\n");
			// battery
			sb.append(CommonUtils.stripControlChars(pageEvent.getBattery(), "-"));			
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(pageEvent.getReportTag(), "-"));
			sb.append("\n");
			sb.append("1");
			pageEventStr = sb.toString();
		} catch (Exception ex) {
		}
		return pageEventStr;
	}

	/**
	 * Writes a tab-separated device row. Several slots hold placeholders, either null passed to
	 * stripControlChars, a literal "-" or "0", so the columns after them keep their positions.
	 */
	public static String formatDeviceInfo(DeviceInfo deviceInfo) {
		if (deviceInfo == null) {
			return "";
		}
		String deviceStr = "";
		try {
			StringBuffer sb = new StringBuffer();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			// 应用渠道
			sb.append(CommonUtils.stripControlChars(deviceInfo.getAppChannel(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getProductId(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getImeiMac(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getUserId(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getImei(), "-"));
			sb.append("\t");
			// os_type
			sb.append(CommonUtils.stripControlChars(String.valueOf(deviceInfo.getOsType()), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getOsVersion(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getScreenSize(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getAppVersion(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getPhoneNum(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getImsi(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getScreenResolution(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getDeviceName(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(null, "-"));
			
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getStatus(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getPlatformAppKey(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getCountry(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getOperator(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getProvince(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(null, "-"));
			sb.append("\t");
			sb.append("-");
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getBrand(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getCounty(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getCity(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(String.valueOf(0), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getApmId(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getCreateTime(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getIp(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getAppUserName(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getAppUserId(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getAppOpenId(), "-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(deviceInfo.getMac(), "-"));
			deviceStr = sb.toString();
		} catch (Exception ex) {
		}
		return deviceStr;
	}

	/**
	 * Writes a tab-separated session snapshot. A present operaTime is formatted directly without
	 * adding serverTimeOffset, while the fallback and the two later time columns use the current
	 * server time.
	 */
	public static String formatSessionRecord(ReportData reportData) {
		if (reportData == null) {
			return "";
		}
		String sessionRecordStr = "";
		try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            
            StringBuffer deviceinfoStr = new StringBuffer();
            if(reportData.getOperaTime() != null){
        		deviceinfoStr.append(CommonUtils.stripControlChars(simpleDateFormat.format(reportData.getOperaTime()),"-"));
        	}else{
        		deviceinfoStr.append(CommonUtils.stripControlChars(simpleDateFormat.format(new Date(System.currentTimeMillis() + UedApplicaionData.serverTimeOffset)),"-"));
        	}
            deviceinfoStr.append("\t");
			// 应用渠道
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getAppChannel(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getProductId(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getImeiMac(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(null, "-"));
			deviceinfoStr.append("\t");

			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getApmId(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getCreateTime(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(null, "-"));
			deviceinfoStr.append("\t");
			// os_type
			deviceinfoStr.append(CommonUtils.stripControlChars(String.valueOf(reportData.getOsType()), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getOsVersion(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getAppVersion(), "-"));
			deviceinfoStr.append("\t");

			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getPageMark(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getPageName(), "-"));
			deviceinfoStr.append("\t");
			// The duration column is always written as "0" here, with "0" as the second argument.
			deviceinfoStr.append(CommonUtils.stripControlChars(String.valueOf(0L), "0"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getPrePageMark(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getPrePageName(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getScreenResolution(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getPhoneNum(), "-"));

			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getImsi(), "-"));

			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getBrand(), "-"));

			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getDeviceName(), "-"));

			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(null, "-"));

			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getNetType(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getOperator(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getCountry(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getProvince(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getCity(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(null, "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append("-");
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getCoordinate(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getLongitude(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getLatitude(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getProcessCpu(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getTotalCpu(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getProcessMemory(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getTotalMemory(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getFreeMemory(), "-"));
			deviceinfoStr.append("\t");
			// Both time columns come from the clock at format time, not from reportData. They are
			// read in two separate calls, so they can differ by the milliseconds that pass between
			// them.
			deviceinfoStr.append(CommonUtils.stripControlChars(simpleDateFormat.format(new Date(System.currentTimeMillis() + UedApplicaionData.serverTimeOffset)), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(simpleDateFormat.format(new Date(System.currentTimeMillis() + UedApplicaionData.serverTimeOffset)), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(String.valueOf(0), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getImei(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getMac(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getBattery(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getPlatformAppKey(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getPlatformUserName(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getPlatformUserId(), "-"));
			deviceinfoStr.append("\t");
			deviceinfoStr.append(CommonUtils.stripControlChars(reportData.getPlatformOpenId(), "-"));
			sessionRecordStr = deviceinfoStr.toString();
		} catch (Exception ex) {
		}

		return sessionRecordStr;
	}

	/**
	 * 格式化上报错误信息
	 * 
	 * @param report
	 * @return
	 */
	public static String formatCrashRecord(ApmData report) {
		if (report == null) {
			return "";
		}
		String crashRecordStr = "";
		try {
			// 异常堆栈信息,去掉换行符
			if (!CommonUtils.isBlank(report.getStackTrace())) {
				String strTmp = report.getStackTrace().replaceAll("\\n\\t", "[apmdnt]").replaceAll("\\n", "");
				report.setStackTrace(strTmp);
			}
			StringBuffer sb = new StringBuffer();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            // A present operaTime is formatted as is, and only the fallback adds the server
            // offset.
            sb.append(CommonUtils.stripControlChars(simpleDateFormat.format(report.getOperaTime() == null ? new Date(System.currentTimeMillis() + UedApplicaionData.serverTimeOffset) : report.getOperaTime()),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getProductId(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getImeiMac(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getUserId(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getImei(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getMac(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getScreenSize(),"-"));
			sb.append("\t");
			// OS_TYPE 默认安卓
			sb.append(CommonUtils.stripControlChars(String.valueOf(report.getOsType()),"1"));
			sb.append("\t");
			// 系统版本
			sb.append(CommonUtils.stripControlChars(report.getOsVersion(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getStackTrace(),"-"));
			sb.append("\t");
			// The coordinate passes through CommonUtils.truncate before the control-character
			// step.
			sb.append(CommonUtils.stripControlChars(CommonUtils.truncate(report.getCoordinate()),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(String.valueOf(0),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getLatitude(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(null,"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getAppChannel(),"-"));// 应用渠道
			sb.append("\t");
			sb.append("-");
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getPhoneNum(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getImsi(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getScreenResolution(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getDeviceName(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getAppVersion(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(null,"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getStatus(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getPlatformAppKey(),"-"));
			sb.append("\t");

			sb.append(CommonUtils.stripControlChars(report.getCountry(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getOperator(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getProvince(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(null,"-"));
			sb.append("\t");

			sb.append(CommonUtils.stripControlChars(report.getBrand(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getCounty(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getCity(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getProcessCpu(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getTotalCpu(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getProcessMemory(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getTotalMemory(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getFreeMemory(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getPageMark(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getPageName(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(String.valueOf(0),"-"));
			sb.append("\t");
			sb.append("1");
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getApmId(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getCreateTime(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getIp(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getAppUserName(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getAppUserId(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getAppOpenId(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getBattery(),"-"));
			sb.append("\t");
			sb.append(CommonUtils.stripControlChars(report.getDeviceId(),"-"));
			crashRecordStr = sb.toString();
		} catch (Exception ex) {
		}
		return crashRecordStr;
	}

	/**
	 * 记录自定义事件，加入待上报队列
	 */
	public static void addEventRecord(String eventId, Map attributes, Map indicators, String beginDate, String endDate) {

		// Each event becomes a map with the keys eventId, stringMap, doubleMap, beginTime and
		// endTime. The two maps are stored by reference, so later changes the caller makes to them
		// show up in the queued event.
		Map<String, Object> eventMap = new HashMap<String, Object>();
		eventMap.put("eventId", eventId);
		eventMap.put("stringMap", attributes);
		eventMap.put("doubleMap", indicators);
		eventMap.put("beginTime", beginDate);
		eventMap.put("endTime", endDate);
		// Adding while holding the list's own monitor serializes this call with any other code
		// that locks UedApplicaionData.eventRecords.
		synchronized (UedApplicaionData.eventRecords) {
			UedApplicaionData.eventRecords.add(eventMap);
		}
	}

	/**
	 * 读取本地保存的用户简要信息（解密后的JSON）
	 */
	public static String getBriefUserInfo(Context context) {
		String userInfo = null;
		try {
			// Reads the hex ciphertext stored under briefUserInfo in the SharedPreferences file
			// named after the package (mode 0, private) and opens it with KeyUtils.getDeviceKey. A
			// missing preference or a failed decryption gives null.
			userInfo = decryptXxtea(context.getSharedPreferences(context.getPackageName(), 0).getString("briefUserInfo", null),
					KeyUtils.getDeviceKey(context));
		} catch (Exception ex) {
		}
		return userInfo;
	}

	public static String getUserName(Context context) {
		String userName = "";
		try {
			String userInfo = getBriefUserInfo(context);
			// optString returns an empty string for a missing key. An absent preference, a missing
			// userName and malformed JSON therefore all give "".
			userName = TextUtils.isEmpty(userInfo) ? "" : new JSONObject(userInfo).optString("userName");
		} catch (JSONException ex) {
		} catch (Exception ex) {
		}
		return userName;
	}

	public static String getUserId(Context context) {
		String userId = "";
		try {
			String userInfo = getBriefUserInfo(context);
			// Uses the same lookup as getUserName but reads the userId key.
			userId = TextUtils.isEmpty(userInfo) ? "" : new JSONObject(userInfo).optString("userId");
		} catch (JSONException ex) {
		} catch (Exception ex) {
		}
		return userId;
	}

	public static String getOpenId(Context context) {
		String openId = "";
		try {
			String userInfo = getBriefUserInfo(context);
			// Uses the same lookup as getUserName but reads the openId key.
			openId = TextUtils.isEmpty(userInfo) ? "" : new JSONObject(userInfo).optString("openId");
		} catch (JSONException ex) {
		} catch (Exception ex) {
		}
		return openId;
	}

	/**
	 * Hex-decodes the ciphertext, runs xxteaDecrypt with the key words, and lets intsToBytes strip
	 * the trailing length word before decoding the rest as UTF-8. Null input, empty ciphertext or
	 * any exception gives null.
	 */
	private static String decryptXxtea(String xmlStr, String secret) {
		String value = null;
		try {
			byte[] keyBytes;
			String charset = "UTF-8";
			// 将密钥转为16进制
			String hexSecret = HexUtil.bytesToHex(secret.getBytes());
			if (xmlStr == null || charset == null || hexSecret == null) {
				return null;
			}
			// 将16进制密文转为byte[]
			byte[] xxteaCode = HexUtil.hexToBytes(xmlStr);
			// 将16进制密钥转为byte[]
			keyBytes = HexUtil.hexToBytes(hexSecret);
			if (xxteaCode == null || xxteaCode.length == 0 || keyBytes == null) {
				return null;
			}
			// The ciphertext is split into words without an extra length slot, because
			// encryptXxtea encrypted the length word together with the data; intsToBytes(...,
			// true) reads it back from the last word. A decrypted length outside 1 to 4 times the
			// word count makes intsToBytes return null, the String constructor then throws, and
			// the result is null.
			value = new String(intsToBytes(xxteaDecrypt(bytesToInts(xxteaCode, false),
			        bytesToInts(keyBytes, false)), true), charset);
		} catch (Exception ex) {
			value = null;
		}
		return value;

	}

	/**
	 * 使用xxtea算法加密字符串，密钥与结果均为16进制字符串
	 */
	public static String encryptXxtea(String content, String charset, String hexKey) throws Exception {
		String result;
		if (content != null && charset != null && hexKey != null) {
			byte[] data = content.getBytes(charset);
			byte[] keyBytes = HexUtil.hexToBytes(hexKey);
			byte[] encrypted;
			if (data != null && data.length != 0 && keyBytes != null) {
				// The plaintext gets an extra trailing word holding its byte length, so non-empty
				// content always leaves n at 1 or more and the cipher runs. For example, 5 bytes
				// give the words [w0, w1, 5] and n = 2.
				int[] v = bytesToInts(data, true);
				int[] k = bytesToInts(keyBytes, false);
				int n = v.length - 1;
				if (n > 0) {
					int[] key;
					// Keys shorter than four words are zero-padded. Longer keys are accepted, but
					// only words 0 to 3 are ever indexed, because (p & 3) ^ e always lies in 0 to
					// 3.
					if (k.length < 4) {
						key = new int[4];
						System.arraycopy(k, 0, key, 0, k.length);
					} else {
						key = k;
					}
					int z = v[n];
					// The round count shrinks as the block grows: n = 2 gives 52 / 3 + 6 = 23
					// rounds, and n = 12 gives 52 / 13 + 6 = 10.
					int rounds = 52 / (n + 1) + 6;
					int sum = 0;
					for (int q = rounds; q > 0; q--) {
						// sum adds the round constant each round with ordinary int overflow.
						// xxteaDecrypt starts from rounds times the same constant and subtracts,
						// so both sides must compute rounds from the same n.
						sum += 0x9E3779B9;
						int e = sum >>> 2 & 3;
						int p;
						// Each word is mixed with its right neighbour y and the running value z.
						// The last word wraps around to v[0] in the step below, with p already
						// equal to n.
						for (p = 0; p < n; p++) {
							int y = v[p + 1];
							int current = v[p];
							z = ((z ^ key[p & 3 ^ e]) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4))
							        + current;
							v[p] = z;
						}
						int y = v[0];
						z = v[n] + ((key[p & 3 ^ e] ^ z) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));
						v[n] = z;
					}
				}
				// Every word is written out, including the encrypted length word, so the
				// ciphertext length is always a multiple of four bytes.
				encrypted = intsToBytes(v, false);
			} else {
				encrypted = null;
			}
			result = HexUtil.bytesToHex(encrypted);
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * Reverses encryptXxtea in place on v. Rounds run from the final sum back down to zero, and
	 * within each round the words are restored from v[n] down to v[1], then v[0]. Arrays of fewer
	 * than two words are returned unchanged.
	 */
	private static int[] xxteaDecrypt(int[] v, int[] k) {
		int n = v.length - 1;

		if (n > 0) {
			if (k.length < 4) {
				int[] key = new int[4];
				System.arraycopy(k, 0, key, 0, k.length);
				k = key;
			}
			int y = v[0];
			// The starting sum uses the same round formula as encryption. When subtraction brings
			// it to 0, every round has been undone. A ciphertext whose word count differs from the
			// encrypted one changes n and the round count, and the output is meaningless.
			for (int sum = (52 / (n + 1) + 6) * 0x9E3779B9; sum != 0; sum -= 0x9E3779B9) {
				int e = sum >>> 2 & 3;
				int p;
				for (p = n; p > 0; p--) {
					int z = v[p - 1];
					y = v[p] - ((y ^ sum) + (z ^ k[p & 3 ^ e]) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));
					v[p] = y;
				}
				int z = v[n];
				y = v[0] -= (k[p & 3 ^ e] ^ z) + (y ^ sum) ^ (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4);
			}
		}

		return v;
	}

	/**
	 * 根据服务器返回的日期计算与本地时间的差值
	 */
	public static long updateServerTimeOffset(String serverDate) {
		long offset = 0L;
		SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		try {
			// The offset is the parsed server instant minus the local clock; a server 2000 ms
			// ahead gives +2000. A parse failure leaves offset at 0 and still stores it, which
			// clears any earlier offset.
			offset = format.parse(serverDate).getTime() - System.currentTimeMillis();
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		UedApplicaionData.serverTimeOffset = offset;
		return offset;
	}
	
	public static String formatDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss SSS");
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// Adds serverTimeOffset to the date and formats in GMT+8. With a zero offset, epoch 0
		// gives "1970-01-01 08:00:00 000". A null date throws.
		return format.format(date.getTime() + UedApplicaionData.serverTimeOffset);
	}
	
	/**
     * 格式化服务器时间
     * 
     * @param serverTime
     * @return
     */
    public static String formatServerTime(long serverTime) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss SSS");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Does the same as formatDate, but for raw epoch milliseconds.
        return format.format(UedApplicaionData.serverTimeOffset + serverTime);
    }
	
	/**
	 * Turns an exception type into an error code on the tracker, and any type not listed gets -1.
	 * Order matters: HttpResponseException extends ClientProtocolException, so it is tested first
	 * and records its real HTTP status instead of the generic protocol code.
	 */
	public static void setErrorStatus(RequestTracker requestTracker, Exception io_ex)
    {
        if (io_ex instanceof UnknownHostException)
        {
            requestTracker.recordError(-1006);
        }
        else if (io_ex instanceof SocketTimeoutException || io_ex instanceof ConnectTimeoutException)
        {
            requestTracker.recordError(-1001);
        }
        else if (io_ex instanceof ConnectException)
        {
            requestTracker.recordError(-1004);
        }
        else if (io_ex instanceof MalformedURLException)
        {
            requestTracker.recordError(-1000);
        }
        else if (io_ex instanceof SSLException)
        {
            requestTracker.recordError(-1200);
        }
        else if (io_ex instanceof HttpResponseException)
        {
            // An HTTP error response records its status code through setStatusCode instead of an
            // error code.
            int code = ((HttpResponseException) io_ex).getStatusCode();
            requestTracker.setStatusCode(code);
        }
        else if (io_ex instanceof EOFException)
        {
            requestTracker.recordError(-1021);
        }
        else if (io_ex instanceof NoRouteToHostException)
        {
            requestTracker.recordError(-1003);
        }
        else if (io_ex instanceof PortUnreachableException)
        {
            requestTracker.recordError(-1003);
        }
        else if (io_ex instanceof ClientProtocolException)
        {
            requestTracker.recordError(-1011);
        }
        else
        {
            requestTracker.recordError(-1);
        }
    }
    
    public static void instrumentResponseHURL(RequestTracker requestTracker, HttpURLConnection httpURLConnection)
    {
        // Reading a header or the content length makes HttpURLConnection connect and fetch the
        // response headers if that has not happened yet. getContentLength returns -1 when the
        // length is unknown, and setResponseInfo then leaves the byte count alone.
        String crossProcessHeader = httpURLConnection.getHeaderField("X-UxApm-App-Data");
        int contentLength = httpURLConnection.getContentLength();
        
        // The referer field carries the connect timeout in milliseconds, or "-" when the timeout
        // is zero, which means no timeout.
        if (httpURLConnection.getConnectTimeout() == 0)
        {
            requestTracker.setReferer("-");
        }
        else
        {
            requestTracker.setReferer(String.valueOf(httpURLConnection.getConnectTimeout()));
        }
        
        try
        {
            requestTracker.setAppData("-");
        }
        catch (Exception e)
        {
        	requestTracker.setAppData("-");
        }
        
        int statusCode = 0;
        try
        {
            // An IOException or a NullPointerException leaves statusCode at 0, and that 0 is still
            // recorded by setResponseInfo.
            statusCode = httpURLConnection.getResponseCode();
        }
        catch (IOException ex)
        {
        }
        catch (NullPointerException ex)
        {
        }
        
        setResponseInfo(requestTracker, crossProcessHeader, contentLength, statusCode);
    }
    
    public static void recordConnection(RequestTracker data, HttpURLConnection httpUrlConnection)
    {
    	// URL and request method are readable before connecting, so this can run ahead of the
    	// request. The referer is set from the connect timeout, as instrumentResponseHURL does
    	// again later.
    	setUrlAndMethod(data, httpUrlConnection.getURL().toString(), httpUrlConnection.getRequestMethod());
        try
        {
            if (httpUrlConnection.getConnectTimeout() == 0)
            {
            	data.setReferer("-");
            }
            else
            {
            	data.setReferer(String.valueOf(httpUrlConnection.getConnectTimeout()));
            }
        }
        catch (Exception e)
        {
			e.printStackTrace();
        }
    }
	
    public static void setResponseInfo(
            final RequestTracker td,
            final String xcApp,
            final int bytesReceived,
            final int statusCode) {

        // The trace ID is set only from a non-empty header, and the byte count only when it is
        // zero or more, so -1 leaves whatever count the tracker already had. The status code is
        // always overwritten, including with 0.
        if (xcApp != null && !xcApp.equals("")) {
            td.setTraceId(xcApp);
        }
        if (bytesReceived >= 0) {
            td.setBytesReceived(bytesReceived);
        }
        td.setStatusCode(statusCode);
    }
    
	public static void setUrlAndMethod(RequestTracker td, String url, String method) {
    	// The method string is stored through setContentType. instrumentRequest then checks
    	// getContentType for null to learn whether a method was recorded.
    	td.setUrl(url);
        td.setContentType(method);
    }

	public static void addAppIdHeader(final HttpURLConnection connection) {
        // Sets X-UxApm-ID only when ApmSession has an APM ID. It must run before the connection
        // opens, because HttpURLConnection rejects new request properties once connected.
        final String xnrAppId = ApmSession.getApmId();
        if (xnrAppId != null) {
            connection.setRequestProperty("X-UxApm-ID", xnrAppId);
        }
    }
    
    public static HttpRequest instrumentRequest(final RequestTracker requestTracker, final HttpHost target, final HttpRequest request) {
        String urlString = null;
        // The header is added before the request line is read, so it is present even when the
        // tracker ends up without a URL.
        addAppIdHeaderToRequest(request);
        final RequestLine requestLine = request.getRequestLine();

        if (requestLine != null) {
             String uri = requestLine.getUri();
             // A URI counts as absolute only if "://" appears within its first ten characters, so
             // URIs shorter than ten characters are always treated as relative.
             boolean hasProtocol = (uri != null && uri.length() >= 10 ? (uri.substring(0, 10).indexOf("://") >= 0) : false);
             if (!hasProtocol) {
                 if (target != null && uri != null) {
                     final String targetString = target.toURI().toString();
                     // A relative URI is joined to the target's URI string, with a "/" inserted
                     // only when neither side supplies one. For example, target "T" with uri "a/b"
                     // gives "T/a/b", and "T" with "/a" gives "T/a".
                     urlString = targetString + (targetString.endsWith("/") || uri.startsWith("/") ? "" : "/") + uri;
                 } 
             } else {
                 urlString = uri;
             }
             setUrlAndMethod(requestTracker, urlString, requestLine.getMethod());
        }

        // If the tracker has no URL or no method at this point, no entity wrapper is attached. The
        // exception is caught at once, so the request is still returned with only the header
        // added.
        if (requestTracker.getUrl() == null || requestTracker.getContentType() == null) {
            try
            {
                throw new Exception("TransactionData constructor was not provided with a valid URL or host");
            }
            catch (Exception e)
            {
            }
        } else {
            attachEntityWrapper(requestTracker, request);
        }
        return request;
    }
    
    private static void addAppIdHeaderToRequest(final HttpRequest request) {
        // Report the cross process application ID if it is available
        final String xnrAppId = ApmSession.getApmId();
        if (xnrAppId != null) {
            // setHeader replaces any existing header of the same name instead of adding a second
            // one.
            request.setHeader("X-UxApm-ID", xnrAppId);
        }
    }
    
    private static void attachEntityWrapper(final RequestTracker requestTracker, final HttpRequest request) {
        // Only requests that can carry a body and already have an entity get it replaced by a
        // RequestEntityWrapper holding the tracker. Bodyless requests pass through unchanged.
        if (request instanceof HttpEntityEnclosingRequest) {
            final HttpEntityEnclosingRequest enclosedRequest = (HttpEntityEnclosingRequest) request;

            if (enclosedRequest.getEntity() != null) {
                enclosedRequest.setEntity(new RequestEntityWrapper(enclosedRequest.getEntity(), requestTracker));
            }
        }
    }
    
    public static HttpUriRequest instrumentUriRequest(final RequestTracker requestTracker, final HttpUriRequest request) {

    	// Unlike instrumentRequest, URL and method come straight from the HttpUriRequest, so no
    	// host joining is done, and the wrapper step runs without first checking the tracker.
    	addAppIdHeaderToRequest(request);
         setUrlAndMethod(requestTracker, request.getURI().toString(), request.getMethod());
         attachEntityWrapper(requestTracker, (HttpRequest)request);

        return request;
    }
    
	/**
     * 格式化时间戳日期 
     * 
     * @param timestamp
     * @return
     */
    public static String formatTimestamp(long timestamp) {
        // Uses the device's default time zone, not GMT+8 like the other formatters, so the same
        // instant can print differently here than in formatServerTime.
        SimpleDateFormat simpDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS"); // 日期格式化        
        return simpDate.format(new Date(UedApplicaionData.serverTimeOffset+timestamp));
    }
    
    /** 收集流量上报数据 */
	public static void addTrafficReport(Date operaTime, Date startTime, Date endTime, List<TrafficInfo> modelTrafficInfoList, int type) {
		// Keeps only traffic entries whose package name equals that of some entry in
		// AgentContext.pageRecords. Matches for the first page record are always kept and inserted
		// at the front. For later records, type 0 keeps every match, and types 1 to 4 keep only
		// entries with a positive received or sent count in the WLAN, 2, 3 or 4 pair respectively.
		// An entry matching several page records is added once per match.
		List<TrafficInfo> newList = new ArrayList<TrafficInfo>();
		for (int i = 0; i < AgentContext.pageRecords.size(); i++) {
			for (TrafficInfo trafficInfo : modelTrafficInfoList) {
				if (trafficInfo.getPackName().equals(AgentContext.pageRecords.get(i).getPackName())) {
					if (i == 0) {
						newList.add(0, trafficInfo);
					} else {
						if (type == 0) {
							newList.add(trafficInfo);
						}
						else if (type == 1) {
							if (trafficInfo.getRxWlan() > 0 || trafficInfo.getTxWlan() > 0) {
								newList.add(trafficInfo);
							}
						}
						else if (type == 2) {
							if (trafficInfo.getRx2() > 0 || trafficInfo.getTx2() > 0) {
								newList.add(trafficInfo);
							}
						}
						else if (type == 3) {
							if (trafficInfo.getRx3() > 0 || trafficInfo.getTx3() > 0) {
								newList.add(trafficInfo);
							}
						}
						else if (type == 4) {
							if (trafficInfo.getRx4() > 0 || trafficInfo.getTx4() > 0) {
								newList.add(trafficInfo);
							}
						}
					}
				}
			}
		}

		// Conversion happens before TrafficMonitor2.instance.clear(type), so the entries are read
		// into PerfStats before the monitor is cleared for this type.
		List<PerfStats> modelTrafficInfo = toTrafficRecords(newList, type);
		TrafficMonitor2.instance.clear(type);
		// The queued map uses the keys operaTime, startTime, finishTime and modelTrafficInfoList
		// that formatTrafficReport reads back. The list value is null when no entry matched.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("operaTime", operaTime);
		map.put("startTime", startTime);
		map.put("finishTime", endTime);
		map.put("modelTrafficInfoList", modelTrafficInfo);
		// The list's own monitor serializes this add with other code that locks
		// UedApplicaionData.trafficReports.
		synchronized (UedApplicaionData.trafficReports) {
			UedApplicaionData.trafficReports.add(map);
		}
	}

	/**
	 * 将流量信息转换为上报记录，空列表返回null
	 */
	public static List<PerfStats> toTrafficRecords(List<TrafficInfo> trafficInfoList, int type) {
		List<PerfStats> records = new ArrayList<PerfStats>();
		// The type picks which tx/rx pair is copied into which PerfStats fields: 1 fills
		// totalFrames/droppedFrames, 2 fills startTime/endTime, 3 fills cpuTime/sampleCount, and 4
		// fills minFrame/maxFrame. Any other type copies only the common fields.
		if (trafficInfoList.size() != 0) {
			for (TrafficInfo trafficInfo : trafficInfoList) {
				PerfStats record = new PerfStats();
				record.setModuleName(trafficInfo.getPackName());
				record.setClassName(trafficInfo.getClassName());
				record.setCpuSamples(trafficInfo.getCpuSamples());
				record.setMemorySamples(trafficInfo.getMemorySamples());
				record.setMemoryPeak(trafficInfo.getMemoryPeak());
				record.setMemoryUsed(trafficInfo.getMemoryUsed());
				if (type == 1) {
					record.setTotalFrames(trafficInfo.getTxWlan());
					record.setDroppedFrames(trafficInfo.getRxWlan());
				}
				if (type == 2) {
					record.setStartTime(trafficInfo.getTx2());
					record.setEndTime(trafficInfo.getRx2());
				}
				if (type == 3) {
					record.setCpuTime(trafficInfo.getTx3());
					record.setSampleCount(trafficInfo.getRx3());
				}
				if (type == 4) {
					record.setMinFrame(trafficInfo.getTx4());
					record.setMaxFrame(trafficInfo.getRx4());
				}
				records.add(record);
			}
			return records;
		}
		// An empty input list returns null, not an empty list, so callers have to expect either.
		return null;
	}
	
	/**
	 * 格式化流量上报数据
	 * @param trafficReport
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static String formatTrafficReport(Map<String, Object> trafficReport) {
		if (trafficReport == null) {
			return "";
		}
		String trafficString = "";
		try {
			Date operaTime = (Date) trafficReport.get("operaTime");
			Date startTime = (Date) trafficReport.get("startTime");
			Date finishTime = (Date) trafficReport.get("finishTime");
			List<PerfStats> modelTrafficInfoList = (List<PerfStats>) trafficReport.get("modelTrafficInfoList");
			StringBuilder sb = new StringBuilder();
			// 操作时间
			sb.append(CommonUtils.stripControlChars(formatDate(operaTime),"-"));
			sb.append("\n");
			// sessionid
			sb.append(CommonUtils.stripControlChars(UedApplicaionData.sessionId,"-"));
			sb.append("\n");
			// startTime
			sb.append(CommonUtils.stripControlChars(formatDate(startTime),"-"));
			sb.append("\n");
			// endTime
			sb.append(CommonUtils.stripControlChars(formatDate(finishTime),"-"));
			sb.append("\n");
			// Each entry becomes fourteen colon-separated values ending in a newline, with end
			// time written before start time. A null list, which toTrafficRecords returns for no
			// matches, throws here and the report comes back empty, as do null sample collections.
			for (PerfStats modelTrafficInfo : modelTrafficInfoList) {
				sb.append(CommonUtils.stripControlChars(modelTrafficInfo.getModuleName(),"-"));
				sb.append(":");
				sb.append(CommonUtils.stripControlChars(modelTrafficInfo.getClassName(),"-"));
				sb.append(":");
				sb.append(CommonUtils.stripControlChars(modelTrafficInfo.getCpuSamples().toString(),"-"));
				sb.append(":");
				sb.append(CommonUtils.stripControlChars(modelTrafficInfo.getMemorySamples().toString(),"-"));
				sb.append(":");
				sb.append(CommonUtils.stripControlChars(String.valueOf(modelTrafficInfo.getMemoryPeak()),"-"));
				sb.append(":");
				sb.append(CommonUtils.stripControlChars(String.valueOf(modelTrafficInfo.getMemoryUsed()),"-"));
				sb.append(":");
				sb.append(CommonUtils.stripControlChars(String.valueOf(modelTrafficInfo.getEndTime()),"-"));
				sb.append(":");
				sb.append(CommonUtils.stripControlChars(String.valueOf(modelTrafficInfo.getStartTime()),"-"));
				sb.append(":");
				sb.append(CommonUtils.stripControlChars(String.valueOf(modelTrafficInfo.getSampleCount()),"-"));
				sb.append(":");
				sb.append(CommonUtils.stripControlChars(String.valueOf(modelTrafficInfo.getCpuTime()),"-"));
				sb.append(":");
				sb.append(CommonUtils.stripControlChars(String.valueOf(modelTrafficInfo.getMaxFrame()),"-"));
				sb.append(":");
				sb.append(CommonUtils.stripControlChars(String.valueOf(modelTrafficInfo.getMinFrame()),"-"));
				sb.append(":");
				sb.append(CommonUtils.stripControlChars(String.valueOf(modelTrafficInfo.getDroppedFrames()),"-"));
				sb.append(":");
				sb.append(CommonUtils.stripControlChars(String.valueOf(modelTrafficInfo.getTotalFrames()),"-"));
				sb.append("\n");
			}
			trafficString = sb.toString();
		} catch (Exception ex) {
		}
		return trafficString;
	}

	/**
	 * 格式化会话信息，采集
	 * 
	 * @param sessionInfo
	 * @return
	 */
	public static String formatSessionInfo(Map<String, Object> sessionInfo) {
		if (sessionInfo == null) {
			return "";
		}
		String sessionInfoStr = "";
		try {
			StringBuilder sb = new StringBuilder();
			// Values are read with + "", so a missing key becomes the text "null" rather than "-".
			// Only sessionId and wifiBssid map null to "-" explicitly.
			String operaTime = sessionInfo.get("operaTime") + "";
			String sessionId = sessionInfo.get("sessionId") == null ? "-" : sessionInfo.get("sessionId") + "";
			String operator = sessionInfo.get("operator") + "";
			String networkType = sessionInfo.get("networkType") + "";
			String signalType = sessionInfo.get("signalType") + "";
			String strength = sessionInfo.get("strength") + "";
			// 2G/3G
			String GSM_LAC = sessionInfo.get("LAC") + "";
			String GSM_CID = sessionInfo.get("CID") + "";
			String cdmaSID = sessionInfo.get("cdmaSID") + "";
			String cdmaNID = sessionInfo.get("cdmaNID") + "";
			// 4G
			String ltePCI = sessionInfo.get("ltePCI") + "";
			String lteSINR = sessionInfo.get("lteSINR") + "";
			String lteRSRP = sessionInfo.get("lteRSRP") + "";
			String lteRSRQ = sessionInfo.get("lteRSRQ") + "";
			String lteRSSNR = sessionInfo.get("lteRSSNR") + "";
			String lteCQI = sessionInfo.get("lteCQI") + "";

			// calTime is read with toString(), so a missing calTime throws and the whole method
			// returns an empty string.
			String calTime = sessionInfo.get("calTime").toString() + "";
			String bad4GTime = sessionInfo.get("bad4GTime") + "";
			String good4GTime = sessionInfo.get("good4GTime") + "";
			String off4GTime = sessionInfo.get("off4GTime") + "";
			String off4GTimes = sessionInfo.get("off4GTimes") + "";
			String offType = sessionInfo.get("offType") + "";

			// 总流量
			String totalUpTraffic = sessionInfo.get("totalUpTraffic") + "";
			String totalDownTraffic = sessionInfo.get("totalDownTraffic") + "";

			String wifiUpTraffic = sessionInfo.get("wifiUpTraffic") + "";
			String wifiDownTraffic = sessionInfo.get("wifiDownTraffic") + "";
			String mobileUpTraffic = sessionInfo.get("mobileUpTraffic") + "";
			String mobileDownTraffic = sessionInfo.get("mobileDownTraffic") + "";
			
			String mobileUpTraffic2G = sessionInfo.get("mobileUpTraffic2G") + "";
			String mobileDownTraffic2G = sessionInfo.get("mobileDownTraffic2G") + "";
			String mobileUpTraffic3G = sessionInfo.get("mobileUpTraffic3G") + "";
			String mobileDownTraffic3G = sessionInfo.get("mobileDownTraffic3G") + "";
			String mobileUpTraffic4G = sessionInfo.get("mobileUpTraffic4G") + "";
			String mobileDownTraffic4G = sessionInfo.get("mobileDownTraffic4G") + "";

			String connectTime = sessionInfo.get("connectTime")+"";
			String speed = sessionInfo.get("speed")+"";
			
			// WIFI
			String wifiBssid = sessionInfo.get("wifiBssid") == null ? "-": sessionInfo.get("wifiBssid") + "";
			String wifiLinkSpeed = sessionInfo.get("wifiLinkSpeed") + "";
			String wifiSsid = sessionInfo.get("wifiSsid") + "";
			String wifiRssi = sessionInfo.get("wifiRssi") + "";
			String wifiNetworkId = sessionInfo.get("wifiNetworkId") + "";
			String wifiFrequency = sessionInfo.get("wifiFrequency") + "";
			// An SSID reported as <unknown ssid>, in any letter case, is written as "-".
			if(wifiSsid.equalsIgnoreCase("<unknown ssid>")) wifiSsid="-";

			// 组装
			// 操作时间
			sb.append(CommonUtils.stripControlChars(operaTime,"-"));
			sb.append("\n");
			// sessionid
			sb.append(CommonUtils.stripControlChars(sessionId,"-"));
			sb.append("\n");
			// operator
			sb.append(CommonUtils.stripControlChars(operator,"-"));
			sb.append("\n");
			// networkType
			sb.append(CommonUtils.stripControlChars(networkType,"-"));
			sb.append("\n");
			// signalType
			sb.append(CommonUtils.stripControlChars(signalType,"-"));
			sb.append("\n");
			// strength
			sb.append(CommonUtils.stripControlChars(strength,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(GSM_LAC,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(GSM_CID,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(cdmaSID,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(cdmaNID,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(ltePCI,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(lteSINR,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(lteRSRP,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(lteRSRQ,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(lteRSSNR,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(lteCQI,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(calTime,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(good4GTime,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(bad4GTime,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(off4GTime,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(off4GTimes,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(offType,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(totalUpTraffic,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(totalDownTraffic,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(wifiUpTraffic,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(wifiDownTraffic,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(mobileUpTraffic,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(mobileDownTraffic,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(mobileUpTraffic2G,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(mobileDownTraffic2G,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(mobileUpTraffic3G,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(mobileDownTraffic3G,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(mobileUpTraffic4G,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(mobileDownTraffic4G,"-"));
		
			
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(wifiBssid,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(wifiSsid,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(wifiLinkSpeed,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(wifiRssi,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(wifiNetworkId,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(wifiFrequency,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(connectTime,"-"));
			sb.append("\n");
			sb.append(CommonUtils.stripControlChars(speed,"-"));
			
			sessionInfoStr = sb.toString();

		} catch (Exception ex) {
		}
		return sessionInfoStr;
	}

	/**
     * 返回当前服务器时间，用于上报。
     * 
     * @return
     */
    public static Date currentServerDate() {
        // Server time is the local clock plus serverTimeOffset; an offset of -3000 gives a time
        // three seconds behind the device clock.
        return new Date(System.currentTimeMillis() + UedApplicaionData.serverTimeOffset);
    }
    
    /**
     * 返回当前服务器时间的字符串表示。
     * 
     * @return
     */
    public static String currentTimeString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(currentServerDate());
    }
    
    public static Date adjustToServerTime(Date date) {
        // Shifts any local date by the same offset, and a null date throws.
        return new Date(date.getTime() + UedApplicaionData.serverTimeOffset);
    }
    
    /**
     * 返回截断到秒的当前服务器时间。
     * 
     * @return
     */
    public static Date currentTruncatedServerDate() {
        // The shifted time passes through CommonUtils.roundToSecond before it is returned.
        Date date = CommonUtils.roundToSecond(new Date(System.currentTimeMillis() + UedApplicaionData.serverTimeOffset));
        return date;
    }

	/**
	 * 截屏，从decorView对象中截取
	 * @param context
	 */
	private static Bitmap captureDecorView(Activity context) {
		// Enables and builds the decor view's drawing cache and returns that cache bitmap, or null
		// if anything throws. The bitmap belongs to the view's cache, and caching stays enabled
		// afterwards.
		Bitmap b = null;
		try {
			View view = context.getWindow().getDecorView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			b = view.getDrawingCache();
		} catch (Exception e) {
        }
		return b;
	}
	
	/**
	 * 开启截屏服务
	 * @param context
	 * @param pageMarker
	 */
	public static void startCaptureService(Activity context, String pageMarker){
		try{
			// 获取当前activity的视图
			Bitmap b = captureDecorView(context);
			// A new ScreenshotThread is built only when none exists or the old one has terminated.
			// Otherwise the existing thread keeps the activity, marker and bitmap it was created
			// with, and the bitmap captured above is not handed to it.
			if(UedApplicaionData.screenshotThread == null || UedApplicaionData.screenshotThread.getState() == Thread.State.TERMINATED){
				UedApplicaionData.screenshotThread = new ScreenshotThread(context, pageMarker, b);
			}
			// Once screenshotRunning is true, this block does nothing. start() is called only on a
			// thread that is not alive, which avoids IllegalThreadStateException from starting a
			// live thread.
			if(!UedApplicaionData.screenshotRunning){
				synchronized(UedApplicaionData.screenshotThread){
					UedApplicaionData.screenshotRunning = true;
					if(!UedApplicaionData.screenshotThread.isAlive())UedApplicaionData.screenshotThread.start();
				}
			}
		}catch(Exception e){
        }
	}

	/**
	 * 检查是否已授予指定权限
	 */
	public static boolean hasPermission(Context context, String permission) {
		boolean granted;
		try {
			// API 23 and above use the runtime check. Older versions ask PackageManager whether
			// the own package holds the permission. Any exception counts as not granted.
			granted = true;
			if (Build.VERSION.SDK_INT >= 23) {
				if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					granted = false;
				}
			} else if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		} catch (Exception ex) {
			granted = false;
		}
		return granted;
	}

	/**
	 * 检查网络相关权限（INTERNET、ACCESS_NETWORK_STATE、ACCESS_WIFI_STATE）
	 */
	public static boolean hasNetworkPermissions(Activity activity) {
		boolean granted;
		try {
			// All three permissions must be granted, and the first missing one makes the result
			// false. It uses the same API 23 split and exception rule as hasPermission.
			granted = true;
			if (Build.VERSION.SDK_INT >= 23) {
				if (activity.checkSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED
						|| activity.checkSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED
						|| activity.checkSelfPermission("android.permission.ACCESS_WIFI_STATE") != PackageManager.PERMISSION_GRANTED) {
					granted = false;
				}
			} else {
				PackageManager packageManager = activity.getPackageManager();
				if (packageManager.checkPermission("android.permission.INTERNET", activity.getPackageName()) != PackageManager.PERMISSION_GRANTED
						|| packageManager.checkPermission("android.permission.ACCESS_NETWORK_STATE",
						activity.getPackageName()) != PackageManager.PERMISSION_GRANTED
						|| packageManager.checkPermission("android.permission.ACCESS_WIFI_STATE",
						activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
					granted = false;
				}
			}
		} catch (Exception ex) {
			granted = false;
		}
		return granted;
	}
	
	/**
	 * 加密前按117字节分组（最后一组不足时补零）
	 * 
	 * @param bytes
	 * @param blockSize
	 * @return
	 */
	private static byte[][] splitBytes(byte[] bytes, int blockSize) {
		// Splits the input into blockSize chunks, each a fresh array, with the last chunk
		// zero-filled past the real bytes. For 250 bytes and blockSize 117, num = 2 and mod = 16,
		// giving three blocks, the third holding 16 data bytes and 101 zeros. Empty input gives
		// zero blocks.
		byte[][] result = null;
		try {
			// A zero blockSize throws ArithmeticException here, which the catch turns into a null
			// result.
			int num = bytes.length / blockSize;
			int mod = bytes.length % blockSize;
			if (mod != 0) {
				num = num + 1;
			}
			result = new byte[num][];
			for (int i = 0; i < num; i++) {
				byte[] tmp = new byte[blockSize];
				if (i == (num - 1) && mod != 0) {
					System.arraycopy(bytes, i * blockSize, tmp, 0, mod);
				} else {
					System.arraycopy(bytes, i * blockSize, tmp, 0, blockSize);
				}
				result[i] = tmp;
			}
		} catch (Exception ex) {
			result = null;
		}

		return result;
	}
	
	/**
	 * RSA加密
	 * 
	 * @param content
	 * @param pubKey
	 * @return
	 * @throws Exception 
	 */
    public static String encryptRsa(String content, String pubKey) throws Exception {
        String result = "";
        try {
            PublicKey publicKey = parsePublicKey(pubKey);
            // RSA加密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // 处理过长的字符串(超过117,则分组)
            byte[][] input = splitBytes(content.getBytes("UTF-8"), 117);
            StringBuffer sb = new StringBuffer();
            // Each block is encrypted separately and base64-encoded with Base64.DEFAULT, which
            // adds line breaks, so the result is the concatenated line-terminated chunks, one per
            // block. Any exception gives an empty string.
            for (byte[] element : input) {
                sb.append(Base64.encodeToString(cipher.doFinal(element), Base64.DEFAULT));
            }
            result = sb.toString();
        } catch (Exception ex) {
        }
        return result;

    }
    
    /**
     * 解析公钥
     * 
     * @param xmlPubKey
     * @return
     * @throws Exception 
     */
    public static PublicKey parsePublicKey(String xmlPubKey) throws Exception {
        PublicKey publicKey = null;
        try {
            // 取得公钥
            byte[] keyByte = Base64.decode(xmlPubKey.getBytes(), Base64.DEFAULT);
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyByte);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(x509KeySpec);

        } catch (Exception ex) {
        }

        return publicKey;
    }
    
    public static String encryptWithKey(String desStr, String key)
    		throws Exception {
    	// A fresh DesEncryptor is created per call, so no key state carries over between calls.
    	DesEncryptor des = new DesEncryptor();
    	des.setKey(key);
    	return des.encrypt(desStr);
    }
    
    /**
     * MD5摘要，返回大写十六进制
     * 
     * @param str
     * @return
     */
    public static String md5Hex(String str) {
        String md5Str = null;
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F' };
        int k = 0x0f;
        int shift = 4;
        try {
            // Hashes the platform-default bytes of str and writes 32 uppercase hex digits, high
            // nibble first. The unsigned shift of a sign-extended byte still picks the right
            // nibble because of the & 0x0f; byte 0xAB gives "AB". Null input yields null.
            byte[] strTemp = str.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(strTemp);
            byte[] md = messageDigest.digest();
            int j = md.length;
            char buffer[] = new char[ j << 1 ];
            int temp = 0;
            for (byte bt : md) {
                buffer[temp++] = hexDigits[( bt >>> shift ) & k];
                buffer[temp++] = hexDigits[bt & k];
            }
            md5Str = new String(buffer);
        } catch (Exception e) {
        }
        return md5Str;
    }
    
    /**
     * HmacSHA1签名，返回小写十六进制
     * @param s
     * @param key
     * @return 
     */
    public static String hmacSha1(String s, String key) throws Exception {
        String value = "";
        try {
            // Key and message both use platform-default bytes. The 20-byte MAC becomes 40
            // lowercase hex digits through toHexString, and any exception returns an empty string.
            final byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            final byte[] binary = mac.doFinal(s.getBytes());

            final StringBuilder stringBuilder = new StringBuilder();
            for (byte b : binary) {
                stringBuilder.append(toHexString(b));
            }
            return stringBuilder.toString();
        } catch (Exception ex) {
        }
        return value;
    }
    
    /**
     * 字节转两位小写十六进制
     * @param b
     * @return
     */
    private static String toHexString(byte b) {
        String strChar = "";
        try {
            final char value[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    'a', 'b', 'c', 'd', 'e', 'f' };
            int j = 0x0F;
            int shift = 4;
            // The & 0x0F keeps only one nibble even after sign extension: byte -1 gives "ff", and
            // byte 10 gives "0a".
            final char[] cs = { value[( b >>> shift ) & j], value[b & j] };
            strChar = new String(cs);
        } catch (Exception ex) {
            strChar = "";
        }
        return strChar;
    }
    
    /**
     * GZIP压缩
     */
    public static String gzipCompress(String content) throws Exception {
    	String rtnStr = null;
        try {
            // Null or empty content returns null. Otherwise the bytes are fed to the GZIP stream
            // in 1024-byte chunks, and the stream is closed before the buffer is read so the GZIP
            // trailer is included.
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
            int bufferSize = 1024;
            byte[] inputStreamByte = new byte[bufferSize];
            while (true) {
                int readAmount = inputStream.read(inputStreamByte, 0, bufferSize);
                if (readAmount == -1) break;
                gzipStream.write(inputStreamByte, 0, readAmount);
            }
            gzipStream.flush();
            gzipStream.close();
            // Decoding the compressed bytes as ISO-8859-1 maps each byte to one char, so
            // getBytes("ISO-8859-1") on the result recovers the exact GZIP bytes.
            rtnStr = outputStream.toString("ISO-8859-1");
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (Exception ex) {
        }
        return rtnStr;
    }
    
    private static byte[] intsToBytes(int[] v, boolean includeLength) {
        // Unpacks words little-endian, taking byte i from bits (i % 4) * 8 of word i / 4. With
        // includeLength, the last word gives the real byte count, which must be 1 to 4 times the
        // word count or null is returned. For example, [0x04030201, 0x00000005, 5] gives the bytes
        // 1, 2, 3, 4, 5.
        int n = v.length << 2;
        int i = 0;

        if (includeLength) {
            int m = v[v.length - 1];

            if (m > n || m <= 0) {
                return null;
            } else {
                n = m;
            }
        }

        byte[] bytes = new byte[n];

        while (i < n) {
            bytes[i] = (byte) (v[i >>> 2] >>> ((i++ & 3) << 3));
        }

        return bytes;
    }
    
    private static int[] bytesToInts(byte[] xxteaBytes, boolean includeLength) {
        // Packs bytes little-endian into words, rounding the word count up. With includeLength, an
        // extra last word holds the original byte length, so bytes 1 to 5 give [0x04030201,
        // 0x00000005, 5].
        int v_n = 0;
        int v[] = null;

        if ((xxteaBytes.length & 3) == 0) {
            v_n = xxteaBytes.length >>> 2;
        } else {
            v_n = (xxteaBytes.length >>> 2) + 1;
        }

        if (includeLength) {
            v = new int[v_n + 1];
            v[v_n] = xxteaBytes.length;
        } else {
            v = new int[v_n];
        }

        for (int n = 0, len = xxteaBytes.length; n < len; n++) {
            // The & 0xff stops sign extension, so a byte of 0x80 adds 0x80 to its word, not
            // 0xFFFFFF80.
            v[n >>> 2] |= (xxteaBytes[n] & 0x000000ff) << ((n & 3) << 3);
        }

        return v;
    }
    
    /******************Utils Start**********************/
    
    /**
     * 判断Map是否为空或没有数据
     *
     * @param map
     * @return
     */
    public static boolean isMapEmpty(@SuppressWarnings("rawtypes") Map map) {
    	boolean flag = true;
    	try{
    		// Returns true for a null map or one with no entries, and false otherwise.
    		if ((null == map) || (map.entrySet().size() == 0)) {
                flag = true;
            }else{
            	flag = false;
            }
    	}catch(Exception ex){
    		
    	}
    	return flag;
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
	public static String mapToJson(Map map) {
    	String jsonStr = "";
    	try {
            // Keys become strings through toString(). An entry whose put throws JSONException,
            // such as a NaN double, is skipped. A null map or a null key makes the whole result
            // "". With org.json, a null value removes the key, so such entries do not appear.
            JSONObject jsonObj = new JSONObject();
            Set<Map.Entry> set = map.entrySet();
            for (Map.Entry entry : set) {
                try {
                    jsonObj.put(entry.getKey().toString(), entry.getValue());
                } catch (JSONException e) {
                }
            }
            return jsonObj.toString();
        } catch (Exception e) {
        }
        return jsonStr;
    }

    /*********************Utils End*************************/
    
    public static HttpResponse instrumentResponse(final RequestTracker requestTracker, final HttpResponse response) {

        // Reporting depends on the byte count. With a Content-Length header, the value is parsed,
        // stored and reported at once, and a non-numeric value skips both. With no header but an
        // entity, the entity is replaced by a ResponseEntityWrapper holding the tracker and -1,
        // and this method reports nothing. With neither, 0 bytes are recorded and reported.
        requestTracker.setAppData("-");
        
        requestTracker.setStatusCode(response.getStatusLine().getStatusCode());

        // Only the first X-UxApm-App-Data header is used, and only when its value is non-empty.
        Header[] headers = response.getHeaders("X-UxApm-App-Data");
        if (headers != null && headers.length > 0 && !"".equals(headers[0].getValue()))
        {
        	requestTracker.setTraceId(headers[0].getValue());
        }
        
        headers = response.getHeaders("Content-Length");
        if (headers != null && headers.length > 0) {
            try {
                long bytesReceived = Long.parseLong(headers[0].getValue());
                requestTracker.setBytesReceived(bytesReceived);
                reportHttpData(requestTracker);
            } catch (NumberFormatException e) {
            }
        } else if(response.getEntity() != null ) {
            response.setEntity(new ResponseEntityWrapper(response.getEntity(), requestTracker, -1L));
        }
        else {
            requestTracker.setBytesReceived(0L);
            reportHttpData(requestTracker);
        }

        return response;
    }
    
    private static void reportHttpData(final RequestTracker requestTracker) {
        // Nothing is sent when the tracker has no report data. Numbers are converted to strings,
        // and the tenth argument to UEDAgent.httpReport is always "-".
        HttpReportData httpReportData = requestTracker.getReportData();
        if (httpReportData != null) {
            UEDAgent.httpReport(UedApplicaionData.appContext, 
            		httpReportData.getTimestamp(), 
            		httpReportData.getUrl(), 
            		String.valueOf(httpReportData.getResponseTime()), 
            		httpReportData.getHttpMethod(), 
            		httpReportData.getReferer(),
            		String.valueOf(httpReportData.getStatusCode()), 
            		httpReportData.getTraceId(), 
            		String.valueOf(httpReportData.getBytesReceived()), 
            		"-",
            		String.valueOf(httpReportData.getBytesSent()));
        }
    }
	
	/*********************inner class*****************/
    
    static final class TxtFileFilter implements FilenameFilter {

        private String TYPE = ".txt";

        public TxtFileFilter() {

        }

        @Override
        public final boolean accept(File dir, String name) {
            // The suffix match is case-sensitive, so "a.txt" is accepted and "a.TXT" is not.
            return name.endsWith(TYPE);
        }
    }
    
    /** 获取缓存在本地的文件 */
    public static File[] listCacheFiles() {
        File dir;
        // getCacheDirectory creates the directory if it is missing, so null comes back here only
        // when the path is not a directory. File.listFiles itself can also return null on an I/O
        // error.
        dir = getCacheDirectory();
        if (dir.exists() && dir.isDirectory()){
        	File[] fileList = dir.listFiles(new TxtFileFilter());
        	return fileList;
        }
        return null;
    }

    public static File getCacheDirectory() {
        File dir = null;
        // Uses the external storage root when it is mounted and writable, otherwise the system
        // data directory, followed by "/" + dirName + projectName with no separator between the
        // two names. A null ApmContext contributes an empty project name. The mkdirs result is not
        // checked, so the returned File may not exist.
        String dirName = CacheNaming.getCacheDirName();
        String path = null;
        String projectName = ApmContext.getInstance() == null ? "" : ApmContext.getInstance().getProjectName();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite()) {
            path = String.valueOf(Environment.getExternalStorageDirectory().getPath());
            path += "/" + dirName + projectName;
        } else {
            path = String.valueOf(Environment.getDataDirectory().getAbsolutePath());
            path += "/" + dirName + projectName;
        }
        dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
	
}
