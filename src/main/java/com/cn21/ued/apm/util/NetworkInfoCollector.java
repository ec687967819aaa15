/*
 * Gathers one record per collection window of signal, traffic, GPS speed and Wi-Fi details and
 * appends it to a shared list. startListening registers ApmService for signal-strength updates and
 * starts traffic monitoring, and startCollecting registers it again, resets ApmService and traffic
 * counters, and requests GPS updates. stopCollecting unregisters both, merges the maps and adds
 * the record to UedApplicaionData.networkInfoList. State is shared through AgentContext static
 * fields and a preferences file holding the network type. stopCollecting needs
 * AgentContext.apmService set by one of the start methods first.
 */
package com.cn21.ued.apm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cn21.ued.apm.report.event.ReportUtils;
import com.cn21.ued.apm.constants.UedApplicaionData;
import com.cn21.ued.apm.service.ApmService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to obtain the information (e.g., network type, traffic, Wi-Fi, speed) of a user's
 * network.
 *
 */

public final class NetworkInfoCollector {

	/**
	 * Package-visible; reset to 0 at each collection start and set to -1 when speed cannot be
	 * measured.
	 */
	static float currentSpeed = 0.0f;

	private static String fileName = "usernetwork";

	private static LocationManager locationManager = null;

	/**
	 * A single instance, so removeUpdates in stopCollecting removes exactly the listener
	 * registered in startCollecting.
	 */
	private static final LocationListener locationListener = new SpeedLocationListener();

	public static void startListening(Context context) {

		Context applicationContext = context.getApplicationContext();

		AgentContext.apmService = ApmService.create(applicationContext);
		AgentContext.telephonyManager = (TelephonyManager) applicationContext.getSystemService("phone");
		AgentContext.telephonyManager.listen(AgentContext.apmService,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		// 启动流量监测
		TrafficMonitor.startMonitoring(applicationContext);

		// Loads the stored type only while the cached value is still 0; a first run stores and
		// caches the default 2, and later runs restore whatever was saved.
		if (UedApplicaionData.networkSystem == 0) {

			SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(
					fileName, Context.MODE_PRIVATE);

			int networkType = sharedPreferences.getInt("networksystem", 0);

			if (networkType == 0) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("networksystem", 2);
				editor.commit();

				UedApplicaionData.networkSystem = 2;

			} else {
				UedApplicaionData.networkSystem = networkType;
			}
		}

	}

	public static void startCollecting(Context context) {

		Context applicationContext = context.getApplicationContext();

		if (AgentContext.apmService == null) {
			AgentContext.apmService = ApmService.create(applicationContext);
			AgentContext.telephonyManager = (TelephonyManager) applicationContext
					.getSystemService("phone");
		}
		// stopCollecting unregisters the listener, so each start registers it again
		AgentContext.telephonyManager.listen(AgentContext.apmService,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		AgentContext.apmService.reset();

		// 重置流量监测
		TrafficMonitor.refreshTraffic(applicationContext);


		int networkSys = AgentContext.apmService.getNetworkType();
		// Types 0 and 1 are never saved, and a stored type only rises: stored 2 and measured 3
		// writes 3, while measured 2 leaves it unchanged.
		if (networkSys > 1) {
			if (networkSys > UedApplicaionData.networkSystem) {
				SharedPreferences.Editor spe = applicationContext.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
				spe.putInt("networksystem", networkSys);
				spe.commit();
				UedApplicaionData.networkSystem = networkSys;
			}
		}

		currentSpeed = 0.0f;

		// Speed is marked -1 when fine location permission is missing or the GPS provider is
		// disabled.
		if (!ReportUtils.hasPermission(applicationContext, "android.permission.ACCESS_FINE_LOCATION")) {

			currentSpeed = -1.0f;

		} else {

			locationManager = (LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE);

			if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

				currentSpeed = -1.0f;

			} else {

				locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				// Updates arrive at most every 3000 ms and after at least 3 m of movement.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 3, locationListener);

			}
		}
	}

