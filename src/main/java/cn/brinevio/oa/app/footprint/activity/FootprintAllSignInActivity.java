/*
 * Shows a day's company sign-in summary on a Baidu map. onCreate builds the views, sets up the
 * map, then requests the summary. The summary callback fills in the date and counts and drops one
 * marker per signed-in user. Each marker icon is rendered from an inflated view that holds the
 * user's name and avatar. Avatars load asynchronously, and when one arrives the marker is
 * re-rendered, found through the Marker stored in that view's tag. The signed and unsigned counts
 * stay in fields so the detail row can pass them to the sign-in list screen.
 */
package cn.brinevio.oa.app.footprint.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.HttpRequest2;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.api.OaRequests;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.LegworkInNewInfo;
import cn.brinevio.oa.app.beans.LegworkInNewSummaryInfo;
import cn.brinevio.oa.app.beans.ListSlice;
import cn.brinevio.oa.app.footprint.date.DateUtils2;
import cn.brinevio.oa.app.location.LocationManager2.LocationListener2;
import cn.brinevio.oa.app.utils.BitmapUtils;
import cn.brinevio.oa.app.utils.StatUtils;
import cn.brinevio.oa.app.widget.ViewContainerStub;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;
import io.teldalio.common.utils.MD5Utils;

public class FootprintAllSignInActivity extends BaseActivity3 implements
		OnClickListener {
	private RelativeLayout detailLayout;
	private TextView dateText;
	private TextView countText;

	private MapView mapView;
	private BaiduMap baiduMap;

	private LocationHandler locationHandler = new LocationHandler();

	/**
	 * Set only by showSummary, so both counts stay zero until the summary request succeeds;
	 * tapping the detail row before then passes zeros.
	 */
	private int signInCount;
	private int signOutCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_sign_in);
		initViews();
		initMap();
		// Must run after initMap, because the summary callback adds overlays to baiduMap.
		loadSignInInfo();
	}

	@Override
	public void onLeftButtonClick() {
		super.onBackPressed();
	}

	private void initViews() {
		getLeftbutton().setImageResource(R.drawable.navigation_back);
		detailLayout = (RelativeLayout) findViewById(R.id.rl_detail);
		dateText = (TextView) findViewById(R.id.tv_date);
		countText = (TextView) findViewById(R.id.tv_count);
		detailLayout.setOnClickListener(this);
	}

	/**
	 * The MapView is built in code and put into the ViewContainerStub, so mapView and baiduMap
	 * exist only after this runs; the lifecycle overrides depend on that.
	 */
	private void initMap() {
		BaiduMapOptions options = new BaiduMapOptions();
		options.zoomGesturesEnabled(true);
		options.zoomControlsEnabled(false);
		mapView = new MapView(this, options);
		((ViewContainerStub) findViewById(R.id.bmapView)).setView(mapView);
		baiduMap = mapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
		// Following mode keeps the camera on the device location, with no direction arrow and the
		// SDK's default location icon (null marker).
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				LocationMode.FOLLOWING, false, null));
		baiduMap.setMyLocationEnabled(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The Baidu MapView needs the activity lifecycle forwarded to it; onResume and onPause
		// below do the same for the other states.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_detail:
			Intent intent = new Intent();
			// The list screen reads these two keys to show the signed and unsigned counts without
			// fetching them again.
			intent.putExtra("signin_count",signInCount);
			intent.putExtra("signout_count",signOutCount);
			intent.setClass(this, FootprintSigninListActivity.class);
			startActivity(intent);
			StatUtils.recordEvent("2011");
			break;
		}
	}

	/**
	 * Adds a location icon at latLng and pans the map there; unlike the markers in showSummary,
	 * the icon view's name and avatar are left unfilled.
	 */
	private void addMarker(LatLng latLng) {
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromView(View
						.inflate(this, R.layout.footprint_icon_location, null));
		MarkerOptions option = new MarkerOptions().icon(bitmapDescriptor)
				.position(latLng);
		Marker marker = (Marker) baiduMap.addOverlay(option);

		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLng(latLng);
		baiduMap.animateMapStatus(mapStatusUpdate);
	}

	private void loadSignInInfo() {
		OaRequests.getLegworkInSummary(new LoadingCallback(this, "正在读取签到信息...") {
			@Override
			public void onSuccess(Object payload) {
				showSummary((LegworkInNewSummaryInfo) payload);
			}

		});
	}

	private void showSummary(LegworkInNewSummaryInfo summaryInfo) {
		dateText.setText(DateUtils2.formatDay(summaryInfo.getDutyDate()));
		signInCount = summaryInfo.getNewInCountUser();
		signOutCount = summaryInfo.getNoInCountUser();
		// For example, 3 signed and 2 unsigned gives "已签3人,未签2人".
		countText.setText("已签" + signInCount + "人,未签" + signOutCount + "人");
		ListSlice<LegworkInNewInfo> newInfos = summaryInfo.getInNewInfo();
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		// With a null or empty list, no markers are added and the camera keeps the zoom 15 set in
		// initMap.
		if (newInfos != null && newInfos.getContent().size() > 0) {
			for (int i = 0; i < newInfos.getContent().size(); i++) {
				LegworkInNewInfo newInfo = newInfos.getContent().get(i);
				View markerView = View.inflate(this,
						R.layout.footprint_icon_location, null);
				TextView nameText = (TextView) markerView
						.findViewById(R.id.tv_name);
				ImageView headIconView = (ImageView) markerView
						.findViewById(R.id.iv_head_icon);
				nameText.setText(newInfo.getUserName());
				loadAvatar(newInfo.getAvatar(), headIconView,
						R.drawable.contactlist_contact_icon_default);
				// positionData is "latitude,longitude", so "31.2,121.4" becomes LatLng(31.2,
				// 121.4).
				String[] positions = newInfo.getPositionData().split(",");
				LatLng latLng = new LatLng(Double.parseDouble(positions[0]),
						Double.parseDouble(positions[1]));
				// The icon is rendered from markerView at this point, so it shows the name and
				// whatever avatar the view holds now. setAvatarBitmap renders it again once the
				// avatar arrives.
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
						.fromView(markerView);
				MarkerOptions option = new MarkerOptions().icon(
						bitmapDescriptor).position(latLng);
				Marker marker = (Marker) baiduMap.addOverlay(option);
				// setAvatarBitmap later reaches this Marker through the image view's root view, so
				// it can re-render the icon with the avatar.
				markerView.setTag(marker);
				boundsBuilder.include(latLng);
			}
			LatLngBounds latLngBounds = boundsBuilder.build();
			// First fits the camera to all points, then animates to the centre of the bounds; with
			// a single user the bounds shrink to that one point.
			baiduMap.setMapStatus(MapStatusUpdateFactory
					.newLatLngBounds(latLngBounds));
			baiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLng(latLngBounds.getCenter()));
		}
	}

	/**
	 * Shows the default drawable at once, then fetches the avatar URL. The result goes through
	 * setAvatarBitmap, which also refreshes the owning marker. An empty URL leaves only the
	 * default.
	 */
	private void loadAvatar(String avatar, final ImageView imageView,
			final int defaultResId) {
		imageView.setImageResource(defaultResId);
		if (!TextUtils.isEmpty(avatar)) {
			// The MD5 of the URL is both stored on the view and captured by the listener, so
			// setAvatarBitmap only applies a response that matches the view's current tag.
			final String tag = MD5Utils.md5(avatar);
			imageView.setTag(tag);
			HttpRequest2.loadImage(avatar, new Listener() {
				@Override
				public void onResponse(Object response) {
					onBitmapLoaded((Bitmap) response);
				}

				@Override
				public void onErrorResponse(InvocationError error) {
					// On failure, the default drawable is decoded as a Bitmap so the marker is
					// still re-rendered through the same path.
					setAvatarBitmap(imageView,
							loadResourceBitmap(defaultResId), tag);
				}

				public void onBitmapLoaded(Bitmap response) {
					if (response != null) {
						setAvatarBitmap(imageView, response, tag);
					} else {
						setAvatarBitmap(imageView,
								loadResourceBitmap(defaultResId), tag);
					}
				}

			});
		}
	}

	/**
	 * Sets the processed bitmap on the image view. If the view belongs to a marker icon, it
	 * rebuilds that marker's icon from the whole view, because the icon was a snapshot taken when
	 * the marker was added.
	 */
	private void setAvatarBitmap(ImageView imageView, Bitmap bitmap, String tag) {
		// A null bitmap (for example from loadResourceBitmap) or a tag changed by a later load
		// leaves the view as it is.
		if (null == bitmap || !tag.equals(imageView.getTag())) {
			return;
		}
		imageView.setImageBitmap(BitmapUtils.processBitmap(this, bitmap));
		// The marker view was inflated with no parent, so its root is the inflated layout itself,
		// which carries the Marker tag set in showSummary.
		View rootView = imageView.getRootView();
		if (rootView.getTag() instanceof Marker) {
			((Marker) rootView.getTag()).setIcon(BitmapDescriptorFactory
					.fromView(rootView));
		}
	}

	private Bitmap loadResourceBitmap(int id) {
		// 加载默认图；
		Resources res = getResources();
		// Returning null here makes setAvatarBitmap skip the update.
		if (res == null) {
			return null;
		}
		return BitmapFactory.decodeResource(res, id);
	}

	/**
	 * On each location it shows a toast and calls addMarker, which pans to that point; status
	 * callbacks are ignored.
	 */
	private class LocationHandler implements LocationListener2 {
		@Override
		public void onReceiveLocation(BDLocation location) {
			Toast.makeText(FootprintAllSignInActivity.this, "success!",
					Toast.LENGTH_SHORT).show();
			LatLng latLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			addMarker(latLng);
		}

		@Override
		public void onLocationStatus(BDLocation location) {
		}
	}
}
