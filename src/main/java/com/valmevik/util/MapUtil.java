/*
 * Gets the device position once through the Baidu location client and reverse-geocodes it into an
 * address. The constructor starts location updates at once. The first non-null fix is stored in
 * my_ll and sends one reverse-geocode request, whose success reports address and coordinate to
 * SearchAddressCompleteListener. A failed request shows a toast instead. closeMap stops location
 * updates; the listener is not called again by later fixes.
 */
package com.valmevik.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class MapUtil {

	private Activity activity;
	private String result_act_lola;
	private String result_act_address;
	private SearchAddressCompleteListener listener;

	public MapUtil(Activity activity, SearchAddressCompleteListener listener) {
		this.activity = activity;
		this.listener = listener;
		initMap();
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists when initMap
	 * registers it.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();

	private void initMap() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		option = new LocationClientOption();
		option.setOpenGps(true);
		// 设置获取经纬度的类型
		option.setCoorType("bd09ll");
		// Requests a fix every 10,000 ms until closeMap, though only the first fix is used.
		option.setScanSpan(10000);

		mLocClient = new LocationClient(activity);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();

		// 初始化搜索模块，注册事件监听
		gc = GeoCoder.newInstance();
		// Only reverse geocoding is requested, so the forward-geocode callback does nothing.
		geoListener = new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
				}
			}

			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result != null
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
					result_act_address = result.getAddress();
					// my_ll was set before the request, so the listener gets the coordinate that
					// was looked up.
					listener.searchComplete(result_act_address, my_ll);
				} else {
					Toast.makeText(activity, "抱歉，未能找到结果", Toast.LENGTH_LONG)
							.show();
				}
			}
		};
		gc.setOnGetGeoCodeResultListener(geoListener);
	}

	// 停止定位
	public void closeMap() {
		mLocClient.stop();

	}

	// 接口回调 地址查询完成时返回地址和坐标
	public interface SearchAddressCompleteListener {
		public void searchComplete(String address, LatLng my_ll);
	}

	private LocationClient mLocClient;

	private MyLocationConfiguration.LocationMode mCurrentMode;
	private LocationClientOption option;
	private OnGetGeoCoderResultListener geoListener;
	private LatLng my_ll;

	boolean isFirstLoc = true;
	GeoCoder gc;

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location == null) {
				return;
			}
			// isFirstLoc is never reset, so each MapUtil reports at most one address.
			if (isFirstLoc) {
				isFirstLoc = false;
				my_ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				Log.i("MapUtil", "lat--" + my_ll.latitude + "--lng--"
						+ my_ll.longitude);
				// 异步请求 位置信息
				gc.reverseGeoCode(new ReverseGeoCodeOption().location(my_ll));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

}
