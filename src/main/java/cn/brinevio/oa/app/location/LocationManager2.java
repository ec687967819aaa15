/*
 * Serves location requests through a Baidu LocationClient one at a time, in arrival order.
 * requestLocation appends the listener to the pending list and starts the client only when the
 * list was empty. On each result, BaiduListener stops the client, hands the result to the oldest
 * pending listener and restarts the client while listeners remain. The client is set up once in
 * initClient for high accuracy and GCJ-02 coordinates, with GPS, address, location description and
 * POI list enabled.
 */
package cn.brinevio.oa.app.location;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.utils.LogUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class LocationManager2 {
	
	private static LocationManager2 instance;
	
	public static interface LocationListener2 {
		
		void onReceiveLocation(BDLocation bdLocation);
		
		void onLocationStatus(BDLocation bdLocation);
	}
	
	private LocationClient mLocationClient;
	
	private final int maxRetry = 3;
	
	private int retryCount = 0;
	
	private List<LocationListener2> pending = new ArrayList<LocationListener2>();// 待处理的定位请求
	
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	private String altcoorType = "bd09ll";
	private String bdcoor = "bd09";

	private LocationManager2() {
		initClient();
	}

	/**
	 * Creates the instance on the first call, which also builds the client, and returns the stored
	 * instance on later calls.
	 */
	public static LocationManager2 getInstance() {
		if (instance == null) {
			synchronized (LocationManager2.class) {
				instance = new LocationManager2();
			}
		}
		return instance;
	}

	
	
	/**
	 * Builds a new client on the application context with a scan span of 0 among its options; each
	 * call registers a fresh BaiduListener on that new client.
	 */
	public void initClient() {
		mLocationClient = new LocationClient(MainApplication.getContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);      
		option.setCoorType("gcj02");
		option.setScanSpan(0);    
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BaiduListener());
	}

	public class BaiduListener implements BDLocationListener {

		/**
		 * The client is stopped on every result; with an empty pending list the result is then
		 * dropped.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtils.log("LocationServer", "百度定位完成√");
			mLocationClient.stop();
			LocationListener2 listenerTemp;
			if (!pending.isEmpty()) {
				listenerTemp = pending.remove(0);
				// GPS, network and offline fix types go to onReceiveLocation; every other type
				// goes to onLocationStatus.
				if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
					listenerTemp.onReceiveLocation(location);
				} else {
					listenerTemp.onLocationStatus(location);
				}
				// 调用百度定位
				if(!pending.isEmpty()){
					// Restarting is needed because requestLocation starts the client only for the
					// first listener queued.
					mLocationClient.start();
				}
			}
		}
	}
	
	public void requestLocation(LocationListener2 listener) {
		LogUtils.log("LocationServer", "百度定位开启...");
		if (pending == null) {
			pending = new ArrayList<LocationListener2>();
		}
		if (mLocationClient == null) {
			initClient();
		}
		pending.add(listener);
		// A size below 2 after the add means the list was empty: request A starts the client,
		// while a request B made before A's result only waits.
		if (pending.size() < 2) {
			// 调用百度定位
			mLocationClient.start();
		}
	}
	
	
	
	
}
