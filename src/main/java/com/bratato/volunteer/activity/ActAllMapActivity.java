/*
 * Shows this region's volunteer activities and stations as markers on a Baidu map. Each tapped
 * marker opens a pop-up, and tapping an activity pop-up opens its detail screen. onCreate sends
 * the region request, starts the location client, builds the map and the two reusable pop-up
 * layouts, then wires listeners. The request callback parses both lists and calls initOverlay,
 * which titles each marker with its list index ("n" for activities, "lf/n" for stations). The
 * marker handler parses that title back to look up the bean, fill the pop-up and record
 * markerPosition. The activity pop-up's click handler uses markerPosition to fetch details, fill
 * the shared Act and start the screen Act names.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.ImageHelper;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.Act;
import com.bratato.bean.ActApplyBean;
import com.bratato.bean.ActBean;
import com.bratato.bean.ActContentBean;
import com.bratato.bean.LeiFengStationsBean;
import com.bratato.bean.VolunteerBean;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 在地图上显示本区域的活动和雷锋之家，点击标记时弹出信息窗口
 */
public class ActAllMapActivity extends BaseDetailActivity {

	// 定位相关
	LocationClient mLocClient;
	/**
	 * Registered in initListener; every location fix it receives updates the map's my-location
	 * layer.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LatLng my_ll;
	private MapStatus mMapStatus;

	private MyLocationData locData;

	/**
	 * Cleared by the first location callback.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	/**
	 * One Act instance serves every detail request; each successful response writes its fields
	 * into it before the Intent is built.
	 */
	Act act = new Act();
	ActBean actBean;
	ActContentBean actContentBean = null;
	ActApplyBean actApplyBean = null;
	VolunteerBean volunteerBean = null;
	private String act_charge_auth;

	/**
	 * Each layout is inflated once and reused as the content of every info window; marker clicks
	 * rewrite its text views before showing it.
	 */
	private LinearLayout ll_item;
	private LinearLayout ll_leifeng_item;

	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_time_from;
	private TextView tv_time_to;
	private TextView tv_lf_name;
	private TextView tv_lf_address;
	private ImageView iv_thumb;
	private InfoWindow mInfoWindow;

	private Marker mMarker;
	/**
	 * Index into actBeanList of the last tapped activity marker, parsed from that marker's title.
	 */
	private int markerPosition;

