/*
 * Lets the user pick a place near their current position and hands it back to the calling
 * activity. On start it shows a map and requests a location fix through LocationManager2. The fix
 * becomes a "current position" entry, centres the map and triggers a reverse geocode, whose nearby
 * POIs fill the list. Pulling up for more reverse-geocodes the locations of later list entries one
 * by one, merging new POIs by uid. Tapping a row checks it and moves the map there, and the right
 * title button returns that POI's name, address and coordinates as RESULT_OK extras.
 */
package cn.brinevio.oa.app.footprint.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.app.prefs.AppLogger;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.location.LocationManager2;
import cn.brinevio.oa.app.utils.CoordinateConverter;
import cn.brinevio.oa.app.widget.ViewContainerStub;
import cn.brinevio.oa.app.widget.listview.OnLoadMoreListener;
import cn.brinevio.oa.app.widget.listview.OnRefreshListener;
import cn.brinevio.oa.app.widget.listview.PullToRefreshListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself receives list item clicks, load-more and refresh events and geocoder
 * results, so all these callbacks run against the same fields.
 */
public class FootprintPOIActivity extends BaseActivity3 implements AdapterView.OnItemClickListener, OnLoadMoreListener, OnRefreshListener, OnGetGeoCoderResultListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    private MyLocationConfiguration.LocationMode locationMode;
    private BitmapDescriptor locationIcon;
    private LatLng currentLatLng;
    private LocationCallback locationCallback = new LocationCallback();
    private GeoCoder geoCoder;
    private ReverseGeoCodeOption reverseGeoCodeOption;
    private List<PoiInfo> poiList;
    private PoiAdapter poiAdapter;
    private PullToRefreshListView poiListView;
    private List<String> poiUids;
    private boolean needLocate = true;
    /**
     * Starts at 1 because entry 0 is the current-position entry, whose coordinates were already
     * used by the first reverse geocode; every use post-increments it, so each list entry seeds at
     * most one search.
     */
    private int pageIndex = 1; // 上拉加载时，下次以列表中第几个POI的位置进行检索
    /**
     * Holds the boolean returned when the request is issued, and it is overwritten by every
     * request, so the result handler only sees the state of the latest call.
     */
    private boolean searchSuccess; // 搜索POI是否成功
    /**
     * Accumulates across a chain of follow-up searches and is reset to 0 only when that chain
     * ends.
     */
    private int newPoiCount = 0; // 上拉加载时，记录新增的POI个数
    private PoiInfo currentPoi; // 当前定位POI
    private PoiInfo selectedPoi; // 列表中选中的POI
    private boolean poiSelected = false; // 是否有POI被选中
    /**
     * Stored as the clicked list position minus one and compared in getView against the adapter's
     * own position, so exactly one row shows as checked.
     */
    private int checkedIndex = -1; // 选中的Poi在Listview中的索引


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi);
        init();
    }

    private void init() {
        initTitleButtons();
        poiList = new ArrayList<PoiInfo>();
        poiListView = (PullToRefreshListView) findViewById(R.id.poiResultListView);
        poiAdapter = new PoiAdapter(this, poiList);
        poiListView.setAdapter(poiAdapter);
        poiListView.setOnItemClickListener(this);
        poiListView.setOnLoadMoreListner(this);
        poiListView.setOnRefreshListener(this);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        reverseGeoCodeOption = new ReverseGeoCodeOption();
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);//隐藏缩放控件
        options.zoomGesturesEnabled(false);
        mapView = new MapView(this, options);
        ViewContainerStub container = (ViewContainerStub) findViewById (R.id.bmapView);
        container.setView(mapView);
        baiduMap = mapView.getMap();
        // Zoom gestures and controls are disabled, so this level 17 stays fixed for the life of
        // the screen.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        locationIcon = BitmapDescriptorFactory.fromResource (R.drawable.attendance_icon_location);
        // The location layer draws the custom icon, and moveMapTo later places it at whatever
        // point is shown, not only the device fix.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, locationIcon));
        baiduMap.setMyLocationEnabled(true);
        // The fix arrives in LocationCallback, which dismisses the progress bar shown next.
        LocationManager2.getInstance().requestLocation (locationCallback);
        showProgressBar();
    }

    private void initTitleButtons(){
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);
    }
    @Override
    public void onLeftButtonClick(){
        super.onBackPressed();
    }

    @Override
    public void onRightButtonClick(){
        // With no row tapped, the screen closes without setting a result, so the caller gets no
        // extras.
        if(poiSelected){
            returnResult(selectedPoi);
        }else{
            super.onBackPressed();
        }
    }
    public class LocationCallback implements LocationManager2.LocationListener2 {
        @Override
        public void onReceiveLocation(BDLocation mulLocation) {
            AppLogger.log("===mulLocation = " + mulLocation);
            dismissProgressBar();
            if (null != mulLocation && mapView != null) {
                // The raw fix goes through CoordinateConverter before it is stored, shown on the
                // map or used to search.
                currentLatLng = CoordinateConverter.convert(new LatLng(mulLocation.getLatitude(), mulLocation.getLongitude()));
                currentPoi = new PoiInfo();
                currentPoi.name = "当前位置";
                currentPoi.address = mulLocation.getAddrStr();
                // A separate LatLng copy, so the entry does not share an object with
                // currentLatLng.
                currentPoi.location = new LatLng (currentLatLng.latitude, currentLatLng.longitude);
                // This first search fills the empty list in onGetReverseGeoCodeResult, which puts
                // currentPoi at index 0.
                requestReverseGeocode (currentLatLng);
                LatLng latlng = new LatLng (currentLatLng.latitude, currentLatLng.longitude);
                moveMapTo(latlng);
            }
        }

        @Override
        public void onLocationStatus(BDLocation mulLocation) {
            AppLogger.log("===mulLocation = " + mulLocation);
            dismissProgressBar();
            if (null != mulLocation) {
                if (mapView == null) {
                    return;
                }
            }

        }
    }
    /**
     * Reuses the single option object, and the answer comes back asynchronously through
     * onGetReverseGeoCodeResult.
     */
    private void requestReverseGeocode(LatLng latlng){
        showProgressBar();
        reverseGeoCodeOption.location(latlng);
        searchSuccess = geoCoder.reverseGeoCode (reverseGeoCodeOption);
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
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        dismissProgressBar();
        if(searchSuccess){
            if(poiList.size() == 0){
                poiList.add(0, currentPoi);
                if(result.getPoiList() != null) {
                    poiList.addAll(result.getPoiList());
                }
            }else{
                // The list may be null here; appendPoiResults then adds nothing but still decides
                // whether to continue the chain.
                appendPoiResults(result.getPoiList ());
            }
            poiAdapter.notifyDataSetChanged();
            for(int i=0; i<poiList.size(); i++){
                Log.i("msg", "poiname:----------"+ poiList.get(i).name);
            }
        }else{
            Toast.makeText(getApplicationContext(), "检索数据失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects the uids already listed and adds only unseen POIs. Example: the list has 12 entries
     * and pageIndex is 3; this page adds 4 new ones, so newPoiCount is 4, and because 4 < 10 and 3
     * < 16, entry 3 is searched and pageIndex becomes 4. The next page adds 7, so the count
     * reaches 11, it resets to 0 and loading completes.
     */
    private void appendPoiResults (List<PoiInfo> poiList2) { // 上拉加载，去除重复POI
        poiUids = new ArrayList<String>();
        for(int i = 0; i<poiList.size(); i++ ){
            poiUids.add(i, poiList.get(i).uid);
        }
        if(poiList2 != null) {
            for(int i = 0; i<poiList2.size(); i++){
                if(!poiUids.contains(poiList2.get(i).uid)) {
                    poiList.add(poiList2.get(i));
                    newPoiCount++;
                }
            }
        }
        // Keeps searching from the next unused entry until at least 10 new POIs have arrived in
        // this chain or every entry has been used as a seed.
        if(newPoiCount < 10 && pageIndex < poiList.size()){
            requestReverseGeocode(poiList.get (pageIndex++).location);
        } else {
            newPoiCount = 0;
            poiListView.onLoadMoreComplete();
        }
    }

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FootprintPOIActivity.class), requestCode);
    }

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
        // Read through the list view's own adapter, so the position passed in is used as-is.
        selectedPoi = (PoiInfo)parent.getAdapter().getItem(position);
        poiSelected = true;
        checkedIndex = position - 1;
        poiAdapter.notifyDataSetChanged();
        PoiInfo poiInfo = (PoiInfo) parent.getAdapter().getItem(position);
        LatLng latlng = new LatLng(poiInfo.location.latitude, poiInfo.location.longitude);
        moveMapTo(latlng);
    }
    private void returnResult(PoiInfo p){
        Intent data = new Intent();
        data.putExtra("poi_name", p.name);
        data.putExtra("poi_address", p.address);
        // Coordinates are sent as one "latitude,longitude" string, for example "31.2,121.5".
        data.putExtra("latlng", p.location.latitude+","+p.location.longitude);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onLoadMore () { // POI列表上拉加载更多
        // Every entry has already seeded a search, so there is nothing left to ask for.
        if(pageIndex >= poiList.size()){
            poiListView.onLoadMoreComplete();
            return;
        }
        requestReverseGeocode(poiList.get(pageIndex++).location);
        // Checked after the request is issued, so the list can still grow past 30 with this and
        // any chained answers before load-more is switched off.
        if(poiList.size() > 30){
            poiListView.setCanLoadMore(false);
        }
    }

    @Override
    public void onRefresh () {
        // Refresh does not reload anything; it only closes the pull-down state.
        poiListView.onRefreshComplete();
    }

    /**
     * Moves the location marker as well as the camera, so the icon follows the tapped POI rather
     * than the device.
     */
    private void moveMapTo(LatLng latlng){
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(latlng.latitude).longitude(latlng.longitude).build();
        baiduMap.setMyLocationData(locData);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlng);
        baiduMap.animateMapStatus(u);
    }
    /**
     * Holds the activity's own poiList instance, so adding to that list and calling
     * notifyDataSetChanged is all it takes to refresh the rows.
     */
    class PoiAdapter extends BaseAdapter{

        private Context context;
        private List<PoiInfo> pois;

        public PoiAdapter(Context context, List<PoiInfo> pois){
            this.context = context;
            this.pois = pois;
        }
        @Override
        public int getCount () {
            return pois.size();
        }

        @Override
        public Object getItem (int position) {
            return pois.get(position);
        }

        @Override
        public long getItemId (int position) {
            return position;
        }

        @Override
        public View getView (int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = View.inflate(context, R.layout.footprint_poi_list_item, null);
            }
            TextView txt_name = (TextView)convertView.findViewById(R.id.listview_item_poiname);
            TextView txt_address = (TextView)convertView.findViewById(R.id.listview_item_poiaddress);
            final CheckBox itemCheck = (CheckBox) convertView.findViewById(R.id.item_check);
            PoiInfo poiInfo = (PoiInfo)getItem(position);
            txt_name.setText(poiInfo.name);
            txt_address.setText(poiInfo.address);
            // Set on every bind because recycled rows keep the previous row's checked state.
            if(checkedIndex == position){
                itemCheck.setChecked(true);
            }else{
                itemCheck.setChecked(false);
            }
            return convertView;
        }
    }
}
