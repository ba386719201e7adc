/*
 * Lets the user pick an activity location on a Baidu map and returns its address and coordinates
 * to the caller. onCreate starts location updates. The first fix centres the map, stores my_ll and
 * reverse-geocodes it. A long press or a city/keyword search places a marker, stores
 * "longitude,latitude" in result_act_lola, reverse-geocodes the point and shows a save window. Two
 * geocoders split the work: mSearch does forward search and reports to this activity, while gc
 * does reverse lookups and reports to geoListener, which fills result_act_address. Tapping the
 * save window finishes the activity with both values.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
 * 活动地址选择
 *
 */
public class JoinRiverJoinActMapActivity extends BaseDetailActivity implements
		BaiduMap.OnMapLongClickListener, View.OnClickListener,
		OnGetGeoCoderResultListener, InfoWindow.OnInfoWindowClickListener {
	MapView mMapView;
	BaiduMap mBaiduMap;
	LocationClient mLocClient;
	/**
	 * Registered with mLocClient in initListener, so it receives every location fix.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * 存储当前经纬度信息
	 */
	private LatLng my_ll;
	BitmapDescriptor mCurrentMarker;
	private MyLocationData locData;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	Button requestLocButton;
	/**
	 * One marker icon shared by the long-press marker and the search-result marker.
	 */
	BitmapDescriptor bdescriptor = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	/**
	 * Only the first fix moves the map and triggers a reverse lookup; later fixes just update the
	 * location dot.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	GeoCoder mSearch = null; // 搜索模块
	// 解析反地址编码
	GeoCoder gc;
	Button btn_search;
	private TextView tv_local;
	private TextView tv_address;
	/**
	 * Written only by a successful gc reverse lookup, so it is null until the first one succeeds.
	 */
	private String result_act_address;
	/**
	 * Built by setLaLo with longitude first; stays null until a long press or a successful search.
	 */
	private String result_act_lola;
	private InfoWindow mInfoWindow;
	Button background_btn;
	private OnGetGeoCoderResultListener geoListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initView runs after it because it uses the
		// inherited tv_title.
		setContentView(R.layout.my_create_act_map);
		super.onCreate(savedInstanceState);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// initView must run first, because initListener uses tv_local, btn_search, mBaiduMap,
		// mLocClient and gc, which initView creates.
		initView();
		initListener();
		// 设置定位配置
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Fixes repeat every 10000 ms (10 s), but only the first one recentres the map.
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		// Started after initListener has registered myListener, so the first fix is not missed.
		mLocClient.start();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		tv_local = (TextView) findViewById(R.id.tv_maplocal);
		// 创建InfoWindow展示的view
		background_btn = new Button(getApplicationContext());
		// This button is never placed in the layout. fromView turns it into a bitmap for the
		// InfoWindow, so the tap is handled by onInfoWindowClick.
		background_btn.setBackgroundResource(R.drawable.popup);
		background_btn.setText("保存");
		background_btn.setTextColor(Color.BLACK);
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// Forward geocode results from mSearch arrive in this activity's onGetGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);
		tv_title.setText("选择活动地址");
		// Separate geocoder for reverse lookups; its listener, geoListener, is attached in
		// initListener.
		gc = GeoCoder.newInstance();

		tv_address = (TextView) findViewById(R.id.tv_address);
		btn_search = (Button) findViewById(R.id.btn_search);
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Needed so that setMyLocationData in the listener draws the location dot.
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
	}

	private void initListener() {
		tv_local.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		mBaiduMap.setOnMapLongClickListener(this);
		// 设置监听位置
		mLocClient.registerLocationListener(myListener);
		// 反解析点击监听
		geoListener = new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					// 编码失败的情况
					Toast.makeText(JoinRiverJoinActMapActivity.this,
							"抱歉，未能找到结果", Toast.LENGTH_LONG).show();
				} else {
					// This is the address onInfoWindowClick returns; a save tap before this reply
					// arrives returns the previous value or null.
					result_act_address = result.getAddress();
					tv_address.setText(result_act_address);
					Log.i(JoinRiverJoinActMapActivity.class.getSimpleName(),
							JoinRiverJoinActMapActivity.class.getSimpleName()
									+ "--" + result_act_address);
				}
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// gc is used only for reverse lookups, so forward results here are ignored.
				if (null != result) {
					if (result.error == SearchResult.ERRORNO.NO_ERROR) {

					}
				}
			}

		};
		gc.setOnGetGeoCodeResultListener(geoListener);
	}

	@Override
	protected void onPause() {

		// MapView must get the activity's lifecycle calls to pause and resume its rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		Utils.closeSoftKeyboard(this);
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// mMapView is set to null after being destroyed, so a late fix makes onReceiveLocation
		// return early.
		mMapView.onDestroy();
		mSearch.destroy();
		gc.destroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 地图长按事件
	 */
	@Override
	public void onMapLongClick(LatLng point) {
		// This placeholder stays if the reverse lookup fails, because the failure branch only
		// shows a toast.
		tv_address.setText("正在检索数据...");
		// 清除之前的点
		mBaiduMap.clear();
		// 存储经纬度
		setLaLo(point);
		// 放置marker点
		MarkerOptions option = new MarkerOptions().icon(bdescriptor).position(
				point);
		// The reverse lookup below is asynchronous, so the save window appears before the address
		// text is updated.
		mBaiduMap.addOverlay(option);
		// 反解析点地理信息
		gc.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
		mInfoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(background_btn), point,
				-80, this);
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	/**
	 * 存储经纬度方法
	 * 
	 * @param point
	 */
	private void setLaLo(LatLng point) {
		// 存储经纬度
		result_act_lola = String.valueOf(point.longitude) + "," + point.latitude;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// 通过搜索关键定位
			EditText editCity = (EditText) findViewById(R.id.city);
			EditText editGeoCodeKey = (EditText) findViewById(R.id.geocodekey);
			// Forward-geocodes the typed city and address; the reply goes to onGetGeoCodeResult,
			// which places the marker.
			mSearch.geocode(new GeoCodeOption().city(editCity.getText()
					.toString()).address(editGeoCodeKey.getText().toString()));
			break;
		case R.id.tv_maplocal:
			// 回到当前位置
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(my_ll);
			// my_ll holds only the first fix, so this returns the map to that spot, not to later
			// positions.
			mBaiduMap.animateMapStatus(u);
			break;
		}
	}

	/**
	 * 定位
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Drops fixes after onDestroy has set mMapView to null.
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix radius; the direction is fixed at 100 degrees, not read
			// from the fix.
			locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				// 定位后操作
				my_ll = ll;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				Log.i(JoinRiverJoinActMapActivity.class.getSimpleName(),
						JoinRiverJoinActMapActivity.class.getSimpleName()
								+ "-lat-" + ll.latitude + "-lng-"
								+ ll.longitude);
				// Prefills the address with the first fix, so result_act_address can be set while
				// result_act_lola is still null.
				gc.reverseGeoCode(new ReverseGeoCodeOption().location(my_ll));
				mBaiduMap.animateMapStatus(u);
			}
		}

		/**
		 * Not an override here; POI fixes are ignored.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 检索数据
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// On failure the map and the stored values stay unchanged.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 编码失败的情况
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		// Removes the markers from earlier picks so only the new result shows.
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding)));
		// Jumps to the result without animation, unlike the animated recentring on the first fix.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
				.getLocation()));
		LatLng ll = new LatLng(result.getLocation().latitude, result
				.getLocation().longitude);
		// For a result at latitude 30.5, longitude 114.3, this stores "114.3,30.5".
		setLaLo(ll);
		MarkerOptions option = new MarkerOptions().icon(bdescriptor).position(
				ll);
		mBaiduMap.addOverlay(option);
		// The address text and result_act_address come from this reverse lookup via geoListener,
		// not from the forward result.
		gc.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		// 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
		mInfoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(background_btn), ll,
				-80, this);
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	/**
	 * Left empty because reverse lookups use gc, which reports to geoListener instead.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	/**
	 * 信息框点击事件，结束当前activity
	 */
	@Override
	public void onInfoWindowClick() {
		// Sends the last stored address and coordinates, either of which may still be null.
		Intent intent = new Intent();
		intent.putExtra("actAddress", result_act_address);
		intent.putExtra("actLaLo", result_act_lola);
		// The result is RESULT_CANCELED, so the caller must read the extras and not test for
		// RESULT_OK.
		setResult(RESULT_CANCELED, intent);
		// Returns to the caller with the extras set just above.
		finish();
	}
}