	ArrayList<ActBean> actBeanList;
	ArrayList<LeiFengStationsBean> leiFengStationBeanList;
	/**
	 * bdA marks activities and bd marks stations; both are recycled in onDestroy.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding2);
	BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.green_mark);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_all_map_layout);
		// The request is sent first, but its callback calls initOverlay, which uses mBaiduMap from
		// initView; initListener needs ll_item from initView and mLocClient from initMapData, so
		// those two must run before it.
		initServeActData();
		initMapData();
		initView();
		initListener();

	}

	/**
	 * 从服务器获取本区域的所有活动
	 */
	private void initServeActData() {
		RequestParams params = new RequestParams();
		params.add("region_id", GlobalApplication.region_id);
		GlobalApplication.sendPost("/api.php/get_map_act", params, new MyAsyncHttpResponseHandler() {

			@Override
			public void callSuccess(byte[] response) {
				// Only a result of "1" counts as success; rows become activities and the
				// "Stations" array becomes stations. Any other value shows a toast and adds no
				// markers.
				String result = GsonParser.getJsonValue(new String(response), "result");
				if ("1".equals(result)) {
					actBeanList = GsonParser.parseRows2ObjList(response, new ActBean());
					leiFengStationBeanList = GsonParser.parseSpecJsonArr2ObjList(response, "Stations", new LeiFengStationsBean());
					initOverlay();
				} else {
					Toast.makeText(application, "没有当前区域的活动数据", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void callFailure() {
				Toast.makeText(application, "获取当前区域的活动数据失败", Toast.LENGTH_LONG).show();

			}
		});

	}

	private void initMapData() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// 定位初始化
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks for a fix every 10000 ms (10 s), in bd09ll coordinates to match the Baidu map.
		option.setScanSpan(10000);
		mLocClient = new LocationClient(this);
		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	private void initView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		LayoutInflater inflater = LayoutInflater.from(this);
		ll_item = (LinearLayout) inflater.inflate(R.layout.act_all_map_item_layout, null);
		ll_leifeng_item = (LinearLayout) inflater.inflate(R.layout.act_all_map_leifeng_item_layout, null);
		tv_lf_name = (TextView) ll_leifeng_item.findViewById(R.id.tv_lf_name);
		tv_lf_address = (TextView) ll_leifeng_item.findViewById(R.id.tv_lf_address);
		tv_title = (TextView) ll_item.findViewById(R.id.tv_title);
		tv_content = (TextView) ll_item.findViewById(R.id.tv_content);
		tv_time_from = (TextView) ll_item.findViewById(R.id.tv_time_from);
		tv_time_to = (TextView) ll_item.findViewById(R.id.tv_time_to);
		iv_thumb = (ImageView) ll_item.findViewById(R.id.iv_thumb);

	}

	/**
	 * 注册百度地图的监听事件
	 */
	private void initListener() {
		mLocClient.registerLocationListener(myListener);

		//点击活动信息图层时跳转到活动详细信息界面
		ll_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// markerPosition holds whatever activity marker was tapped last; before any tap it
				// is 0.
				ActBean selectedBean = actBeanList.get(markerPosition);
				Utils.showRequestDialog(ActAllMapActivity.this, "加载数据中");
				RequestParams params = new RequestParams();
				params.add("act_title_id", selectedBean.getId() + "");
				params.add("act_charger_id", selectedBean.getAct_charger_id() + "");
				// The user counts as logged in only when the cached "is_logined" equals "1";
				// otherwise the server gets volunteer_id "0".
				if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) { // 用户登录了
					params.add("volunteer_id", CacheHelper.getFromCacheAsString("id") + "");
				} else { // 当前用户未登录
					params.add("volunteer_id", "0");
				}
				StaLog.i("act_title_id  " + selectedBean.getId() + " act_charger_id " + selectedBean.getAct_charger_id() + "  markerPosition " + markerPosition);
				GlobalApplication.sendPost("/api.php/get_activity_detail", params, new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {
						try {
							// Each section of the response is read by its own key: act_content,
							// act_apply, act_charger and act_title.
							actContentBean = GsonParser.getSpecify2Obj(new String(response), "act_content", new ActContentBean());
							actApplyBean = GsonParser.getSpecify2Obj(new String(response), "act_apply", new ActApplyBean());
							volunteerBean = GsonParser.getSpecify2Obj(new String(response), "act_charger", new VolunteerBean());
							actBean = GsonParser.getSpecify2Obj(new String(response), "act_title", new ActBean());
							if (actBean != null) {
								act.setSignInNum(actBean.getAct_sign_num());
								act.setSignOutNum(actBean.getAct_signout_num());
								StaLog.i("sign_num : " + actBean.getAct_sign_num() + " sign_out :" + actBean.getAct_signout_num());
								// Integer.parseInt throws on a missing or non-numeric value; the
								// catch below then closes the dialog and shows "加载失败".
								act.setActStats(Integer.parseInt(actBean.getAct_process_status()));
								act.setJoined_num(actBean.getAct_joined_num());
								act.setTimeFrom(actBean.getAct_time_from());
								act.setTimeTo(actBean.getAct_time_to());
								act.setActPlace(actBean.getAct_place());
								act.setTitle(actBean.getAct_title());
								act.setAct_lat(actBean.getAct_lat());
								act.setAct_lng(actBean.getAct_lng());
								// If the charger section is present, its icon replaces this value
								// below, so act_thumb then carries the charger's icon.
								act.setThumbPath(actBean.getAct_pic());
								act.setAct_charger_id(actBean.getAct_charger_id());
								act.setId(Integer.parseInt(actBean.getId()));
							}
							// The auth value is required: if it is absent or not numeric, parsing
							// throws and the catch path runs.
							act_charge_auth = GsonParser.getJsonValue(new String(response), "act_charge_auth");
							act.setAct_charge_auth(Integer.parseInt(act_charge_auth));
							if (actContentBean != null) {
								act.setContent(actContentBean.getAct_content());
							}
							if (volunteerBean != null) {
								act.setVolunteer_real_name(volunteerBean.getVolunteer_real_name());
								act.setLeaderPhone(volunteerBean.getVolunteer_phone());
								act.setThumbPath(volunteerBean.getVolunteer_icon());
							}
							// Without an apply record, join and sign statuses both default to 0.
							if (actApplyBean != null) {
								act.setAct_join_status(Integer.parseInt(actApplyBean.getAct_join_status()));
								act.setAct_sign_status(Integer.parseInt(actApplyBean.getAct_sign_status()));
							} else {
								act.setAct_join_status(0);
								act.setAct_sign_status(0);
							}

							StaLog.i("act  " + act.toString());
							// Act chooses the target screen from the fields set above; if it
							// returns null, no screen is started.
							if (act.getDetailActivity() != null) {
								Intent intent = new Intent(ActAllMapActivity.this, act.getDetailActivity());
								if (act != null) {
									intent.putExtra("id", act.getId());
									intent.putExtra("act_lng", act.getAct_lng());
									intent.putExtra("act_lat", act.getAct_lat());
									// The stored path is turned into a full remote URL for the
									// detail screen.
									intent.putExtra("act_thumb", GlobalApplication.getRemoteUrl(act.getThumbPath()));
									intent.putExtra("act_place", act.getActPlace());
									intent.putExtra("act_time_from", act.getTimeFrom());
									intent.putExtra("act_time_to", act.getTimeTo());
									intent.putExtra("act_title", act.getTitle());
									intent.putExtra("act_content", act.getContent());
									intent.putExtra("act_joined_num", act.getJoined_num());
									intent.putExtra("volunteer_real_name", act.getVolunteer_real_name());
									intent.putExtra("act_sign_num", act.getSignInNum());
									intent.putExtra("act_signout_num", act.getSignOutNum());
									intent.putExtra("leader_phone", act.getLeaderPhone());
									intent.putExtra("act_charger_id", act.getAct_charger_id());
									if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) { // 用户登录了
										intent.putExtra("volunteer_id", CacheHelper.getFromCacheAsString("id") + "");
									} else { // 当前用户未登录
										intent.putExtra("volunteer_id", "0");
									}
									if (actApplyBean != null) {
										intent.putExtra("act_sign_status", actApplyBean.getAct_sign_status());
										intent.putExtra("act_join_status", actApplyBean.getAct_join_status());
									}

								}
								Utils.closeRequestDialog();
								startActivity(intent);
							}
						} catch (Exception e) {
							Utils.closeRequestDialog();
							Toast.makeText(application, "加载失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}

					}

					@Override
					public void callFailure() {
						Utils.closeRequestDialog();
						Toast.makeText(application, "数据加载失败", Toast.LENGTH_SHORT).show();

					}
				});

			}
		});
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *        点击的地理坐标
			 */
			@Override
			public void onMapClick(LatLng point) {
				// Tapping empty map closes any open info window.
				mBaiduMap.hideInfoWindow();
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *        点击的 poi 信息
			 */
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Titles come from initOverlay. For example, "lf/3" splits at "/" into "3", which
				// selects leiFengStationBeanList.get(3); a plain "2" selects actBeanList.get(2).
				if (marker.getTitle().startsWith("lf")) {
					final int lfPosition = Integer.parseInt(marker.getTitle().split("/")[1]);
					LeiFengStationsBean bean = leiFengStationBeanList.get(lfPosition);
					tv_lf_address.setText(bean.getLei_feng_address());
					tv_lf_name.setText(bean.getLei_feng_title());
					// The pop-up is offset by its measured height minus 30 pixels from the marker
					// position.
					int h = ll_leifeng_item.getMeasuredHeight() - 30;
					LatLng ll = marker.getPosition();
					mInfoWindow = new InfoWindow(ll_leifeng_item, ll, h);
					mBaiduMap.showInfoWindow(mInfoWindow);
				} else {
					// Saved so the pop-up's click handler knows which activity to request.
					markerPosition = Integer.parseInt(marker.getTitle());
					int position = Integer.parseInt(marker.getTitle());
					ActBean bean = actBeanList.get(position);
					tv_title.setText(bean.getAct_title());
					tv_content.setText(bean.getAct_desc());
					tv_time_from.setText(bean.getAct_time_from());
					tv_time_to.setText(bean.getAct_time_to());
					int h = ll_item.getMeasuredHeight() - 30;
					LatLng ll = marker.getPosition();
					mInfoWindow = new InfoWindow(ll_item, ll, h);
					mBaiduMap.showInfoWindow(mInfoWindow);
					//加载活动图标
					ImageHelper.loadImg(bean.getAct_pic(), iv_thumb, R.drawable.loading_img);
				}
				// Returning true marks the click as handled.
				return true;
			}
		});
	}

	/**
	 * 根据活动信息，显示地图上的覆盖物
	 */
	public void initOverlay() {
		// Separate counters make each marker's title equal to its bean's index in its own list,
		// e.g. the third activity gets "2" and the second station "lf/1".
		int position = 0;
		int leiFengPosition = 0;
		// add marker overlay
		LatLng ll = null;
		OverlayOptions oo;
		for (ActBean bean : actBeanList) {
			ll = new LatLng(Double.parseDouble(bean.getAct_lat()), Double.parseDouble(bean.getAct_lng()));
			oo = new MarkerOptions().position(ll).icon(bdA).zIndex(9).draggable(false);
			// A failure while adding an activity marker is printed and the loop continues;
			// position is still incremented, so later titles still match their list indices.
			try {
				mMarker = (Marker) (mBaiduMap.addOverlay(oo));
				mMarker.setTitle(position + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			position++;
		}

		//在地图上描绘雷锋之家
		for (LeiFengStationsBean leiFengStationBean : leiFengStationBeanList) {
			ll = new LatLng(Double.parseDouble(leiFengStationBean.getLei_feng_lat()), Double.parseDouble(leiFengStationBean.getLei_feng_lng()));
			oo = new MarkerOptions().position(ll).icon(bd).zIndex(9).draggable(false);
			mMarker = (Marker) (mBaiduMap.addOverlay(oo));
			mMarker.setTitle("lf/" + leiFengPosition);
			leiFengPosition++;
		}

		// After all markers are added, the map is centred on GlobalApplication.currentLatLng at
		// zoom 14.
		mMapStatus = new MapStatus.Builder().target(GlobalApplication.currentLatLng).zoom(14).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// Removes every overlay, then redraws from the lists already held, without a new server
		// request.
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}

	/**
	 * 退出界面之前，的相关操作
	 */
	@Override
	protected void onDestroy() {
		// Location updates stop and the location layer is disabled before the map view is
		// destroyed; the marker bitmaps are recycled only after that.
		Utils.closeSoftKeyboard(this);
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		bdA.recycle();
		bd.recycle();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if ((location == null) || (mMapView == null)) return;
			// Accuracy comes from the fix radius and direction is fixed at 100, so the location
			// icon always points the same way.
			locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 方向固定为100
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
