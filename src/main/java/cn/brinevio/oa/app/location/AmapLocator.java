/*
 * Serves location requests through an AMap location client one at a time, in the order they
 * arrive. requestLocation appends a callback to the pending list and calls client.a() only when
 * that list was empty. On each result, the listener calls client.b(), removes the oldest callback
 * and reports to it through onSuccess or onFailure. It then calls client.a() again while callbacks
 * remain. The client and the pending list are shared by the request path and the listener, and the
 * client is configured in initClient.
 */
package cn.brinevio.oa.app.location;

import android.util.Log;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.utils.LogUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public class AmapLocator {

	private static AmapLocator instance;
	
	public static interface AmapCallback{
		void onSuccess(AMapLocation amapLocation);
		void onFailure(AMapLocation amapLocation);
	}

	private AMapLocationClient client;

	private final int maxRetry = 3;

	private int retryCount = 0;

	private List<AmapCallback> pending = new ArrayList<AmapCallback>();// 待处理的定位请求

	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	private String altcoorType = "bd09ll";
	private String bdcoor = "bd09";

	private AmapLocator() {
		initClient();
	}

	/**
	 * Creates the instance on the first call, which also builds and configures the client, and
	 * returns the stored instance on later calls.
	 */
	public static AmapLocator getInstance() {
		if (instance == null) {
			synchronized (AmapLocator.class) {
				instance = new AmapLocator();
			}
		}
		return instance;
	}

	/**
	 * Replaces any earlier client with a new one on the application context, applies the options
	 * and registers a fresh AmapListener; the listener reads the client field, so it acts on
	 * whichever client that field holds.
	 */
	public void initClient() {
		client = new AMapLocationClient(MainApplication.getContext());
		AMapLocationClientOption option  = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.c(true);
		option.b(true);
		option.d(true);
		option.a(false);
		option.a(2000L);
		client.setLocationOption(option);
		client.a(new AmapListener());
	}

	/**
	 * Pairs each result with the oldest pending callback; a result that arrives while the list is
	 * empty is only logged after client.b() is called.
	 */
	public class AmapListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			LogUtils.log("LocationServer", "高德定位完成√");
			client.b();
			AmapCallback listenerTemp = null;
			// 调用回调
			if (!pending.isEmpty()) {
				listenerTemp = pending.remove(0);
			}
			if (listenerTemp != null) {
				if (amapLocation != null) {
					// A b() value of 0 goes to onSuccess; any other value goes to onFailure and is
					// logged together with b() and c().
					if (amapLocation.b() == 0) {
						listenerTemp.onSuccess(amapLocation);
					} else {
						listenerTemp.onFailure(amapLocation);
						Log.e("AmapError", "location Error, ErrCode:"
								+ amapLocation.b() + ", errInfo:"
								+ amapLocation.c());
					}
				} else {
					// A null result still uses up the callback, which receives onFailure with a
					// location built from a fixed string, so the caller still gets an answer.
					AMapLocation amapLocation2 = new AMapLocation("0.005996,0.006494");
					listenerTemp.onFailure(amapLocation2);
				}
				// 再次调用定位
				if (!pending.isEmpty()) {
					// The next queued callback needs this call, because requestLocation made no
					// call when it queued onto a non-empty list.
					client.a();
				}
			}
		}
	}

	public void requestLocation(AmapCallback callback) {
		LogUtils.log("LocationServer", "高德定位开启...");
		// Rebuilds the list and the client if either field is null before the request is queued.
		if (pending == null) {
			pending = new ArrayList<AmapCallback>();
		}
		if (client == null) {
			initClient();
		}
		pending.add(callback);
		// Example: request A on an empty list makes the size 1, so client.a() runs; request B
		// before A's result makes it 2 and only waits; A's result then removes A and calls
		// client.a() for B.
		if (pending.size() < 2) {
			// 调用高德定位
			client.a();
		}
	}

}
