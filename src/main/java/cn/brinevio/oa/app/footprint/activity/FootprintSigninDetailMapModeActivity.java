/*
 * Shows the same user's sign-ins for one day as numbered markers on a Baidu map. onCreate builds
 * the header views, then the map, then reads the intent extras and requests the detail. The result
 * sets the header and replaces signinList, and drawMarkers clears the map, adds one marker per
 * record and fits the camera around them. Date picking and the right-button switch back to list
 * mode mirror the list screen and pass the same user id and date text. The MapView is created in
 * code, placed into a ViewContainerStub, and receives the activity's resume, pause and destroy
 * calls.
 */
package cn.brinevio.oa.app.footprint.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.api.OaRequests;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.LegworkDetailInfo;
import cn.brinevio.oa.app.beans.LegworkInInfo;
import cn.brinevio.oa.app.dialog2.DateDialog;
import cn.brinevio.oa.app.footprint.date.DateUtils2;
import cn.brinevio.oa.app.utils.BitmapUtils;
import cn.brinevio.oa.app.utils.LogUtils;
import cn.brinevio.oa.app.widget.ViewContainerStub;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import io.teldalio.common.utils.MD5Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FootprintSigninDetailMapModeActivity extends BaseActivity3 implements View.OnClickListener {

	private ImageView avatarView;
	private TextView userNameView;
	private TextView countView;

	private Button selectDateButton;

	private String dutyDateText;

	private Date dutyDate;

	private String userId;

	private MapView mapView;

	private BaiduMap baiduMap;

	/**
	 * Replaced wholesale by showDetail with whatever getInfo returns, which may be null;
	 * drawMarkers checks for null and empty.
	 */
	private List<LegworkInInfo> signinList = new ArrayList();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin_detail_map);
		initViews();
		// initMap must precede loadIntentData because the request's result draws markers on
		// baiduMap.
		initMap();
		loadIntentData();
	}

	@Override
	public void onLeftButtonClick() {
		super.onBackPressed();
	}

	@Override
	public void onRightButtonClick() {
		Intent it = new Intent();
		it.setClass(this, FootprintSigninDetailActivity.class);
		it.putExtra("intent_extra_userid", userId);
		it.putExtra("intent_extra_dutydate", dutyDateText);
		this.startActivity(it);
		// Finishing swaps this screen for the list screen rather than stacking the two modes.
		finish();
	}

	private void initViews() {
		getLeftbutton().setImageResource(R.drawable.navigation_back);
		getRightButton().setImageResource(R.drawable.mode_list);
		avatarView = (ImageView) findViewById(R.id.icon);
		userNameView = (TextView) findViewById(R.id.tv_user_name);
		countView = (TextView) findViewById(R.id.tv_count);
		selectDateButton = (Button) findViewById(R.id.btn_select_date);
		selectDateButton.setOnClickListener(this);
	}

	private void initMap() {
		BaiduMapOptions options = new BaiduMapOptions();// 创建地图配置选项
		options.zoomGesturesEnabled(true);// 设置启用缩放手势
		options.zoomControlsEnabled(false);
		// The map is built in code from these options: zoom gestures are on and on-screen zoom
		// buttons are off.
		mapView = new MapView(this, options);
		((ViewContainerStub) findViewById(R.id.bmapView)).setView(mapView);
		baiduMap = mapView.getMap();
		// Zoom level 15 is the starting view until markers arrive; the my-location layer is turned
		// on in following mode with no custom icon.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, false, null));
		baiduMap.setMyLocationEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView has to receive the activity's lifecycle calls, so each of these overrides
		// passes the call on after the superclass.
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("intent_extra_userid");
		dutyDateText = intent.getStringExtra("intent_extra_dutydate");
		dutyDate = DateUtils2.parseDate(dutyDateText);
		selectDateButton.setText(DateUtils2.dayFormat.format(dutyDate));
		loadDetail();
	}

	private void loadDetail() {
		OaRequests.getLegworkInDetails(new LoadingCallback(this, "查询中...") {
			@Override
			public void onSuccess(Object result) {
				showDetail((LegworkDetailInfo) result);
			}

			public void showDetail(LegworkDetailInfo sd) {
				if (sd == null) {
					return;
				}
				FootprintSigninDetailMapModeActivity.this.showDetail(sd);
			}
		}, dutyDateText, userId);
	}

	private void showDetail(LegworkDetailInfo data) {
		loadImage(data.getAvatar(), avatarView, R.drawable.contactlist_contact_icon_default);
		userNameView.setText(data.getUserName());
		countView.setText(String.valueOf(data.getInCount()));
		// Unlike the list screen, the records keep the order they arrive in, so marker numbers
		// follow that order.
		signinList = data.getInfo();
		drawMarkers();
	}

	/**
	 * Clearing first removes the markers of a previously shown date; with a null or empty list the
	 * map is just cleared and the camera is left where it was.
	 */
	private void drawMarkers() {
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		baiduMap.clear();
		if (signinList != null && signinList.size() > 0) {
			for (int i = 0; i < signinList.size(); i++) {
				LegworkInInfo detailInfo = signinList.get(i);
				View mapIconView = View.inflate(this, R.layout.footprint_icon_location_map, null);
				TextView tvIndex = (TextView) mapIconView.findViewById(R.id.tv_index);
				// Labels are 1-based: the first record shows 1.
				tvIndex.setText(String.valueOf(i + 1));
				// positionData is read as "latitude,longitude"; for example "31.2,121.5" becomes
				// LatLng(31.2, 121.5).
				String[] latlngStr = detailInfo.getPositionData().split(",");
				LatLng geo = new LatLng(Double.parseDouble(latlngStr[0]), Double.parseDouble(latlngStr[1]));
				// The marker icon is rendered from the inflated layout carrying the number.
				BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromView(mapIconView);
				MarkerOptions markerOp = new MarkerOptions().icon(markerIcon).position(geo);
				Marker markers = (Marker) (baiduMap.addOverlay(markerOp));
				// Each point widens the bounds, so the fit below covers every marker.
				boundsBuilder.include(geo);
			}
			LatLngBounds bounds = boundsBuilder.build();
			// The camera is first fitted to the bounds, then animated to their center.
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(bounds.getCenter()));
		}
	}

	private void showDatePicker() {
		DateDialog dlg = DateDialog.create(this, dutyDate);
		dlg.setCallback(new DateDialog.DatePickerCallback() {
			@Override
			public void positiveButtonClick(Date pickedDate) {
				if (pickedDate != null) {
					dutyDate = pickedDate;
					selectDateButton.setText(DateUtils2.dayFormat.format(dutyDate));
					dutyDateText = DateUtils2.parseFormat.format(dutyDate);
					loadDetail();
				} else {
					LogUtils.d("FootprintSigninDetailMapModeActivity", "从日期对话框返回数据出错");
				}
			}

			@Override
			public void negativeButtonClick() {
			}
		});
		dlg.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_select_date:
				showDatePicker();
				break;
		}
	}

	/**
	 * Same default-then-tagged loading as in the list screen: the default shows at once, and a
	 * response or error only lands while the view's tag is still the MD5 of this URL.
	 */
	private void loadImage(final String url, final ImageView imageView, final int defaultResId) {
		imageView.setImageResource(defaultResId);
		if (!TextUtils.isEmpty(url)) {
			final String tag = MD5Utils.md5(url);
			imageView.setTag(tag);
			HttpRequest2.get(url, new Listener() {
				@Override
				public void onResponse(Object response) {
					setBitmap((Bitmap) response);
				}

				@Override
				public void onErrorResponse(InvocationError error) {
					setBitmapIfTagMatches(imageView, loadDefaultBitmap(defaultResId), tag);
				}

				public void setBitmap(Bitmap bitmap) {
					if (bitmap != null) {
						setBitmapIfTagMatches(imageView, bitmap, tag);
					} else {
						setBitmapIfTagMatches(imageView, loadDefaultBitmap(defaultResId), tag);
					}
				}
			});
		}
	}

	/**
	 * Ignores a null bitmap or a stale tag; otherwise shows the bitmap scaled by
	 * BitmapUtils.scaleBitmap.
	 */
	private void setBitmapIfTagMatches(ImageView img, Bitmap bitmap, String tag) {
		if (bitmap != null && tag.equals(img.getTag())) {
			img.setImageBitmap(BitmapUtils.scaleBitmap(this, bitmap));
		}
	}

	/**
	 * Returns null without resources, and the caller then leaves the view as it is.
	 */
	private Bitmap loadDefaultBitmap(int defaultResId) {
		Resources resources = getResources();
		if (resources == null) {
			return null;
		}
		return BitmapFactory.decodeResource(resources, defaultResId);
	}

}