	public static void stopCollecting(Context applicationContext) {
		Context context = applicationContext.getApplicationContext();
		// locationManager is set only on the GPS path, and clearing it keeps a repeated stop from
		// removing updates twice.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}

		// Signal data is read before the listener is unregistered; later putAll calls overwrite
		// any keys with the same names.
		Map<String, Object> networkInfo = AgentContext.apmService.collectSignalInfo();
		AgentContext.telephonyManager.listen(AgentContext.apmService, PhoneStateListener.LISTEN_NONE);

		Map<String, Object> trafficInfo = TrafficMonitor.stopAndCollect(context);

		networkInfo.putAll(trafficInfo);
		networkInfo.put("operaTime", ReportUtils.formatDate(new Date()));
		networkInfo.put("sessionId", UedApplicaionData.sessionId);
		networkInfo.put("speed", currentSpeed);

		networkInfo.putAll(getWifiInfo(context));

		// Locks the shared list so this add cannot interleave with other code synchronizing on it.
		synchronized (UedApplicaionData.networkInfoList) {
			UedApplicaionData.networkInfoList.add(networkInfo);
		}
	}

	public static String getNetworkDescription(Context context) {

		String description = AgentContext.apmService.getSignalDescription();
		return description;

	}

	public static String getWifiDescription(Context context) {

		StringBuilder sb = new StringBuilder();
		Map<String, Object> wifiInfo = getWifiInfo(context);
		String wifiBssid = "";
		// A missing BSSID becomes "-"; other null values are concatenated and appear as "null".
		if (wifiInfo.get("wifiBssid")==null){
			wifiBssid = "-";
		}else{
			wifiBssid = "" + wifiInfo.get("wifiBssid");
		}
		String wifiName = "" + wifiInfo.get("wifiSsid");
		// Android reports "<unknown ssid>" when the SSID is unavailable, so it is shown as "-".
		if (wifiName.equalsIgnoreCase("<unknown ssid>")){
			wifiName = "-";
		}
		String wifiLinkSpeed = "" + wifiInfo.get("wifiLinkSpeed");
		String wifiRssi = "" + wifiInfo.get("wifiRssi");
		String wifiNetworkId = "" + wifiInfo.get("wifiNetworkId");
		String wifiFrequency = "" + wifiInfo.get("wifiFrequency");
		// Order is bssid, link speed, ssid, rssi, network id, frequency; with no WifiManager the
		// result is "-,-1,-,-127,0,0".
		return sb.append(wifiBssid).append(",")
				.append(wifiLinkSpeed).append(",")
				.append(wifiName).append(",")
				.append(wifiRssi).append(",")
				.append(wifiNetworkId).append(",")
				.append(wifiFrequency).toString();

	}

	@SuppressLint("NewApi")
	private static Map<String, Object> getWifiInfo(Context context) {
		Map<String, Object> info = new HashMap<String, Object>();

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				info.put("wifiBssid", wifiInfo.getBSSID());
				info.put("wifiLinkSpeed", wifiInfo.getLinkSpeed());
				info.put("wifiSsid", wifiInfo.getSSID());
				info.put("wifiRssi", wifiInfo.getRssi());
				info.put("wifiNetworkId", wifiInfo.getNetworkId());
				// getFrequency exists from API 21, so older devices report 0; the lint suppression
				// covers this call.
				if (Build.VERSION.SDK_INT > 20){
					info.put("wifiFrequency", wifiInfo.getFrequency());
				}else{
					info.put("wifiFrequency", 0);
				}
				return info;
			}
		}
		// Fallback values used when there is no WifiManager or no connection info.
		info.put("wifiBssid", "-");
		info.put("wifiLinkSpeed", -1);
		info.put("wifiSsid", "-");
		info.put("wifiRssi", -127);
		info.put("wifiNetworkId", 0);
		info.put("wifiFrequency", 0);
		return info;
	}


}
