/*
 * Builds the home screen: an image slideshow plus three short lists of news, activities and hot
 * help requests. Each block is filled by its own POST keyed by the current region. initView
 * creates each list with an empty ArrayList and its adapter. initNetData then sends all four
 * requests one after another without waiting, so the callbacks can arrive in any order and each
 * one hides the shared progress bar. The slider response is cached and parsed into list_imgbeans,
 * then message 1 is sent to the handler, which rebuilds the slide views through setAdv. The "more"
 * links either open the news activity or switch MainActivity's view pager.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.GsonParser;
import com.valmevik.util.ImageHelper;
import com.valmevik.util.LogUtil;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.Utils;
import com.bratato.ab.view.AbOnItemClickListener;
import com.bratato.ab.view.AbSlidingPlayView;
import com.bratato.bean.Act;
import com.bratato.bean.Help;
import com.bratato.bean.HotActBean;
import com.bratato.bean.HotHelpBean;
import com.bratato.bean.NewsInfoBean;
import com.bratato.customview.MyListView;
import com.bratato.volunteer.adapter.HomeHelpAdapter;
import com.bratato.volunteer.adapter.HomeHotAdapter;
import com.bratato.volunteer.adapter.HomeNewsAdapter;
import com.acachetran.bean.LoadImgBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout ll_home;
	AbSlidingPlayView advPage;
	MyListView news_listView;
	MyListView hot_lv;
	MyListView help_lv;
	ArrayList<NewsInfoBean> newsInfoBeanList;
	HomeNewsAdapter homeNewsAdapter;
	/**
	 * 热门活动列表及其适配器
	 */
	ArrayList<Act> hotList;
	HomeHotAdapter homeHotAdapter;
	/**
	 * 热门帮帮列表及其适配器
	 */
	ArrayList<HotHelpBean> hotHelpBeanList;
	HomeHelpAdapter homeHelpAdapter;

	private TextView tv_news_more;
	private TextView tv_hot_more;
	private TextView tv_help_more;

	ArrayList<LoadImgBean> list_imgbeans;
	public static String id;
	public static String art_from_url;
	public static String art_source;
	public static String art_pic;
	public static String art_summary;
	public static int currentPage = 1;
	ArrayList<Help> helpList;

	public HomeFragment() {
		layout_id = R.layout.home_layout;
		delayTime = 2000;
	}

	/**
	 * Runs this() first so the layout id is set, then overrides the 2000 default delay.
	 */
	public HomeFragment(int delayTime) {
		this();
		this.delayTime = delayTime;
	}

	public HomeFragment(MainActivity outFragment) {
		this();
		mainActivity = outFragment;
	}

	@Override
	public void showTopBtn() {
		super.showTopBtn();
		// Relies on mainActivity having been set by the MainActivity constructor.
		mainActivity.tv_region.setVisibility(View.VISIBLE);
	}

	@Override
	public void initView() {
		mProgressLoad = (ProgressBar) rootView.findViewById(R.id.pb_load);
		ll_home = (LinearLayout) rootView.findViewById(R.id.ll_home);
		advPage = (AbSlidingPlayView) rootView.findViewById(R.id.adv_menu);
		advPage.setPlayType(0);
		// This 3000 is replaced by 10000 in setAdv before playback starts.
		advPage.setSleepTime(3000);
		advPage.setPageLineHorizontalGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.BOTTOM);
		advPage.setOnItemClickListener(new AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				// 广告链接地址
				LoadImgBean bean = list_imgbeans.get(position);
				// position indexes list_imgbeans, which setAdv walks in the same order, so slide n
				// maps to bean n.
				String url = bean.getSlider_url();
				String open_way = bean.getSlider_url_open_way();
				// Open way "0" does nothing. "1" opens the URL in WebViewActivity with the slider
				// title, and "2" hands it to the system with ACTION_VIEW. Any other value,
				// including null, passes this check but matches neither branch, so the tap is
				// ignored.
				if (!"0".equals(open_way)) {
					if ("1".equals(open_way)) {
						Intent intent = new Intent(_this, WebViewActivity.class);
						LogUtil.i("HomeFragment", "HomeFragment------url-"
								+ url);
						intent.putExtra("url", url);
						intent.putExtra("title", bean.getSlider_title());
						_this.startActivity(intent);
					} else if ("2".equals(open_way)) {
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);

					}
				}
			}
		});
		/**
		 * 热门新闻列表及其适配器
		 */
		news_listView = (MyListView) rootView.findViewById(R.id.lv_news);
		// Each list starts empty so its adapter has a non-null list before any response arrives.
		newsInfoBeanList = new ArrayList<NewsInfoBean>();
		homeNewsAdapter = new HomeNewsAdapter(_this, newsInfoBeanList);
		news_listView.setAdapter(homeNewsAdapter);
		/**
		 * 热门活动列表及其适配器
		 */
		hot_lv = (MyListView) rootView.findViewById(R.id.lv_hot);
		hotList = new ArrayList<Act>();
		homeHotAdapter = new HomeHotAdapter(_this, hotList);
		hot_lv.setAdapter(homeHotAdapter);
		/**
		 * 热门帮帮列表及其适配器
		 */
		help_lv = (MyListView) rootView.findViewById(R.id.lv_help);
		hotHelpBeanList = new ArrayList<HotHelpBean>();
		homeHelpAdapter = new HomeHelpAdapter(_this, hotHelpBeanList);
		help_lv.setAdapter(homeHelpAdapter);

		tv_news_more = (TextView) rootView.findViewById(R.id.tv_news_more);
		tv_help_more = (TextView) rootView.findViewById(R.id.tv_help_more);
		tv_hot_more = (TextView) rootView.findViewById(R.id.tv_hot_more);

	}

	@Override
	public void initListener() {
		tv_news_more.setOnClickListener(this);
		tv_hot_more.setOnClickListener(this);
		tv_help_more.setOnClickListener(this);

	}

	@Override
	public void initData() {
		initNetData();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Skips the rebuild when the slider rows failed to parse to a list.
				if (list_imgbeans!=null) {
					// Clears old slides first so a repeated load does not append duplicates.
					advPage.removeAllViews();
					setAdv(list_imgbeans);
				}
				break;
			}
		}
	};

	private void initNetData() {
		RequestParams params = new RequestParams();
		params.add("region_id", GlobalApplication.region_id);
		GlobalApplication.sendPost("/api.php/get_slider", params, new MyAsyncHttpResponseHandler() {// 加载图片数据

					@Override
					public void callFailure() {
						Toast.makeText(getActivity(), "获取轮播图片失败", Toast.LENGTH_LONG).show();
						advPage.removeAllViews();
						mProgressLoad.setVisibility(View.INVISIBLE);
					}

					@Override
					public void callSuccess(byte[] responseBody) {
						// Stores the raw body under the same path and params used for the request.
						GlobalApplication.setCache("/api.php/get_slider",
								params, new String(responseBody));
						Log.i("HomeFragment", "获取轮播图片成功");
						list_imgbeans = GsonParser
								.parseRows2ObjList(responseBody,
										new LoadImgBean());
						// Slide views are not built here; handler message 1 does it by calling
						// setAdv.
						handler.sendEmptyMessage(1);
					}
				});
		RequestParams rp1 = new RequestParams();
		rp1.add("region_id", GlobalApplication.region_id);
		rp1.add("page_num", "1");
		GlobalApplication.sendPost("/api.php/get_news", rp1,
				new MyAsyncHttpResponseHandler() {// 加载热门新闻数据

					@Override
					public void callSuccess(byte[] responseBody) {
						newsInfoBeanList = GsonParser
								.parseRows2ObjList(responseBody,
										new NewsInfoBean());
						// News is swapped wholesale for the parsed list, unlike the activity and
						// help lists, which are refilled in place.
						homeNewsAdapter.setNewsInfoBeanList(newsInfoBeanList);
						homeNewsAdapter.notifyDataSetChanged();
						Log.i("HomeFragment", "获取热门新闻成功");
						mProgressLoad.setVisibility(View.INVISIBLE);

					}

					@Override
					public void callFailure() {
						Log.i("HomeFragment", "获取热门新闻失败");
						mProgressLoad.setVisibility(View.INVISIBLE);
					}
				});

		//请求第一页的活动
		RequestParams rp2 = new RequestParams();
		rp2.add("region_id", GlobalApplication.region_id);
		rp2.add("page_num", "1");
		GlobalApplication.sendPost("/api.php/get_activity", rp2,
				new MyAsyncHttpResponseHandler() {// 加载热门活动数据

					@Override
					public void callSuccess(byte[] responseBody) {
						ArrayList<HotActBean> list = GsonParser
								.parseRows2ObjList(responseBody,
										new HotActBean());
						// An empty or unparsed response leaves hotList with its previous items;
						// otherwise the list is cleared and rebuilt, so the adapter's list
						// reference never changes.
						if (list != null && list.size() > 0) {
							hotList.clear();
							for (HotActBean item : list) {
								Act act = new Act();
								act.setContent(item.getAct_desc());
								// Integer.parseInt here, and for max num and process status below,
								// throws NumberFormatException if the server sends a missing or
								// non-numeric string, and the loop stops at that item.
								act.setId(Integer.parseInt(item.getId()));
								act.setAct_charger_id(item.getAct_charger_id());//活动发起人的id
								act.setJoined_num(item.getAct_joined_num());
								act.setTitle(item.getAct_title());
								act.setNum(Integer.parseInt(item.getAct_max_num()));
								act.setActStats(Integer.parseInt(item.getAct_process_status()));
								act.setActPlace(item.getAct_place());
								act.setTimeFrom(item.getAct_time_from());
								act.setTimeTo(item.getAct_time_to());
								// Every item built from this response starts with user status 0.
								act.setUserActStats(0);
								act.setThumbPath(GlobalApplication.getRemoteUrl(item.getAct_pic()));
								hotList.add(act);
							}
						}
						mProgressLoad.setVisibility(View.INVISIBLE);
						homeHotAdapter.setHotList(hotList);
						homeHotAdapter.notifyDataSetChanged();
						Log.i("HomeFragment", "获取热门活动成功");
					}

					@Override
					public void callFailure() {
						Log.i("HomeFragment", "获取热门活动失败");
						mProgressLoad.setVisibility(View.INVISIBLE);
					}
				});
		//请求帮帮数据
		RequestParams rp3 = new RequestParams();
		rp3.add("region_id", GlobalApplication.region_id);
		rp3.add("page_num", "1");
		GlobalApplication.sendPost("/api.php/get_hot_help", rp3,
				new MyAsyncHttpResponseHandler() {// 加载热门帮帮数据

					@Override
					public void callSuccess(byte[] responseBody) {
						ArrayList<HotHelpBean> list = GsonParser
								.parseRows2ObjList(responseBody,
										new HotHelpBean());
						// Same rule as the activity list: hotHelpBeanList is refilled in place
						// only when at least one row was parsed.
						if (list != null && list.size() > 0) {
							hotHelpBeanList.clear();
							for (HotHelpBean item : list) {
								hotHelpBeanList.add(item);
							}
						}
						mProgressLoad.setVisibility(View.INVISIBLE);
						homeHelpAdapter.setHotHelpBeanList(hotHelpBeanList);
						homeHelpAdapter.notifyDataSetChanged();
						Log.i("HomeFragment", "获取热门帮助成功");
					}

					@Override
					public void callFailure() {
						Log.i("HomeFragment", "获取热门帮帮活动失败");
						mProgressLoad.setVisibility(View.INVISIBLE);
					}
				});

	}

	/**
	 * Inflates one adv_item view per bean. Each image is sized to the full screen width and 146 dp
	 * tall, converted with Utils.dip2px.
	 */
	private void setAdv(ArrayList<LoadImgBean> list) {
		ArrayList<View> adv_view = new ArrayList<View>();
		for (LoadImgBean loadImgBean : list) {
			View view = inflater.inflate(R.layout.adv_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
			// The cast assumes pic_item sits inside a LinearLayout in adv_item; other parent
			// layouts would make it throw ClassCastException.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
					.getLayoutParams();
			params.width = Utils.getScreenWidth(_this);
			params.height = Utils.dip2px(_this, 146);
			imageView.setLayoutParams(params);

			ImageHelper.loadImg(GlobalApplication.getRemoteUrl(loadImgBean
					.getSlider_img()), imageView, R.drawable.loading_img);

			adv_view.add(view);
		}
		// The home container is revealed on the slider path.
		if (ll_home.getVisibility() != View.VISIBLE) {
			ll_home.setVisibility(View.VISIBLE);

		}
		mProgressLoad.setVisibility(View.INVISIBLE);
		// 添加轮播广告信息
		advPage.addViews(adv_view);

		// 开启轮播
		advPage.setSleepTime(10000);
		// Starts playback only after the views and the 10000 sleep time are in place.
		advPage.startPlay();
	}

	@Override
	public void onClick(View v) {
		// The two pager cases switch MainActivity to pages 2 and 3 instead of starting a new
		// activity.
		switch (v.getId()) {
		case R.id.tv_news_more:
			Intent intent = new Intent(_this, NewsAllActivity.class);
			_this.startActivity(intent);
			break;
		case R.id.tv_hot_more:
			mainActivity.view_pager.setCurrentItem(2);
			break;
		case R.id.tv_help_more:
			mainActivity.view_pager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

}
