/*
 * Shows one activity's location as a single Baidu map marker and opens that activity's detail
 * screen on request. initData reads the coordinates, text fields and ids from the launch intent,
 * and initOverlay then places the marker and centers the map on it. Tapping the marker fills a
 * reusable inflated view with the title, description, times and thumbnail and shows it as an info
 * window, while tapping the map hides it. Tapping that view posts the ids to the detail API,
 * merges the response sections into one Act object and starts the screen class Act reports,
 * passing the merged fields as extras.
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
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.Act;
import com.bratato.bean.ActApplyBean;
import com.bratato.bean.ActBean;
import com.bratato.bean.ActContentBean;
import com.bratato.bean.VolunteerBean;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.RequestParams;

public class ActDetaillMaplActivity extends BaseDetailActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private InfoWindow mInfoWindow;

	/**
	 * Marker icon created once at construction; initOverlay uses it for every marker it adds, and
	 * onDestroy recycles it.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_marka);

	/**
	 * Handle returned by addOverlay; the marker click listener compares by reference against it,
	 * so it must be replaced whenever the marker is re-added.
	 */
	private Marker mMarkerA;

	/**
	 * Content view for the info window, inflated once in onCreate and refilled and reused on every
	 * marker tap.
	 */
	private LinearLayout ll_item;
	private TextView tv_content;
	private TextView tv_time_from;
	private TextView tv_time_to;
	private TextView tv_title;
	private ImageView iv_thumb;

	/**
	 * Filled from launch extras in initData; act_title_id and act_charger_id are also sent as
	 * detail request parameters.
	 */
	private String act_title_id;
	private String act_charger_id;
	/**
	 * Boxed so a failed parse leaves them null, which makes initOverlay's LatLng unboxing throw
	 * and skip the marker.
	 */
	private Double act_lat;
	private Double act_lng;
	private String act_desc;
	private String act_title;
	private String act_thumb;
	private String act_time_from;
	private String act_time_to;
	private String actStats;
	private String act_charge_auth;
	private String act_join_status;
	private String act_sign_status;

	ActApplyBean actApplyBean;
	ActBean actBean;
	ActContentBean actContentBean;
	VolunteerBean volunteerBean;
	/**
	 * Single instance shared by every tap on the info window, so fields from an earlier response
	 * stay set when a later response lacks a section.
	 */
	Act act = new Act();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initOverlay, because the marker position comes from act_lat and act_lng
		// set here.
		initData();
		setContentView(R.layout.act_all_map_layout);
		// 初始化地图
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Default zoom; initOverlay replaces this status with one that also targets the marker.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);

		mBaiduMap.setMapStatus(msu);

		initOverlay();

		ll_item = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.act_all_map_item_layout, null);
		tv_content = (TextView) ll_item.findViewById(R.id.tv_content);
		tv_time_from = (TextView) ll_item.findViewById(R.id.tv_time_from);
		tv_time_to = (TextView) ll_item.findViewById(R.id.tv_time_to);
		tv_title = (TextView) ll_item.findViewById(R.id.tv_title);
		iv_thumb = (ImageView) ll_item.findViewById(R.id.iv_thumb);
		
		ll_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is closed before startActivity, in the catch below and in
				// callFailure.
				Utils.showRequestDialog(ActDetaillMaplActivity.this, "加载数据中");
				RequestParams params = new RequestParams();
				params.add("act_title_id", act_title_id);
				params.add("act_charger_id", act_charger_id);
				// A cached login flag of "1" sends the cached user id; anything else sends "0" as
				// the volunteer id.
				if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					params.add("volunteer_id", "" + CacheHelper.getFromCacheAsString("id"));
				} else {
					params.add("volunteer_id", "0");
				}
				GlobalApplication.sendPost("/api.php/get_activity_detail", params,
						new MyAsyncHttpResponseHandler() {
							
							@Override
							public void callSuccess(byte[] response) {
								try {
									// Each bean is parsed from the same response text, taken from
									// its own top-level key.
									actContentBean = GsonParser.getSpecify2Obj(new String(response),
											"act_content", new ActContentBean());
									actApplyBean = GsonParser.getSpecify2Obj(
											new String(response),
											"act_apply", new ActApplyBean());
									volunteerBean = GsonParser.getSpecify2Obj(
											new String(response),
											"act_charger", new VolunteerBean());
									actBean = GsonParser.getSpecify2Obj(
											new String(response),
											"act_title", new ActBean());

									if (actBean != null) {
										act.setSignInNum(actBean.getAct_sign_num());
										act.setSignOutNum(actBean.getAct_signout_num());
										StaLog.i("------sign_num : " + actBean.getAct_sign_num() + " sign_out :" + actBean.getAct_signout_num());
										// Integer.parseInt throws on a null or non-numeric status,
										// which lands in the catch and shows the load failure
										// toast.
										act.setActStats(Integer.parseInt(actBean.getAct_process_status()));
										act.setJoined_num(actBean.getAct_joined_num());
										act.setTimeFrom(actBean.getAct_time_from());
										act.setTimeTo(actBean.getAct_time_to());
										act.setActPlace(actBean.getAct_place());
										act.setTitle(actBean.getAct_title());
										act.setAct_lat(actBean.getAct_lat());
										act.setAct_lng(actBean.getAct_lng());
										act.setThumbPath(actBean.getAct_thumb());
									}

									// Replaces the value read from the intent; a non-numeric value
									// also falls through to the catch.
									act_charge_auth = GsonParser.getJsonValue(new String(response), "act_charge_auth");
									act.setAct_charge_auth(Integer.parseInt(act_charge_auth));
									if (actContentBean != null) {
										act.setContent(actContentBean.getAct_content());
									}
									
									
									if (volunteerBean != null) {
										act.setVolunteer_real_name(volunteerBean.getVolunteer_real_name());
										act.setLeaderPhone(volunteerBean.getVolunteer_phone());
										// Runs after the actBean block, so when a charger section
										// exists the thumbnail path sent on is the charger's icon
										// rather than the activity thumbnail.
										act.setThumbPath(volunteerBean.getVolunteer_icon());
									}
									// Without an apply section both statuses default to 0.
									if (actApplyBean != null) {
										act.setAct_join_status(Integer.parseInt(actApplyBean.getAct_join_status()));
										act.setAct_sign_status(Integer.parseInt(actApplyBean.getAct_sign_status()));
									} else {
										act.setAct_join_status(0);
										act.setAct_sign_status(0);
									}

									// The target screen class comes from Act; when it returns null
									// nothing is started.
									if (act.getDetailActivity() != null) {
										Intent intent = new Intent(
												ActDetaillMaplActivity.this,
												act.getDetailActivity());
										if (act != null) {
											// The string id is sent as an int, e.g. "25" becomes
											// 25; a non-numeric id throws into the catch.
											intent.putExtra("id", Integer.parseInt(act_title_id));
											intent.putExtra("act_lng", act.getAct_lng());
											intent.putExtra("act_lat", act.getAct_lat());
											// The stored relative path is turned into a full URL
											// through GlobalApplication.getRemoteUrl.
											intent.putExtra("act_thumb",
													GlobalApplication
															.getRemoteUrl(act
																	.getThumbPath()));
											intent.putExtra("act_place", act.getActPlace());
											intent.putExtra("act_time_from", act.getTimeFrom());
											intent.putExtra("act_time_to", act.getTimeTo());
											intent.putExtra("act_title", act.getTitle());
											intent.putExtra("act_content", act.getContent());
											intent.putExtra("act_joined_num", act.getJoined_num());
											intent.putExtra("volunteer_real_name", act.getVolunteer_real_name());
											
											//活动的签到签退人数
											intent.putExtra("act_sign_num", act.getSignInNum());
											intent.putExtra("act_signout_num", act.getSignOutNum());
											
											//活动负责人的联系电话
											intent.putExtra("leader_phone", act.getLeaderPhone());
											intent.putExtra("act_charger_id", act_charger_id);
											if ("1".equals(CacheHelper
													.getFromCacheAsString("is_logined"))) {
												intent.putExtra(
														"volunteer_id",
														""
																+ CacheHelper
																		.getFromCacheAsString("id"));
											} else {
												intent.putExtra(
														"volunteer_id", "0");
											}
											// Statuses are passed as the raw strings from the
											// response, and only when the apply section was
											// present.
											if (actApplyBean != null) {
												intent.putExtra(
														"act_sign_status",
														actApplyBean
																.getAct_sign_status());
												intent.putExtra(
														"act_join_status",
														actApplyBean
																.getAct_join_status());
											}
											// Logs the coordinates that came from the launch
											// intent, not the ones in the response.
											StaLog.i("  act_lng "+act_lng+" act_lat "+act_lat);
										}
										Utils.closeRequestDialog();
										startActivity(intent);
									}


								} catch (Exception e) {
									Utils.closeRequestDialog();
									Toast.makeText(application, "加载失败",
											Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
							}

							@Override
							public void callFailure() {
								Utils.closeRequestDialog();
								Toast.makeText(application, "数据加载失败",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		});

		// Any plain map tap hides the info window; POI taps return false and are not consumed.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				// 隐藏显示信息的窗口
				mBaiduMap.hideInfoWindow();
			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Vertical offset of the window above the marker; before ll_item has been measured
				// its height is 0, so h is 40.
				int h = 40 + ll_item.getMeasuredHeight();
				LatLng ll = marker.getPosition();
				if (marker == mMarkerA) {
					tv_content.setText(act_desc);
					tv_title.setText(act_title);
					tv_time_from.setText(act_time_from);
					tv_time_to.setText(act_time_to);
					try {
						// An image load failure is only logged, so the window still opens with the
						// text fields filled.
						Utils.loadImage(iv_thumb, R.drawable.loading_img, act_thumb, 59, 29, ActDetaillMaplActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					mInfoWindow = new InfoWindow(ll_item, ll, h);
					mBaiduMap.showInfoWindow(mInfoWindow);
				} else {
					// 隐藏显示信息的窗口
					mBaiduMap.hideInfoWindow();
				}
				// Returning true consumes the marker click.
				return true;
			}
		});

	}

	/**
	 * The reads share one try block, so if a coordinate is missing or not a number, parseDouble
	 * throws and every field read after it stays null.
	 */
	private void initData() {
		try {
			Intent intent = getIntent();
			act_charger_id = intent.getStringExtra("act_charger_id");
			act_title_id = intent.getStringExtra("act_title_id");
			
			StaLog.i("  act_charger_id "+act_charger_id+" act_title_id "+act_title_id);
			act_lat = Double.parseDouble(intent.getStringExtra("act_lat"));
			act_lng = Double.parseDouble(intent.getStringExtra("act_lng"));
			act_desc = intent.getStringExtra("act_desc");
			act_title = intent.getStringExtra("act_title");
			act_thumb = intent.getStringExtra("act_thumb");
			StaLog.i("Mappppppppp  "+act_thumb);
			act_time_from = intent.getStringExtra("act_time_from");
			act_time_to = intent.getStringExtra("act_time_to");
			actStats = intent.getStringExtra("actStats");
			act_charge_auth = intent.getStringExtra("act_charge_auth");
			
			act_join_status = intent.getStringExtra("act_join_status");
			act_sign_status = intent.getStringExtra("act_sign_status");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the draggable marker at z-index 9 and recenters the map on it at zoom 14; any failure,
	 * such as null coordinates, is logged and leaves the map without a marker.
	 */
	public void initOverlay() {
		// add marker overlay
		try {
			LatLng llA = new LatLng(act_lat, act_lng);
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
					.zIndex(9).draggable(true);

			mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));

			MapStatus mMapStatus = new MapStatus.Builder().target(llA).zoom(14)
					.build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);

			mBaiduMap.setMapStatus(mMapStatusUpdate);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearOverlay(View view) {
		// Removes all overlays, including the marker and any open info window.
		mBaiduMap.clear();
	}

	public void resetOverlay(View view) {
		// Re-adding the marker also replaces mMarkerA, keeping the click identity check working.
		clearOverlay(null);
		initOverlay();
	}

	@Override
	protected void onPause() {
		// The MapView lifecycle is forwarded from the activity's own callbacks.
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
		mMapView.onDestroy();
		super.onDestroy();
		// Recycled last, after the map view is destroyed, so no further marker can use it.
		bdA.recycle();
	}
}
