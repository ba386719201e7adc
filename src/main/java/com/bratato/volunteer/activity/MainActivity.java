/*
 * Runs the app's main screen: it shows a splash view, then on a delayed handler message builds a
 * five-tab pager whose last tab depends on the cached login state and role, plus a dropdown popup
 * of regions. Region data comes from a server lookup keyed by a region merger name. On a normal
 * start that name is the reverse-geocoded device address; after a region change it is the name
 * picked in a child screen. Results reach the UI through MyHandler messages: 0 builds the views, 1
 * refreshes the region header and popup, 2 sets the splash image. Picking a new region sets a
 * global flag and restarts the activity, which then skips both the location lookup and the splash
 * fade.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.ImageHelper;
import com.valmevik.util.LogUtil;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.AdvertiseBean;
import com.bratato.bean.District;
import com.bratato.bean.RegionBean;
import com.bratato.dialog.TipDialogWithPositive;
import com.bratato.volunteer.adapter.RegionAdapter;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.king.photo.util.BitmapAndGlobalUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zxing.encoding.EncodingHandler;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {
	protected LinearLayout ll_change_cities;
	/**
	 * Static, and reassigned on every updatePopWinData call to the popup's textView1, where it
	 * shows GlobalApplication.choosedProvince_txt.
	 */
	public static TextView tv_current_province;

	/** 地级市里面的县 */
	public static ArrayList<District> regions_list;

	protected ViewPager view_pager;

	protected RelativeLayout ll_header;

	protected TextView tv_title;

	protected TextView tv_show_map;

	protected TextView tv_show_help;

	protected GridView gv_region;

	protected TextView tv_region;

	/**
	 * Static, so it survives the restart in onActivityResult; initPopWinData fills it with fixed
	 * names only while it is still null.
	 */
	public static String[] regions;

	protected RegionAdapter region_adapter;

	protected LinearLayout ll_splash;

	protected LinearLayout ll_splash_2;

	private ImageView iv_splash;

	/**
	 * Holds the first entry of the get_adv response. It stays null when that request fails or
	 * returns nothing, and message 2 then shows the default splash image.
	 */
	private AdvertiseBean advBean;

	protected FragmentPagerAdapter menu_tab_adapter;

	/**
	 * Pages of the view pager. Index i matches tabs[i], select_on[i], select_off[i] and titles[i];
	 * initView fills it in that fixed order, with only the fifth page varying.
	 */
	protected List<BaseFragment> menu_tab_f;

	protected PopupWindow region_popu_win;

	/**
	 * Filled in initView from tab_0 to tab_4, so the array index equals the pager page index.
	 */
	protected TextView[] tabs = new TextView[5];

	protected int[] select_on = { R.drawable.guide_home_on,
			R.drawable.guide_org_on, R.drawable.guide_active_on,
			R.drawable.guide_help_on, R.drawable.guide_my_on };

	protected int[] select_off = { R.drawable.guide_home_nm,
			R.drawable.guide_org_nm, R.drawable.guide_active_nm,
			R.drawable.guide_help_nm, R.drawable.guide_my_nm };

	protected int[] titles = { R.string.menu_0_txt, R.string.menu_1_txt,
			R.string.menu_2_txt, R.string.menu_3_txt, R.string.menu_4_txt };

	protected GlobalApplication application;

	/**
	 * Page whose tab currently has the "on" icon. It starts at 0 and is updated only by
	 * onPageSelected.
	 */
	protected int current_index = 0;

	/** 忘记密码，或者注册 */
	public TextView tv_regs;

	/**
	 * Static default region name. getServerRegionInfo overwrites it with the name of the returned
	 * region whose id equals region_id, and being static it outlives the activity restart.
	 */
	private static String str_currentregion = "开福区";

	/**
	 * Inflated once in initView and used as the popup's content; it also holds ll_change_cities,
	 * gv_region and textView1.
	 */
	protected View popup_district;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The photo-picking module is set up first, with the folder name assigned before it is
		// passed in.
		BitmapAndGlobalUtils.takePhotoFolder = "volunteer";
		BitmapAndGlobalUtils.initSelectImgModule(MainActivity.class.getName(),
				this, BitmapAndGlobalUtils.takePhotoFolder);
		// Created here so it already exists when message 0 calls locate(); onDestroy relies on it
		// too.
		mLocClient = new LocationClient(this);
		setContentView(R.layout.main_frame);

		// 首先显示欢迎界面
		showSplash();

		MyHandler handler = new MyHandler();
		// The 200 ms delay lets the splash layout draw before message 0 runs, which builds every
		// other view and may start location.
		handler.sendEmptyMessageDelayed(0, 200);
	}

	/**
	 * The splash image is always settled by message 2, because both the success and the failure
	 * callback send it. On a region-change restart the splash container is hidden at once instead.
	 */
	private void showSplash() {
		ll_splash_2 = (LinearLayout) findViewById(R.id.ll_splash_2);
		iv_splash = (ImageView) findViewById(R.id.iv_splash);

		if (GlobalApplication.isChangeRegion) {
			ll_splash_2.setVisibility(View.INVISIBLE);
		}

		GlobalApplication.sendPost("/api.php/get_adv", null,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {
						ArrayList<AdvertiseBean> list = GsonParser
								.parseRows2ObjList(response,
										new AdvertiseBean());
						if (list != null) {
							try {
								// An empty list makes get(0) throw; the exception is only printed
								// and advBean keeps its previous value.
								advBean = list.get(0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						MyHandler handler = new MyHandler();
						handler.sendEmptyMessage(2);
					}

					@Override
					public void callFailure() {
						MyHandler handler = new MyHandler();
						handler.sendEmptyMessage(2);
					}

				});

	}

	/**
	 * Each instance is made with the no-argument Handler constructor, so it uses the looper of
	 * whichever thread creates it. All instances share this activity's fields.
	 */
	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// initView must run before initListener and initPopWinData, which use the views and
			// popup it creates. The region request is started first, and its reply later reaches
			// region_adapter and tv_region through message 1.
			if (msg.what == 0) {
				if (!GlobalApplication.isChangeRegion) {
					LogUtil.i("MainActivity",
							"MainActivity-isChangeRegion-"
									+ GlobalApplication.isChangeRegion);
					locate();
				} else {
					LogUtil.i("MainActivity",
							"MainActivity-chooseRegionMergerName-"
									+ GlobalApplication.chooseRegionMergerName);
					getServerRegionInfo(GlobalApplication.chooseRegionMergerName);
				}

				initView();
				initListener();
				initPopWinData();

				if (!GlobalApplication.isChangeRegion) {
					hideSplash();
				}
			}

			// Sent by getServerRegionInfo 1000 ms after a successful reply. It copies the new
			// province text and str_currentregion into the header and the popup.
			if (msg.what == 1) {
				region_adapter.notifyDataSetChanged();
				tv_current_province
						.setText(GlobalApplication.choosedProvince_txt);

				tv_region.setText(str_currentregion);
				updatePopWinData(str_currentregion);
			}

			// During a region change the splash image is left alone, since its container is
			// already invisible.
			if (msg.what == 2) {
				if (advBean != null) {
					// 如果是开机大图界面第一次启动，并不是要改变当前启动会话
					if (!GlobalApplication.isChangeRegion) {
						iv_splash.setScaleType(ImageView.ScaleType.FIT_XY);
						ImageHelper.loadImg(advBean.getAdv_img(), iv_splash,
								R.drawable.splash_logo, splashOptions);
					}
				} else {
					if (!GlobalApplication.isChangeRegion) {
						// 没有广告时显示默认启动图
						iv_splash.setImageResource(R.drawable.splash_logo);
					}
				}
			}
		}

	};

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	/**
	 * The fade is started from a posted message rather than directly. It runs for 3000 ms from
	 * alpha 1 to 0 with an accelerating curve; at the end the view becomes GONE and the version
	 * check runs. Because hideSplash only runs on a normal start, the update dialog never appears
	 * after a region change.
	 */
	private void hideSplash() {
		if (ll_splash_2 != null) {
			Handler handler = new Handler() {

				public void handleMessage(Message msg) {
					Animation animator = new AlphaAnimation(1, 0);
					animator.setDuration(3000);
					animator.setInterpolator(new AccelerateInterpolator());

					ll_splash_2.startAnimation(animator);
					animator.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							ll_splash_2.setVisibility(View.GONE);

							updateVersion();
						}
					});
				};

			};

			handler.sendEmptyMessage(0);

		}
	}

	/**
	 * Chooses the fifth page by precedence. A visitor page is used unless is_logined is "1"; then
	 * a region manager outranks an org manager, who outranks a normal volunteer. For example, a
	 * logged-in user who is both kinds of manager gets MineForRegionMgrFragment.
	 */
	private void initView() {
		application = (GlobalApplication) getApplication();

		int[] bt_tab_id = { R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.tab_3,
				R.id.tab_4 };

		for (int i = 0; i < bt_tab_id.length; i++) {
			tabs[i] = (TextView) findViewById(bt_tab_id[i]);
			tabs[i].setOnClickListener(new TabOnClickListener(i));
		}

		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_show_map = (TextView) findViewById(R.id.tv_show_map);
		tv_show_help = (TextView) findViewById(R.id.tv_show_help);
		tv_regs = (TextView) findViewById(R.id.tv_regs);

		menu_tab_f = new ArrayList<BaseFragment>();

		menu_tab_f.add(new HomeFragment(this));
		menu_tab_f.add(new OrganizationFragment(this));
		menu_tab_f.add(new ActFragment(this));
		menu_tab_f.add(new HelpFragment(this));

		// Comparing "1".equals(...) keeps a null cache value from throwing.
		if (!"1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {

			menu_tab_f.add(new MineVisitorFragment(this));

			tv_regs.setVisibility(View.VISIBLE);

			tv_show_help.setVisibility(View.INVISIBLE);
		} else {
			// 登录的志愿者

			// 生成二维码
			try {
				// Encodes the cached id followed by a fixed suffix as a 400-pixel QR bitmap and
				// stores it in GlobalApplication. Any exception, including one from logging a null
				// bitmap, is only printed.
				GlobalApplication.MineQRBitmap = EncodingHandler
						.createQRCode(
								CacheHelper.getFromCacheAsString("id")
										+ "/yyyyyyyyyyyyyyyyyyyyy"
										+ "fdoisjfoidoiagoajgsoijgeiwrogvsdkgmmoogakogpvksolmoyyyyyyyyyyyyyyyyyyyyyyyyyyyyyyy",
								400);
				Log.i("MainActivity", "二维码大小为: "
						+ GlobalApplication.MineQRBitmap.getByteCount()
						+ "二维码信息为："
						+ CacheHelper.getFromCacheAsString("id"));

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Logged-in users get the help button, but it is hidden again when volunteer_type is
			// "1", "2" or "3", so only other types keep it.
			tv_regs.setVisibility(View.INVISIBLE);
			tv_show_help.setVisibility(View.VISIBLE);

			// 如果是普通志愿者不需要显示求助帮忙界面
			if (CacheHelper.getFromCacheAsString("volunteer_type").equals("2")
					|| CacheHelper.getFromCacheAsString("volunteer_type")
							.equals("3")
					|| CacheHelper.getFromCacheAsString("volunteer_type")
							.equals("1")) {
				tv_show_help.setVisibility(View.INVISIBLE);
			}

			// A region manager is checked first, so the org-manager check only applies to users
			// who are not region managers.
			if (application.isUserRegionMgr()) {
				menu_tab_f.add(new MineForRegionMgrFragment(this));
			} else {

				if (application.isUserOrgMgr()) {
					menu_tab_f.add(new MineForOrgMgrFragment(this));
				} else {
					menu_tab_f.add(new MineForNormalFragment(this));
				}

			}

		}

		menu_tab_adapter = new FPagerAdapter();
		view_pager = (ViewPager) findViewById(R.id.viewPager);
		view_pager.setAdapter(menu_tab_adapter);
		// The false argument switches without a scroll animation. current_index is 0 on every
		// fresh instance.
		view_pager.setCurrentItem(current_index, false);
		// setCompoundDrawables draws nothing without bounds, which getDrawableBySourceId sets.
		tabs[current_index].setCompoundDrawables(null,
				getDrawableBySourceId(select_on[current_index]), null, null);

		/************** 构建 地区切换界面 选择窗体 ***************/

		popup_district = LayoutInflater.from(MainActivity.this).inflate(
				R.layout.popup_district, null);
		
		ll_change_cities = (LinearLayout) popup_district
				.findViewById(R.id.ll_change_cities);

		// Full width, content height. Together with the focusable and outside-touchable settings,
		// tapping outside closes it, which triggers WinOnDismissListener.
		region_popu_win = new PopupWindow(popup_district,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

		region_popu_win.setOutsideTouchable(true);
		region_popu_win.setFocusable(true);
		region_popu_win.update();

		ll_header = (RelativeLayout) findViewById(R.id.ll_header);
		tv_region = (TextView) findViewById(R.id.tv_region);

		gv_region = (GridView) popup_district.findViewById(R.id.gv_region);
		// The global list is reset to empty so the grid starts blank. A later server reply
		// replaces the global reference, and updatePopWinData hands the new list to the adapter.
		GlobalApplication.regionBeanList = new ArrayList<RegionBean>();

		region_adapter = new RegionAdapter(this,
				GlobalApplication.regionBeanList, region_popu_win, tv_region);

		gv_region.setAdapter(region_adapter);

		// With five pages, a limit of 4 keeps every fragment alive whichever page is shown.
		view_pager.setOffscreenPageLimit(4);
	}

	private void initListener() {
		tv_regs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						LoginActivity.class);
				intent.putExtra("isFromMain", true);
				startActivity(intent);
			}
		});

		tv_show_help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						TxCreateHelpActivity.class);
				startActivity(intent);
			}
		});

		tv_show_map.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						ActAllMapActivity.class);
				startActivity(intent);
			}
		});

		view_pager.setOnPageChangeListener(new ViewPageChangeListener());

		ll_change_cities.setOnClickListener(new ChangeCitiesListener());

		region_popu_win.setOnDismissListener(new WinOnDismissListener());

		tv_region.setOnClickListener(new RegionOnClickListener());
	}

	/**
	 * Opens the city list with the current province id under request code 0. Whatever comes back
	 * is handled by onActivityResult, which restarts this activity.
	 */
	private class ChangeCitiesListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MainActivity.this,
					HomeListIndex1Activity.class);
			intent.putExtra("currentProvince_region_id",
					GlobalApplication.choosedProvince_region_id);
			startActivityForResult(intent, 0);
		}
	}

	private class ViewPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * All five icons are reset to "off" before the selected one is set "on", so exactly one
		 * tab is highlighted. showTopBtn runs even when the page did not change.
		 */
		public void onPageSelected(int page) {
			if (page != current_index) {
				current_index = page;

				for (int i = 0; i < tabs.length; i++) {
					tabs[i].setCompoundDrawables(null,
							getDrawableBySourceId(select_off[i]), null, null);
				}

				tabs[page].setCompoundDrawables(null,
						getDrawableBySourceId(select_on[page]), null, null);

				tv_title.setText(titles[page]);
			}

			menu_tab_f.get(page).showTopBtn();
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	}

	private class TabOnClickListener implements View.OnClickListener {

		private int index = 0;

		public TabOnClickListener(int position) {
			this.index = position;
		}

		public void onClick(View v) {

			// Any tab click hides the map button, tab 0 included.
			tv_show_map.setVisibility(View.INVISIBLE);

			view_pager.setCurrentItem(index, false);
		}
	}

	/**
	 * Serves pages straight from menu_tab_f, so there are five pages once initView has run.
	 */
	private class FPagerAdapter extends FragmentPagerAdapter {
		public FPagerAdapter() {
			super(getSupportFragmentManager());
		}

		@Override
		public int getCount() {
			return menu_tab_f.size();
		}

		@Override
		public Fragment getItem(int position) {
			return menu_tab_f.get(position);
		}
	}

	/**
	 * Bounds are set to the drawable's minimum size so the setCompoundDrawables calls in this
	 * class can draw it.
	 */
	private Drawable getDrawableBySourceId(int source_id) {
		Drawable mDrawable = getResources().getDrawable(source_id);
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
				mDrawable.getMinimumHeight());
		return mDrawable;
	}

	/**
	 * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. The splash image is cached in
	 * memory only, and splash_logo covers loading, failure and an empty URL.
	 */
	DisplayImageOptions splashOptions = new DisplayImageOptions.Builder()

	.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheOnDisk(false).showImageOnLoading(R.drawable.splash_logo)
			.showImageOnFail(R.drawable.splash_logo)
			.showImageForEmptyUri(R.drawable.splash_logo)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();

	/** 选择县区 */
	private void initPopWinData() {
		// The header label uses the first region bean when the global list has entries, otherwise
		// str_currentregion.
		if (regions == null) {
			regions = new String[] { "开福区", "芙蓉区", "天心区", "花都区", "岳麓区",
					"雨花区", "长沙县", "望城县", "宁乡县", "浏阳" };
		}
		if (GlobalApplication.regionBeanList != null
				&& GlobalApplication.regionBeanList.size() > 0) {
			updatePopWinData(GlobalApplication.regionBeanList.get(0)
					.getRegion_name());
		} else {
			updatePopWinData(str_currentregion);
		}
	}

	/**
	 * Reads the text after the first "V" of the returned version and compares both versions as
	 * doubles. For example, a server value of "V1.5" gives 1.5; a local version of 1.4 is lower,
	 * so the dialog shows the returned msg.
	 */
	private void updateVersion() {
		RequestParams params = new RequestParams();
		params.add("type", "android");
		GlobalApplication.sendPost("/api.php/check_version", params,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {
						String msg = GsonParser.getJsonValue(new String(
								response), "msg");
						String new_Version = GsonParser.getJsonValue(new String(
								response), "version").split("V")[1];
						String local_Version = Utils.getVersion(MainActivity.this);

						Log.e("MainActivity", "MainActivity---version---"
								+ new_Version);

						if (Double.parseDouble(local_Version) < Double
								.parseDouble(new_Version)) {
							// 显示版本更新弹窗
							new TipDialogWithPositive(MainActivity.this)
									.setTitle("提示").setMsg(msg).show();
						}

					}

					@Override
					public void callFailure() {
						StaLog.i("version update--------failllllllllllll");
					}

				});
	}

	LocationClient mLocClient;
	public MyLocationListenner myLocationListener = new MyLocationListenner();

	/**
	 * Requests GPS fixes in bd09ll coordinates every 1000 ms, with results going to
	 * myLocationListener. Any Throwable, errors included, is only printed, leaving location
	 * unstarted.
	 */
	private void locate() {

		try {
			gc = GeoCoder.newInstance();
			gc.setOnGetGeoCodeResultListener(new MyOnGetGeoCoderResultListener());

			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setScanSpan(1000);

			mLocClient.setLocOption(option);
			mLocClient.registerLocationListener(myLocationListener);

			mLocClient.start();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	GeoCoder gc;

	/**
	 * A forward-geocode result only matters when it fails, which shows a toast. A successful
	 * reverse result stores the address both globally and in this activity, sets the province text
	 * to the city, and then asks the server for regions.
	 */
	public class MyOnGetGeoCoderResultListener implements
			OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {

			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(MainActivity.this, "没有检测结果", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(MainActivity.this, "抱歉，未能定位成功", Toast.LENGTH_LONG).show();
			} else {
				GlobalApplication.local_address = result.getAddress();
				local_address = result.getAddress();

				GlobalApplication.choosedProvince_txt = result.getAddressDetail().city;
				LogUtil.i(
						"MainActivity",
						"MainActivity-address-"
								+ MainActivity.this.local_address);

				getServerRegionInfo(local_address);
			}
		}
	}

	public String local_address;

	public class MyLocationListenner implements BDLocationListener {

		public void onReceiveLocation(BDLocation location) {
			// With a 1000 ms scan span fixes keep arriving. isFirstLoc lets only the first
			// non-null one start a reverse geocode, and the client keeps running until onDestroy
			// stops it.
			if (location != null && isFirstLoc) {
				isFirstLoc = false;
				LatLng ptCenter = new LatLng(location.getLatitude(),
						location.getLongitude());
				// 反Geo搜索
				gc.reverseGeoCode(new ReverseGeoCodeOption()
						.location(ptCenter));
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	public boolean isFirstLoc = true;

	/**
	 * A result value of "1" means success; any other value does nothing. On success it stores
	 * region_id globally and in the cache, the region list, the merger name, and the parent
	 * region's id and name as the chosen province. For example, with region_id "12" and beans "11"
	 * and "12", bean "12" supplies str_currentregion and currentLatLng, parsed from its lat and
	 * lng strings.
	 */
	private void getServerRegionInfo(String address) {
		RequestParams params = new RequestParams();
		params.add("region_merger_name", address);
		GlobalApplication.sendPost("/api.php/get_region", params,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {

						Log.i("MainActivity", new String(response));

						String result = GsonParser.getJsonValue(new String(
								response), "result");
						if ("1".equals(result)) {
							GlobalApplication.region_id = GsonParser
									.getJsonValue(new String(response),
											"region_id");

							LogUtil.i("MainActivity", "MainActivity--region_id--"
									+ GlobalApplication.region_id);

							// 服务器返回的城市Id
							CacheHelper.setToCache(
									"region_id",
									GlobalApplication.region_id);

							GlobalApplication.regionBeanList = GsonParser
									.parseSpecJsonArr2ObjList(response,
											"regions", new RegionBean());

							// 由县，街道组成的地址
							GlobalApplication.region_merger_name = GsonParser
									.getJsonValue(new String(response),
											"region_merger_name");

							RegionBean currentProvince = GsonParser
									.getSpecify2Obj(new String(response),
											"region_parent", new RegionBean());
							GlobalApplication.choosedProvince_region_id = currentProvince
									.getId();
							GlobalApplication.choosedProvince_txt = currentProvince
									.getRegion_name();

							// 地级市
							GlobalApplication.choosedProvince_txt = currentProvince
									.getRegion_name();

							if (GlobalApplication.regionBeanList != null
									&& GlobalApplication.regionBeanList.size() > 0) {

								for (RegionBean bean : GlobalApplication.regionBeanList) {
									if (bean.getId().equals(
											GlobalApplication.region_id)) {
										str_currentregion = bean
												.getRegion_name();

										GlobalApplication.currentLatLng = new LatLng(
												Double.parseDouble(bean
														.getRegion_lat()),
												Double.parseDouble(bean
														.getRegion_lng()));

									}

									// This is queued once per bean in the list, each delayed 1000
									// ms; every message 1 performs the same refresh.
									MyHandler handler = new MyHandler();
									handler.sendEmptyMessageDelayed(1, 1000);
								}

							} else {
								Toast.makeText(application, "获取区域信息失败", Toast.LENGTH_SHORT)
										.show();
							}
						}

					}

					@Override
					public void callFailure() {
						Toast.makeText(getApplicationContext(), "获取位置信息失败",
								Toast.LENGTH_SHORT).show();

					}

				});
	}

	/** 弹出选择窗体后的，透明度设置 */
	private class WinOnDismissListener implements
			android.widget.PopupWindow.OnDismissListener {

		/**
		 * Undoes RegionOnClickListener: window alpha goes back to 1 and the arrow points down
		 * again.
		 */
		public void onDismiss() {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);

			tv_region.setCompoundDrawables(null, null,
					getDrawableBySourceId(R.drawable.arrow_down_white), null);
		}
	}

	/** 更新选择窗体 */
	private void updatePopWinData(String current_region) {
		tv_region.setText(current_region);
		region_adapter.setRegionBeanList(GlobalApplication.regionBeanList);
		region_adapter.notifyDataSetChanged();

		region_popu_win.setContentView(popup_district);
		region_popu_win.update();

		tv_current_province = (TextView) popup_district.findViewById(R.id.textView1);
		tv_current_province.setText(GlobalApplication.choosedProvince_txt);
	}

	/** 改变下拉tv的资源Drawable */
	private class RegionOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The background is set before showing; on older platform versions a PopupWindow needs
			// one for outside touches to dismiss it.
			ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
			region_popu_win.setBackgroundDrawable(cd);

			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Dims the whole window to 40% while the popup is open. onDismiss restores it.
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);

			region_popu_win.showAsDropDown(ll_header);

			tv_region.setCompoundDrawables(null, null,
					getDrawableBySourceId(R.drawable.arrow_up_white), null);
		}

	}

	/** 返回键回到桌面 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		// Back sends a HOME intent instead of finishing, so this activity stays in the background.
		// Returning true consumes the key; other keys use the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	@Override
	protected void onDestroy() {
		Log.e(getClass().getName(), "onDestroy");
		// Stops the repeating location updates and closes the popup, so no window is left attached
		// to a destroyed activity.
		mLocClient.stop();
		region_popu_win.dismiss();

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		try {
			// A null intent throws here and is only printed, leaving chooseRegionMergerName
			// unchanged. The result code is not checked, so any return from the city list leads to
			// the restart below.
			GlobalApplication.chooseRegionMergerName = intent.getStringExtra("region_merge_name");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Must be set before the restart: the new instance's showSplash and message 0 read it to
		// skip location and the splash fade and to load the chosen region instead.
		GlobalApplication.isChangeRegion = true;
		Intent intent1 = new Intent(this, MainActivity.class);
		startActivity(intent1);
		finish();
	}

}
