/*
 * Shows two paged activity lists in a two-tab ViewPager. The first tab lists all activities for
 * the current region; the second lists the user's own activities and is added only when the cached
 * "is_logined" value is "1". initView builds the tabs, pager, progress bars and adapters,
 * initListener attaches the pull-to-refresh listeners, and initNetData sends the first requests.
 * Each network callback turns ActBean rows into Act objects and wraps them in one untitled
 * Category held in act_all_list or act_mine_list, then sends message 0 or 1 to myHandler, which
 * pushes that list into the matching CategoryAdapter. Paging state is kept in two static counters
 * that the listeners advance and roll back.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.LogUtil;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.bratato.bean.Act;
import com.bratato.bean.ActBean;
import com.bratato.bean.Category;
import com.bratato.pulltorefresh.layout.PullToRefreshLayout;
import com.bratato.pulltorefresh.pullableview.PullableListView;
import com.bratato.volunteer.adapter.CategoryAdapter;
import com.bratato.volunteer.adapter.TabPagerAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses fields inherited from BaseFragment (rootView, inflater, _this, mainActivity, layout_id,
 * delayTime); rootView and inflater must be set before initView runs.
 */
public class ActFragment extends BaseFragment {

	/**
	 * Page view for all activities. Its progress bar, list and refresh layout are all looked up
	 * inside it, so it must be inflated before initProgressBar, initPageList and initListener run.
	 */
	private View act_all;
	private ViewPager view_pager = null;
	private PullableListView act_all_content_view;
	private ArrayList<Category> act_all_list;
	private CategoryAdapter act_all_adapter;
	/**
	 * Always inflated, even when the user is not logged in and the page is left out of the pager,
	 * so that lookups on it in initProgressBar, initPageList and initListener still find their
	 * views.
	 */
	private View act_mine;
	private PullableListView act_mine_content_view;
	private ProgressBar pb_load_act_all;
	private ProgressBar pb_load_act_mine;
	private ArrayList<Category> act_mine_list;
	private CategoryAdapter act_mine_adapter;
	private ImageView cursor;
	/**
	 * Width in pixels of the hover_on drawable, which is used as the tab cursor image.
	 */
	private int bmpW;
	/**
	 * Left margin that centres the cursor inside the first tab; set in initTab.
	 */
	private int offset = 0;
	/**
	 * Distance the cursor moves per tab, which works out to about half the screen width.
	 */
	private int one;
	private int curr_index = 0;
	/**
	 * Lets onStart skip reloading the first time it runs and reload on every later call.
	 */
	private boolean isFirstStart = true;
	/**
	 * Sized 2 to match the two tab ids in initTab; onPageSelected indexes it by pager position.
	 */
	private TextView[] tabs = new TextView[2];
	private int red;
	private int black;
	/**
	 * Static, so every ActFragment instance shares these page counters and they keep their values
	 * when the fragment is recreated. Both start at 0.
	 */
	private static int currentAllActPage = 0;
	private static int currentMyActPage = 0;

	/**
	 * Each other constructor calls this one first, so layout_id always points at active_layout.
	 * The default delayTime is 2000.
	 */
	public ActFragment() {
		super();
		layout_id = R.layout.active_layout;
		delayTime = 2000;
	}

	/**
	 * this() runs first so the layout id is set; only the delay is overridden.
	 */
	public ActFragment(int delayTime) {
		this();
		this.delayTime = delayTime;
	}

	/**
	 * mainActivity must be set for showTopBtn, which reads its tv_show_map view.
	 */
	public ActFragment(MainActivity outFragment) {
		this();
		mainActivity = outFragment;
	}

	@Override
	public void initView() {
		// Order matters: initProgressBar and initPageList search act_all and act_mine, which are
		// inflated in initViewPager.
		initTab();
		initViewPager();
		initProgressBar();
		initPageList();
	}

