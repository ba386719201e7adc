/*
 * Lets the user pick an activity location on a map and hands it back to the calling screen.
 * onCreate builds the views, wires the listeners and starts periodic location updates, and the
 * first fix recenters the map. A long-press, or a city-and-address search through mSearch, drops a
 * marker, stores the point as "longitude,latitude" and asks gc to reverse-geocode it; gc's
 * listener then fills tv_address. Tapping the "保存" info window returns the address and coordinates
 * in the result Intent and closes the screen.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.Utils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * The activity itself is the long-press, click, forward-geocode and info-window listener, while
 * reverse-geocode replies go to geoListener instead.
 */
public class CreateActMapActivity extends BaseDetailActivity implements
		BaiduMap.OnMapLongClickListener, View.OnClickListener, OnGetGeoCoderResultListener,
		InfoWindow.OnInfoWindowClickListener {
	/**
	 * background_btn is never added to the layout; it is only rendered into a bitmap for the info
	 * window, and taps on that window are delivered to onInfoWindowClick.
	 */
	Button background_btn, btn_search;
	MapView mMapView;
	BaiduMap mBaiduMap;
	// UI相关
	Button requestLocButton;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	private TextView tv_local, tv_address;
	/**
	 * result_act_lola is written by setLaLo on every pick, but result_act_address is only written
	 * when a reverse geocode succeeds.
	 */
	private String result_act_address, result_act_lola;// 经纬度
	GeoCoder gc, gc_locate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_create_act_map);
		super.onCreate(savedInstanceState);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		initView();
		initListener();
		// GPS is on, coordinates come as bd09ll, and the scan span is 10000 ms, so a new fix
		// arrives about every 10 seconds. mLocClient was created in initView and given myListener
		// in initListener, so both of those must run before this point.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void initView() {
		tv_local = (TextView) findViewById(R.id.tv_maplocal);
		background_btn = new Button(getApplicationContext());
		background_btn.setBackgroundResource(R.drawable.popup);
		background_btn.setText("保存");
		background_btn.setTextColor(Color.BLACK);
		// mSearch reports to this activity's own onGetGeoCodeResult, while gc is given geoListener
		// just before each reverse-geocode request.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		tv_title.setText("选择活动地址");
		gc = GeoCoder.newInstance();
		gc_locate = GeoCoder.newInstance();
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(GlobalApplication.local_address);
		btn_search = (Button) findViewById(R.id.btn_search);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		// This client must exist before initListener registers myListener on it.
		mLocClient = new LocationClient(this);
	}

	private void initListener() {
		tv_local.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		mBaiduMap.setOnMapLongClickListener(this);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		// geoListener handles gc's replies. On success it stores and shows the address. On failure
		// it shows a toast and leaves result_act_address at its previous value. Its
		// forward-geocode branch does nothing.
		geoListener = new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				Utils.closeSoftKeyboard(CreateActMapActivity.this);
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(CreateActMapActivity.this, "抱歉，未能找到结果",
							Toast.LENGTH_LONG).show();
				} else {
					result_act_address = result.getAddress();
					tv_address.setText(result_act_address);
				}
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {

				}
			}
		};
	}

	/* 定位SDK监听函数 */
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * Location is stopped first and mMapView is nulled last, so any location callback that still
	 * arrives hits the null check in onReceiveLocation and returns.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mSearch.destroy();
		gc.destroy();
		gc_locate.destroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * One marker icon, loaded when the activity object is constructed, is reused by every
	 * long-press and search result.
	 */
	BitmapDescriptor bdescriptor = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	@Override
	public void onMapLongClick(LatLng point) {
		// The placeholder text stays until geoListener receives gc's reply.
		tv_address.setText("正在检索数据...");
		// 位置发生改变后，清除之前的Marker和InfoWindow
		mBaiduMap.clear();
		setLaLo(point);
		MarkerOptions option = new MarkerOptions().icon(bdescriptor).position(
				point);
		mBaiduMap.addOverlay(option);
		gc.setOnGetGeoCodeResultListener(geoListener);
		gc.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		// The info window is a bitmap of background_btn, offset -80 on the y axis from the point,
		// with the activity as its click listener.
		mInfoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(background_btn), point, -80,
				this);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	private void setLaLo(LatLng point) {
		// Longitude comes first: a point at latitude 28.19, longitude 112.98 is stored as
		// "112.98,28.19".
		result_act_lola = point.longitude + "," + point.latitude;
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The heading is always 100, and the accuracy circle uses the fix's radius.
			locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix recenters the map and sets my_ll. Later fixes just move the
			// location dot, so the user's panning is not undone every 10 seconds.
			if (isFirstLoc) {
				isFirstLoc = false;
				my_ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(my_ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// The city and address text go to mSearch, and its answer arrives in
			// onGetGeoCodeResult below.
			EditText editCity = (EditText) findViewById(R.id.city);
			EditText editGeoCodeKey = (EditText) findViewById(R.id.geocodekey);
			// 开始搜索
			mSearch.geocode(new GeoCodeOption()
					.city(editCity.getText().toString())
					.address(editGeoCodeKey.getText().toString()));
			break;
		case R.id.tv_maplocal:
			// Recenters on my_ll, the first fix recorded by the location listener.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(my_ll);
			mBaiduMap.animateMapStatus(u);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles mSearch's forward-geocode reply. On success it clears the map and centers on the
	 * found point, then follows the long-press path: store the coordinates, reverse-geocode them
	 * and show the save window. On failure it shows a toast and leaves the map and stored values
	 * unchanged.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		LatLng ll = new LatLng(result.getLocation().latitude,
				result.getLocation().longitude);
		setLaLo(ll);
		MarkerOptions option = new MarkerOptions().icon(bdescriptor).position(
				ll);
		mBaiduMap.addOverlay(option);
		gc.setOnGetGeoCodeResultListener(geoListener);
		gc.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		mInfoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(background_btn), ll, -80, this);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	LocationClient mLocClient;
	private MyLocationData locData;
	private OnGetGeoCoderResultListener geoListener;
	private InfoWindow mInfoWindow;
	private LatLng my_ll;
	boolean isFirstLoc = true;// 是否首次定位
	GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用

	/**
	 * Empty because reverse geocoding is done by gc through geoListener; mSearch only issues
	 * forward requests here.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	@Override
	public void onInfoWindowClick() {
		// result_act_address is null until a reverse geocode succeeds, and after a new pick it
		// holds the previous text until the new lookup returns. The caller receives these extras
		// with result code RESULT_CANCELED.
		Intent intent = new Intent();
		intent.putExtra("actAddress", result_act_address);
		intent.putExtra("actLaLo", result_act_lola);
		setResult(RESULT_CANCELED, intent);
		finish();
	}
}