	/**
	 * 初始化顶部标签条
	 */
	private void initTab() {
		int[] tab_id = { R.id.act_all_tab, R.id.act_mine_tab };
		red = getResources().getColor(R.color.red);
		black = getResources().getColor(R.color.black);
		// Every tab starts black and gets a listener that knows its own index.
		for (int i = 0; i < tab_id.length; i++) {
			tabs[i] = (TextView) rootView.findViewById(tab_id[i]);
			tabs[i].setOnClickListener(new MyOnClickListener(i));
			tabs[i].setTextColor(black);
		}
		tabs[0].setTextColor(red);// 默认在第一个
		cursor = (ImageView) rootView.findViewById(R.id.cursor);
		// The bitmap is decoded only to read its width; the cursor's position is set through its
		// image matrix.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.hover_on).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		_this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the cursor in half the screen. For example, with screenW 1080 and bmpW 60:
		// offset = (540 - 60) / 2 = 240, and one = 240 * 2 + 60 = 540.
		offset = (screenW / 2 - bmpW) / 2;
		one = offset * 2 + bmpW;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * 分页控制
	 */
	private void initViewPager() {
		view_pager = (ViewPager) rootView.findViewById(R.id.act_tab);
		List<View> list = new ArrayList<View>();
		act_all = inflater.inflate(R.layout.act_all_layout, null);
		act_mine = inflater.inflate(R.layout.act_mine_layout, null);
		list.add(act_all);
		// The "mine" page becomes a second pager page only for a logged-in user. Otherwise the
		// pager has one page, and MyOnClickListener sends tab 1 clicks to login instead.
		if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
			list.add(act_mine);
		}
		// Always starts on the "all" page, which matches the red colour given to tabs[0] in
		// initTab.
		curr_index = 0;
		view_pager.setAdapter(new TabPagerAdapter(list));
		view_pager.setCurrentItem(curr_index);
		view_pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化进度条
	 */
	private void initProgressBar() {
		pb_load_act_all = (ProgressBar) act_all
				.findViewById(R.id.pb_load_act_all);
		pb_load_act_mine = (ProgressBar) act_mine
				.findViewById(R.id.pb_load_act_mine);
	}

	/**
	 * 初始化分页内容
	 */
	private void initPageList() {
		// 全部活动列表
		act_all_content_view = (PullableListView) act_all
				.findViewById(R.id.act_all_content_view);
		act_all_list = new ArrayList<Category>();
		// The adapter is handed act_all_list. Later updates clear and refill that same list, and
		// myHandler passes it in again through updata.
		act_all_adapter = new CategoryAdapter(_this, act_all_list);
		// 给所有活动列表填充数据
		act_all_content_view.setAdapter(act_all_adapter);
		// 我的活动列表
		act_mine_content_view = (PullableListView) act_mine
				.findViewById(R.id.act_mine_content_view);
		act_mine_list = new ArrayList<Category>();
		act_mine_adapter = new CategoryAdapter(_this, act_mine_list);
		act_mine_content_view.setAdapter(act_mine_adapter);
	}

	@Override
	public void initListener() {
		// 下拉刷新,上拉获取更多获取全部活动
		((PullToRefreshLayout) act_all.findViewById(R.id.refresh_act_all))
				.setOnRefreshListener(new AllActRefreshListener());
		// 下拉刷新,上拉获取更多我的活动
		((PullToRefreshLayout) act_mine.findViewById(R.id.refresh_act_mine))
				.setOnRefreshListener(new MyActRefreshListener());
	}

	@Override
	public void initData() {
		initNetData();// 获取网络数据
	}

	/**
	 * 初始化网络数据
	 */
	private void initNetData() {
		RequestParams allParams = new RequestParams();
		allParams.add("region_id", GlobalApplication.region_id);
		allParams.add("page_num", "0");
		allParams.add("page_size", "0");
		// The first load sends page_num 0 and page_size 0. The success path hands the rows to
		// updateNewData, which replaces the list's contents.
		GlobalApplication.sendPost("/api.php/get_all_activity", allParams,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] jsonArrayByteArray) {
						ArrayList<ActBean> actBeanlist = GsonParser
								.parseRows2ObjList(jsonArrayByteArray,
										new ActBean());
						// 得到所有活动信息列表，更新listview数据
						updateNewData(actBeanlist);
						// The spinner is hidden whether or not rows came back, because
						// updateNewData just returns on an empty result.
						pb_load_act_all.setVisibility(View.INVISIBLE);
					}

					@Override
					public void callFailure() {
						// 请求失败
						pb_load_act_all.setVisibility(View.INVISIBLE);
					}
				});
		// 如果登录了
		if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
			// The user's list is requested with the cached nick_name and user_psw values, and only
			// when the login flag is "1".
			RequestParams myParams = new RequestParams();
			myParams.add("volunteer_nick_name",
					CacheHelper.getFromCacheAsString("nick_name"));
			myParams.add("volunteer_psw",
					CacheHelper.getFromCacheAsString("user_psw"));
			myParams.add("page_num", "0");
			myParams.add("page_size", "0");
			GlobalApplication.sendPost("/api.php/get_my_activity", myParams,
					new MyAsyncHttpResponseHandler() {

						@Override
						public void callSuccess(byte[] jsonArrayByteArray) {
							ArrayList<ActBean> list = GsonParser
									.parseRows2ObjList(jsonArrayByteArray,
											new ActBean());
							// An empty or null result leaves the current "mine" list unchanged;
							// only the spinner is hidden.
							if (list != null && list.size() > 0) {
								ArrayList<Act> actMyList = new ArrayList<Act>();
								act_mine_list.clear();
								for (ActBean bean : list) {
									Act act = new Act();
									// Integer.parseInt throws NumberFormatException on a
									// non-numeric id or status, and this callback does not catch
									// it.
									act.setId(Integer.parseInt(bean.getId()));
									act.setThumbPath(bean.getAct_pic());
									act.setTitle(bean.getAct_title());
									act.setContent(bean.getAct_desc());
									act.setActPlace(bean.getAct_place());
									act.setTimeFrom(bean.getAct_time_from());
									act.setTimeTo(bean.getAct_time_to());
									act.setJoined_num(bean.getAct_joined_num());
									act.setAct_desc(bean.getAct_desc());
									// Inside this block the flag was already checked as "1", so
									// this branch is only taken if the cached flag changed while
									// the request was in flight.
									if (!"1".equals(CacheHelper
											.getFromCacheAsString("is_logined")))
										act.setUserActStats(0);// 未报名活动
									act.setAct_lat(bean.getAct_lat());
									act.setAct_lng(bean.getAct_lng());
									act.setActStats(Integer.parseInt(bean
											.getAct_process_status()));
									actMyList.add(act);
								}
								// All rows go into a single Category with an empty title, so the
								// list holds one entry after each update.
								Category category = new Category("");
								category.addAllItem(actMyList);
								act_mine_list.add(category);
								// Message 1 makes myHandler push act_mine_list into
								// act_mine_adapter 400 ms later.
								myHandler.sendEmptyMessageDelayed(1, 400);
							}
							pb_load_act_mine.setVisibility(View.INVISIBLE);
						}

						@Override
						public void callFailure() {
							// 请求失败
							StaLog.i("我的活动获取失败");
							pb_load_act_mine.setVisibility(View.INVISIBLE);
						}
					});
		}
	}

	// 显示上部按钮及地图按钮
	@Override
	public void showTopBtn() {
		super.showTopBtn();
		// Besides the base buttons, this fragment also shows the map toggle that lives on
		// MainActivity.
		mainActivity.tv_show_map.setVisibility(View.VISIBLE);
	}

	/** 以下是与数据更新有关的代码 **/

	/**
	 * 将网络返回的数据更新到界面
	 * 
	 * @param list
	 */
	private void updateNewData(ArrayList<ActBean> list) {
		// The list is cleared only when new rows arrived, so an empty reply keeps what is already
		// shown.
		if (list != null && list.size() > 0) {
			StaLog.i("上拉刷新返回==" + list.size() + "条");
			if (act_all_list != null)
				act_all_list.clear();// 重置一下东东
		}
		// The same non-empty check again, so the rebuild runs only when clearing happened above.
		if (list != null && list.size() > 0) {
			ArrayList<Act> actAllList = new ArrayList<Act>();
			for (ActBean bean : list) {
				Act act = new Act();
				act.setThumbPath(bean.getAct_pic());
				act.setTitle(bean.getAct_title());
				act.setContent(bean.getAct_desc());
				// Unlike the "mine" mapping, this one also fills num from act_max_num, the place,
				// the charger id and the create time.
				act.setNum(Integer.parseInt(bean.getAct_max_num()));
				act.setPlace(bean.getAct_place());
				act.setActPlace(bean.getAct_place());
				act.setTimeFrom(bean.getAct_time_from());
				act.setTimeTo(bean.getAct_time_to());
				act.setAct_charger_id(bean.getAct_charger_id());
				act.setId(Integer.parseInt(bean.getId()));
				act.setActStats(Integer.parseInt(bean.getAct_process_status()));
				// Only this path sets stats from getStatus; updateDownNewData leaves it out.
				act.setStats(Integer.parseInt(bean.getStatus()));
				act.setJoined_num(bean.getAct_joined_num());
				act.setAct_lat(bean.getAct_lat());
				act.setAct_lng(bean.getAct_lng());
				act.setAct_desc(bean.getAct_desc());
				act.setCreateTime(bean.getAct_create_time());
				StaLog.i(act.toString());
				if (!"1".equals(CacheHelper.getFromCacheAsString("is_logined")))
					act.setUserActStats(0);// 未报名活动
				actAllList.add(act);
			}
			Category category = new Category("");
			category.addAllItem(actAllList);
			act_all_list.add(category);
			// Message 0 refreshes act_all_adapter after 400 ms. In the else branch an empty or
			// null reply steps currentAllActPage back by one; this runs on the initial load too,
			// where the counter goes from 0 to -1.
			myHandler.sendEmptyMessageDelayed(0, 400);
		} else {
			// 没有新数据，回退页码
			currentAllActPage--;
		}
	}

	/**
	 * 将网络返回的数据更新到界面
	 * 
	 * @param list
	 */
	private void updateDownNewData(ArrayList<ActBean> list) {
		// Same conversion as updateNewData except for stats. It is used by pull-down refresh,
		// which then sets the page counter itself from the row count.
		if (list != null && list.size() > 0) {
			if (act_all_list != null)
				act_all_list.clear();// 重置一下东东
			ArrayList<Act> actAllList = new ArrayList<Act>();
			StaLog.i("下拉刷新多少条:  " + list.size());
			for (ActBean bean : list) {
				Act act = new Act();
				act.setThumbPath(bean.getAct_pic());
				act.setTitle(bean.getAct_title());
				act.setContent(bean.getAct_desc());
				act.setNum(Integer.parseInt(bean.getAct_max_num()));
				act.setPlace(bean.getAct_place());
				act.setActPlace(bean.getAct_place());
				act.setTimeFrom(bean.getAct_time_from());
				act.setTimeTo(bean.getAct_time_to());
				act.setAct_charger_id(bean.getAct_charger_id());
				act.setId(Integer.parseInt(bean.getId()));
				act.setActStats(Integer.parseInt(bean.getAct_process_status()));
				act.setJoined_num(bean.getAct_joined_num());
				act.setAct_lat(bean.getAct_lat());
				act.setAct_lng(bean.getAct_lng());
				act.setAct_desc(bean.getAct_desc());
				act.setCreateTime(bean.getAct_create_time());
				if (!"1".equals(CacheHelper.getFromCacheAsString("is_logined")))
					act.setUserActStats(0);// 未报名活动
				actAllList.add(act);
			}
			Category category = new Category("");
			category.addAllItem(actAllList);
			act_all_list.add(category);
			myHandler.sendEmptyMessageDelayed(0, 400);
		} else {
			// 没有新数据，回退页码
			currentAllActPage--;
		}
	}

	/** 以下是与fragment切换分页有关的内部类和listener **/

	/**
	 * 创建监听器，当单击不同标签时候，切换页显示不同内容
	 * 
	 */
	public class MyOnClickListener implements View.OnClickListener {

		/**
		 * 0 is the "all" tab and 1 is the "mine" tab, matching the order of tab_id in initTab.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// When not logged in, the pager has only one page, so tab 1 opens LoginActivity
			// instead of switching pages.
			if (index == 1) {// 点击了我的活动,但还未登录,则跳转到登录界面。
				if (!"1".equals(CacheHelper
						.getFromCacheAsString("is_logined"))) {
					Intent intent = new Intent(_this, LoginActivity.class);
					startActivity(intent);
				} else {
					view_pager.setCurrentItem(index);
				}
			} else {
				view_pager.setCurrentItem(index);
			}
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		private float from;
		private float to;
		private Animation animation;

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Only runs while a drag is in progress; positionOffset 0 means the pager is at rest
			// on a page.
			if (positionOffset > 0) {// 开始滑动
				from = one * position + one * positionOffset;
				// Both expressions reduce to one * (position + positionOffset). For example, with
				// one = 540, position 0 and offset 0.5, from and to are both 270. The animation
				// therefore holds the cursor at the drag point instead of moving it across.
				to = one * (position + 1) - one * (1.0f - positionOffset);
				animation = new TranslateAnimation(from, to, 0, 0);
				// fillAfter keeps the translated position once the animation ends, so the cursor
				// stays under the tab.
				animation.setFillAfter(true);
				animation.setDuration(500);
				cursor.startAnimation(animation);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Resets every tab to black and then marks the selected one red, so exactly one tab is
			// highlighted.
			curr_index = position;
			for (int i = 0; i < tabs.length; i++) {
				tabs[i].setTextColor(black);
			}
			tabs[position].setTextColor(red);
			// Re-shows the top buttons and the map toggle after every page change.
			ActFragment.this.showTopBtn();
		}
	}

	/**
	 * 定义所有活动列表的下拉刷新和上拉获取更多数据的listener
	 *
	 */
	public class AllActRefreshListener implements PullToRefreshLayout.OnRefreshListener {

		// 下拉刷新
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			RequestParams allParams = new RequestParams();
			allParams.add("region_id", GlobalApplication.region_id);
			// Asks for the page before the current one. For example, with currentAllActPage 3 and
			// an adapter count of 12, it sends page_num 2 and page_size 8. Below page 1 or a count
			// of 4, both values are 0.
			if (currentAllActPage >= 1) {
				allParams.add("page_num", currentAllActPage - 1 + "");
			} else {
				allParams.add("page_num", "0");
			}
			if (act_all_adapter.getCount() >= 4) {
				allParams.add("page_size", act_all_adapter.getCount() - 4 + "");
			} else {
				allParams.add("page_size", "0");
			}
			GlobalApplication.sendPost("/api.php/get_all_activity", allParams,
					new MyAsyncHttpResponseHandler() {

						@Override
						public void callSuccess(byte[] jsonArrayByteArray) {
							ArrayList<ActBean> actBeanlist = GsonParser
									.parseRows2ObjList(jsonArrayByteArray,
											new ActBean());
							// "Total" is read as a string and compared with "0" below to choose
							// NO_MORE over SUCCEED.
							String total = GsonParser.getJsonValue(new String(
									jsonArrayByteArray), "Total");
							// 得到所有活动信息列表，更新listview数据
							if (actBeanlist != null && actBeanlist.size() > 0) {
								// Sets the page counter to the row count divided by 4, rounded up:
								// 10 rows give 3 and 8 rows give 2.
								updateDownNewData(actBeanlist);
								// 更新当前到刷新的页面
								if (actBeanlist.size() % 4 == 0)
									currentAllActPage = actBeanlist.size() / 4;
								else
									currentAllActPage = actBeanlist.size() / 4 + 1;
							} else {
								// A null parse result resets the counter to 0, while an empty list
								// leaves it as it is.
								if (actBeanlist == null)
									currentAllActPage = 0;
							}
							// 告诉结果: 0 成功, 1 失败, 2 没有数据
							if (total.equals("0"))
								refreshFinishDelay(pullToRefreshLayout, PullToRefreshLayout.NO_MORE);
							else {
								// SUCCEED is reported whenever Total is not "0", even when no rows
								// were parsed.
								Log.i("downrefresh", "下拉刷新接收的条目数:" + (actBeanlist == null ? 0 : actBeanlist.size()));
								refreshFinishDelay(pullToRefreshLayout, PullToRefreshLayout.SUCCEED);
							}
						}

						@Override
						public void callFailure() {
							StaLog.i("downrefresh : 下拉刷新失败");
							refreshFinishDelay(pullToRefreshLayout, PullToRefreshLayout.FAIL);
						}
					});
		}

		// 上拉加载
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载参数
			RequestParams allParams = new RequestParams();
			allParams.add("region_id", GlobalApplication.region_id);
			// Pre-increments the shared counter before sending. Every path that finds no data or
			// fails steps it back, so it only advances when rows are accepted.
			allParams.add("page_num", String.valueOf(++currentAllActPage));
			allParams.add("page_size", "" + act_all_adapter.getCount());
			GlobalApplication.sendPost("/api.php/get_all_activity", allParams,
					new MyAsyncHttpResponseHandler() {

						@Override
						public void callSuccess(byte[] jsonArrayByteArray) {
							ArrayList<ActBean> list = GsonParser
									.parseRows2ObjList(jsonArrayByteArray,
											new ActBean());
							String total = GsonParser.getJsonValue(new String(
									jsonArrayByteArray), "Total");
							// Total "0" means no more rows: the counter is rolled back and the
							// list is left unchanged.
							if (total.equals("0")) {
								--currentAllActPage;// 没有更多数据，页码回退
								loadFinishDelay(pullToRefreshLayout, PullToRefreshLayout.NO_MORE);
							} else {
								StaLog.i("上拉:------page_num: "
										+ currentAllActPage
										+ "page_size： "
										+ act_all_adapter.getCount());
								// updateNewData replaces the list contents instead of appending,
								// and rolls the counter back itself when the reply is empty.
								updateNewData(list);
								loadFinishDelay(pullToRefreshLayout, PullToRefreshLayout.SUCCEED);
							}
						}

						@Override
						public void callFailure() {
							Log.i("uprefresh", "上拉刷新失败");
							// Undoes the pre-increment so the next load-more asks for the same
							// page again.
							--currentAllActPage;
							loadFinishDelay(pullToRefreshLayout, PullToRefreshLayout.FAIL);
						}
					});
		}

	}

	/**
	 * 定义我的活动列表下拉刷新和上拉获取更多数据的listener
	 *
	 */
	public class MyActRefreshListener implements PullToRefreshLayout.OnRefreshListener {

		// 下拉刷新
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			RequestParams params = new RequestParams();
			params.add("volunteer_nick_name",
					CacheHelper.getFromCacheAsString("nick_name"));
			params.add("volunteer_psw",
					CacheHelper.getFromCacheAsString("user_psw"));
			// Pull-down here also pre-increments the page counter, as load-more does, and each
			// no-data or failure branch undoes it.
			params.add("page_num", ++currentMyActPage + "");
			params.add("page_size", "" + act_mine_adapter.getCount());
			GlobalApplication.sendPost("/api.php/get_my_activity", params,
					new MyAsyncHttpResponseHandler() {

						@Override
						public void callSuccess(byte[] jsonArrayByteArray) {
							StaLog.i("我的活动下拉"
									+ new String(jsonArrayByteArray));
							ArrayList<ActBean> list = GsonParser
									.parseRows2ObjList(jsonArrayByteArray,
											new ActBean());
							String result = GsonParser.getJsonValue(new String(
									jsonArrayByteArray), "result");
							String total = GsonParser.getJsonValue(new String(
									jsonArrayByteArray), "Total");
							// Total is checked before result: Total "0" gives NO_MORE whatever
							// result says, and only result "1" moves on to reading rows.
							if (total.equals("0")) {
								--currentMyActPage;
								refreshFinishDelay(pullToRefreshLayout, PullToRefreshLayout.NO_MORE);
							} else if ("1".equals(result)) {
								if (list != null && list.size() > 0) {
									// The old list is cleared only once rows are known to exist,
									// so a reply with no rows keeps what is shown.
									act_mine_list.clear();
									ArrayList<Act> actMyList = new ArrayList<Act>();
									for (ActBean bean : list) {
										Act act = new Act();
										act.setId(Integer.parseInt(bean.getId()));
										act.setThumbPath(bean.getAct_pic());
										act.setTitle(bean.getAct_title());
										act.setContent(bean.getAct_desc());
										act.setActPlace(bean.getAct_place());
										act.setTimeFrom(bean.getAct_time_from());
										act.setTimeTo(bean.getAct_time_to());
										act.setJoined_num(bean.getAct_joined_num());
										act.setAct_desc(bean.getAct_desc());
										if (!"1".equals(CacheHelper
												.getFromCacheAsString("is_logined")))
											act.setUserActStats(0);// 未报名活动
										act.setAct_lat(bean.getAct_lat());
										act.setAct_lng(bean.getAct_lng());
										act.setActStats(Integer.parseInt(bean
												.getAct_process_status()));
										actMyList.add(act);
									}
									Category category = new Category(
											"");
									category.addAllItem(actMyList);
									act_mine_list.add(category);
									// 调用handler更新列表数据
									refreshFinishDelay(pullToRefreshLayout, PullToRefreshLayout.SUCCEED);
									// The refresh is reported finished first; then message 1
									// pushes the rebuilt act_mine_list into the adapter 400 ms
									// later.
									myHandler.sendEmptyMessageDelayed(1, 400);
								} else {
									--currentMyActPage;
									refreshFinishDelay(pullToRefreshLayout, PullToRefreshLayout.NO_MORE);
								}
							} else {
								refreshFinishDelay(pullToRefreshLayout, PullToRefreshLayout.FAIL);
								Toast.makeText(_this, "下拉刷新失败",
										Toast.LENGTH_SHORT).show();
								// Any result other than "1" counts as failure: the user sees a
								// toast and the page counter is rolled back.
								--currentMyActPage;
							}
						}

						@Override
						public void callFailure() {
							refreshFinishDelay(pullToRefreshLayout, PullToRefreshLayout.FAIL);
							Toast.makeText(_this, "下拉刷新失败",
									Toast.LENGTH_SHORT).show();
							--currentMyActPage;
						}
					});
		}

		// 上拉加载
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			RequestParams params = new RequestParams();
			params.add("volunteer_nick_name",
					CacheHelper.getFromCacheAsString("nick_name"));
			params.add("volunteer_psw",
					CacheHelper.getFromCacheAsString("user_psw"));
			// Same request as pull-down: the counter is pre-incremented and page_size is the
			// current adapter count.
			params.add("page_num", ++currentMyActPage + "");
			params.add("page_size", "" + act_mine_adapter.getCount());
			GlobalApplication.sendPost("/api.php/get_my_activity", params,
					new MyAsyncHttpResponseHandler() {

						@Override
						public void callSuccess(byte[] jsonArrayByteArray) {
							StaLog.i("我的活动上拉"
									+ new String(jsonArrayByteArray));
							ArrayList<ActBean> list = GsonParser
									.parseRows2ObjList(jsonArrayByteArray,
											new ActBean());
							String result = GsonParser.getJsonValue(new String(
									jsonArrayByteArray), "result");
							String total = GsonParser.getJsonValue(new String(
									jsonArrayByteArray), "Total");
							if (total.equals("0")) {
								--currentMyActPage;
								loadFinishDelay(pullToRefreshLayout, PullToRefreshLayout.NO_MORE);
							} else if ("1".equals(result)) {
								if (list != null && list.size() > 0) {
									// On success the "mine" list is replaced rather than appended
									// to, the same as in pull-down refresh.
									act_mine_list.clear();
									ArrayList<Act> actMyList = new ArrayList<Act>();
									for (ActBean bean : list) {
										Act act = new Act();
										act.setId(Integer.parseInt(bean.getId()));
										act.setThumbPath(bean.getAct_pic());
										act.setTitle(bean.getAct_title());
										act.setContent(bean.getAct_desc());
										act.setActPlace(bean.getAct_place());
										act.setTimeFrom(bean.getAct_time_from());
										act.setTimeTo(bean.getAct_time_to());
										act.setJoined_num(bean.getAct_joined_num());
										act.setAct_desc(bean.getAct_desc());
										if (!"1".equals(CacheHelper
												.getFromCacheAsString("is_logined")))
											act.setUserActStats(0);// 未报名活动
										act.setAct_lat(bean.getAct_lat());
										act.setAct_lng(bean.getAct_lng());
										act.setActStats(Integer.parseInt(bean
												.getAct_process_status()));
										actMyList.add(act);
									}
									Category category = new Category(
											"");
									category.addAllItem(actMyList);
									act_mine_list.add(category);
									// 调用handler更新列表数据
									loadFinishDelay(pullToRefreshLayout, PullToRefreshLayout.SUCCEED);
									myHandler.sendEmptyMessageDelayed(1, 400);
								} else {
									--currentMyActPage;
									loadFinishDelay(pullToRefreshLayout, PullToRefreshLayout.NO_MORE);
								}
							} else {
								loadFinishDelay(pullToRefreshLayout, PullToRefreshLayout.FAIL);
								Toast.makeText(_this, "下拉刷新失败",
										Toast.LENGTH_SHORT).show();
								// Rolls back the pre-increment so a retry asks for the same page.
								--currentMyActPage;
							}
						}

						@Override
						public void callFailure() {
							// 加载失败
							loadFinishDelay(pullToRefreshLayout, PullToRefreshLayout.FAIL);
							Toast.makeText(_this, "下拉刷新失败",
									Toast.LENGTH_SHORT).show();
							--currentMyActPage;
						}
					});
		}

	}

	/**
	 * 用于更新全部活动列表或我的活动列表
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 0 refreshes the "all" list and 1 the "mine" list. Callers post these with a 400 ms
			// delay after rebuilding the backing list; any other value is ignored.
			switch (msg.what) {
			// 更新全部活动列表
			case 0:
				act_all_adapter.updata(act_all_list);
				act_all_adapter.notifyDataSetChanged();
				break;
			// 更新我的活动列表
			case 1:
				act_mine_adapter.updata(act_mine_list);
				act_mine_adapter.notifyDataSetChanged();
				break;
			default:
			}
		}
	};

	/**
	 * 延迟通知刷新完成
	 * 
	 * @param pullToRefreshLayout
	 * @param staFlag
	 */
	private void refreshFinishDelay(
			final PullToRefreshLayout pullToRefreshLayout, final int staFlag) {
		// A new Handler is created on each call and finishes the refresh after 250 ms with the
		// given status (SUCCEED, FAIL or NO_MORE).
		new Handler() {
			@Override
			public void handleMessage(Message msg) {

				pullToRefreshLayout.refreshFinish(staFlag);
			}
		}.sendEmptyMessageDelayed(0, 250);
	}

	/**
	 * 延迟通知加载完成
	 * 
	 * @param pullToRefreshLayout
	 * @param staFlag
	 */
	private void loadFinishDelay(
			final PullToRefreshLayout pullToRefreshLayout, final int staFlag) {
		// Same as refreshFinishDelay but finishes the load-more gesture through loadmoreFinish.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {

				pullToRefreshLayout.loadmoreFinish(staFlag);
			}
		}.sendEmptyMessageDelayed(0, 250);
	}

	@Override
	public void onStart() {
		// The first onStart only clears the flag. Every later start calls initNetData again, which
		// re-requests page 0 of both lists and replaces their contents.
		if (isFirstStart == false) {
			initNetData();
		} else {
			isFirstStart = false;
		}
		LogUtil.i("ActFragment", "ActFragment--onStart--");
		super.onStart();
	}

}
