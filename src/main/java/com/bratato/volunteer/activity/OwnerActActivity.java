/*
 * Shows the activities the cached volunteer created, split into four swipeable tabs: recruiting,
 * in progress, completed and cancelled. Each tab is a page in a ViewPager holding a
 * pull-to-refresh list, and each list shows one untitled Category built from a POST to
 * /api.php/get_create_act with a different "type" value. onCreate builds the views and then
 * attaches the listeners; onStart clears all four lists and reloads them. Per-tab page counters
 * are advanced before each pull request and rolled back when the reply is empty or fails. A cursor
 * image under the tab titles follows the pager's scroll position, and the selected tab's title
 * turns red.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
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
 * tv_title, tv_add and showAddBtn are inherited from BaseDetailActivity; this class only sets the
 * title text and the add button's image and click action.
 */
public class OwnerActActivity extends BaseDetailActivity {
	/**
	 * Holds the four tab pages in the same order as tabs, so tab index i and page index i always
	 * refer to the same status.
	 */
	private ViewPager view_pager = null;
	/**
	 * Fixed at four entries to match the four ids that initView looks up; adding a tab means
	 * growing this array, tab_id and the page list together.
	 */
	private TextView[] tabs = new TextView[4];
	private int offset = 0;// 动画图片偏移量
	/**
	 * The sliding underline image; its resting x position comes from the matrix set in initView,
	 * and scroll animations translate it from there.
	 */
	private ImageView cursor;
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private int one;// 单个水平动画位移
	/**
	 * Text colours resolved once in initView: red marks the selected tab and black marks every
	 * other tab.
	 */
	private int red;
	private int black;
	/**
	 * Inflated in initView. initListener later looks up the refresh layouts inside these views, so
	 * it must run after initView.
	 */
	private View owner_act_recruitment_layout, owner_act_handler_layout, owner_act_complete_layout, owner_act_cancle_layout;

	private PullableListView act_recruitment_content_view;
	/**
	 * The adapter is built around this same list object, so each callback changes the list and
	 * then calls updata and notifyDataSetChanged to redraw it. The other three tabs repeat this
	 * list, adapter and view pattern.
	 */
	private ArrayList<Category> act_recruitment_list;
	private CategoryAdapter act_recruitment_adapter;
	private PullableListView act_handler_content_view;
	private ArrayList<Category> act_handler_list;
	private CategoryAdapter act_handler_adapter;
	private PullableListView act_complete_content_view;
	private ArrayList<Category> act_complete_list;
	private CategoryAdapter act_complete_adapter;
	private PullableListView act_cancle_content_view;
	private ArrayList<Category> act_cancle_list;
	private CategoryAdapter act_cancle_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before the base class's onCreate runs, so the layout is already
		// attached while that method executes.
		setContentView(R.layout.owner_act_layout);
		super.onCreate(savedInstanceState);
		// Order matters: initView creates the page views and adapters that initListener and the
		// network callbacks rely on.
		initView();
		initListener();
	}

	public void initView() {
		// Ids are listed in page order; MyOnClickListener(i) uses position i here as the pager
		// index.
		int[] tab_id = new int[] { R.id.tv_act_recruitment_tab, R.id.tv_act_hand_tab, R.id.tv_act_complete_tab, R.id.act_cancle_tab };
		this.red = this.getResources().getColor(R.color.red);
		this.black = this.getResources().getColor(R.color.black);
		for (int i = 0; i < tab_id.length; i++) {
			this.tabs[i] = (TextView) this.findViewById(tab_id[i]);
			this.tabs[i].setOnClickListener(new MyOnClickListener(i));
			// All titles start black, and the next step turns the first one red to match currIndex
			// 0.
			this.tabs[i].setTextColor(this.black);
		}
		this.tabs[0].setTextColor(this.red);
		this.cursor = (ImageView) this.findViewById(R.id.cursor);
		// The drawable is decoded only to read its pixel width, which sets the cursor geometry
		// below.
		this.bmpW = BitmapFactory.decodeResource(this.getResources(), R.drawable.hover_on).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辩率宽度
		// Centres the cursor in a quarter of the screen. Example: width 1080 and bmpW 60 give (270
		// - 60) / 2 = 105 pixels of margin on each side.
		this.offset = (screenW / 4 - this.bmpW) / 2;// 计算偏移量
		// The distance from one tab slot to the next: with the numbers above, 105 * 2 + 60 = 270,
		// which equals the quarter width when the division is exact.
		this.one = this.offset * 2 + this.bmpW;// 单个水平动画位移
		Matrix matrix = new Matrix();
		// Shifts the cursor into the first slot; the TranslateAnimation offsets in
		// MyOnPageChangeListener are added on top of this base shift.
		matrix.postTranslate(this.offset, 0);
		this.cursor.setImageMatrix(matrix);// 设置动画初始位置

		this.view_pager = (ViewPager) this.findViewById(R.id.owner_act_tab);
		List<View> list = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with a null parent because the pager adapter attaches each page itself.
		this.owner_act_recruitment_layout = inflater.inflate(R.layout.owner_act_recruitment_layout, null);
		this.owner_act_handler_layout = inflater.inflate(R.layout.owner_act_handler_layout, null);
		this.owner_act_complete_layout = inflater.inflate(R.layout.owner_act_complete_layout, null);
		this.owner_act_cancle_layout=inflater.inflate(R.layout.owner_act_cancle_layout, null);
		list.add(this.owner_act_recruitment_layout);
		list.add(this.owner_act_handler_layout);
		list.add(this.owner_act_complete_layout);
		list.add(this.owner_act_cancle_layout);
		// Reset together with setCurrentItem so the page listener's comparison starts from the tab
		// shown red.
		this.currIndex = 0;
		this.view_pager.setAdapter(new TabPagerAdapter(list));
		this.view_pager.setCurrentItem(this.currIndex);
		this.view_pager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Each list view is searched inside its own page view, because the pages are not yet part
		// of the activity's hierarchy when they are inflated.
		act_recruitment_content_view = (PullableListView) owner_act_recruitment_layout.findViewById(R.id.act_recruitment_content_view);
		act_recruitment_list = new ArrayList<Category>();
		act_recruitment_adapter = new CategoryAdapter(this, act_recruitment_list);
		act_recruitment_content_view.setAdapter(act_recruitment_adapter);

		act_handler_content_view = (PullableListView) owner_act_handler_layout.findViewById(R.id.act_handler_content_view);
		act_handler_list = new ArrayList<Category>();
		act_handler_adapter = new CategoryAdapter(this, act_handler_list);
		act_handler_content_view.setAdapter(act_handler_adapter);

		act_complete_content_view = (PullableListView) owner_act_complete_layout.findViewById(R.id.act_complete_content_view);
		act_complete_list = new ArrayList<Category>();
		act_complete_adapter = new CategoryAdapter(this, act_complete_list);
		act_complete_content_view.setAdapter(act_complete_adapter);
		
		act_cancle_content_view=(PullableListView) owner_act_cancle_layout.findViewById(R.id.act_cancle_content_view);
		act_cancle_list = new ArrayList<Category>();
		act_cancle_adapter = new CategoryAdapter(this, act_cancle_list);
		act_cancle_content_view.setAdapter(act_cancle_adapter);

		this.tv_title.setText(R.string.act_create_by_me_txt);
		// Shows the base class's add button with this icon; a tap opens CreateActActivity, and
		// onStart reloads the lists when this screen becomes visible again.
		super.showAddBtn(R.drawable.add);
		super.tv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OwnerActActivity.this, CreateActActivity.class);
				OwnerActActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * Each page's pull-to-refresh layout gets its own listener, and each listener owns one tab's
	 * list, adapter and page counter.
	 */
	public void initListener() {
		((PullToRefreshLayout) this.owner_act_recruitment_layout.findViewById(R.id.refresh_act_recruitment))
				.setOnRefreshListener(new MyRecuitmentListener());
		((PullToRefreshLayout) this.owner_act_handler_layout.findViewById(R.id.refresh_act_handler))
				.setOnRefreshListener(new MyActHandlerListener());
		((PullToRefreshLayout) this.owner_act_complete_layout.findViewById(R.id.refresh_act_complete))
		.setOnRefreshListener(new MyActCompleteListener());
		((PullToRefreshLayout) this.owner_act_cancle_layout.findViewById(R.id.refresh_act_cancle))
		.setOnRefreshListener(new MyActCancleListener());
	}

	/**
	 * 网络数据
	 */
	private void initNetData() {
		// All four lists are emptied, and their adapters told, before reloading, so repeated loads
		// do not stack duplicate categories and a tab whose reply has no rows shows none.
		this.act_recruitment_list.clear();
		this.act_cancle_list.clear();
		this.act_complete_list.clear();
		this.act_handler_list.clear();
		this.act_recruitment_adapter.notifyDataSetChanged();
		this.act_cancle_adapter.notifyDataSetChanged();
		this.act_complete_adapter.notifyDataSetChanged();
		this.act_handler_adapter.notifyDataSetChanged();
		// The four requests run asynchronously, so their replies can arrive in any order; each
		// callback touches only its own tab's list and counter.
		this.setNetRecuitment();
		this.setNetHandler();
		this.setNetCompelete();
		this.setNetCancle();
	}

	@Override
	protected void onStart() {
		// Runs on every start, including a return from CreateActActivity, so a newly created
		// activity appears without a manual refresh.
		this.initNetData();
		super.onStart();
	}

	/**
	 * Last page loaded for the recruiting tab. The initial load sets it to 1, and each pull raises
	 * it before sending and lowers it again on an empty or failed reply.
	 */
	private int currentRecruitmentPage;// 当前页码

	private void setNetRecuitment() {
		RequestParams params = new RequestParams();
		// Every request on this screen filters by the volunteer id read from CacheHelper under
		// "id".
		params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
		params.add("type", "recruiting");
		// The first load sends a page size and page number of "0". Later pulls send the adapter's
		// row count and the next page number.
		params.add("page_size", "0");
		params.add("page_num", "0");
		GlobalApplication.sendPost("/api.php/get_create_act", params, new MyAsyncHttpResponseHandler() {

			@Override
			public void callSuccess(byte[] response) {
				ArrayList<Act> actAllList = getActAllList(response);
				if (actAllList != null && actAllList.size() > 0) {
					// The counter is set only when rows arrived, so a tab that loaded nothing
					// keeps its previous count.
					currentRecruitmentPage = 1;
					// The whole reply becomes one Category with an empty title; initNetData has
					// just emptied the list, so this tab normally holds only this single Category.
					Category category = new Category("");
					category.addAllItem(actAllList);
					act_recruitment_list.add(category);
					act_recruitment_adapter.updata(act_recruitment_list);
					act_recruitment_adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void callFailure() {
				// Failure only shows a toast; the list stays as cleared and the page counter is
				// not changed.
				Toast.makeText(application, "获取招募中的数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Page counter for the in-progress ("activing") tab, updated by the same rules as
	 * currentRecruitmentPage.
	 */
	private int currentHandlerPage;// 当前页码

	private void setNetHandler() {
		RequestParams params = new RequestParams();
		params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
		params.add("type", "activing");
		params.add("page_size", "0");
		params.add("page_num", "0");
		GlobalApplication.sendPost("/api.php/get_create_act", params, new MyAsyncHttpResponseHandler() {

			@Override
			public void callSuccess(byte[] response) {
				ArrayList<Act> actAllList = getActAllList(response);
				if (actAllList != null && actAllList.size() > 0) {
					currentHandlerPage = 1;
					Category category = new Category("");
					category.addAllItem(actAllList);
					act_handler_list.add(category);
					act_handler_adapter.updata(act_handler_list);
					act_handler_adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void callFailure() {
				Toast.makeText(application, "获取进行中的活动数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Page counter for the completed tab, following the same rules.
	 */
	private int currentCompletePage;// 当前页码

	private void setNetCompelete() {
		RequestParams params = new RequestParams();
		params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
		params.add("type", "completed");
		params.add("page_size", "0");
		params.add("page_num", "0");
		GlobalApplication.sendPost("/api.php/get_create_act", params, new MyAsyncHttpResponseHandler() {
			
			@Override
			public void callSuccess(byte[] response) {
				ArrayList<Act> actAllList = getActAllList(response);
				if (actAllList != null && actAllList.size() > 0) {
					currentCompletePage = 1;
					Category category = new Category("");
					category.addAllItem(actAllList);
					act_complete_list.add(category);
					act_complete_adapter.updata(act_complete_list);
					act_complete_adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void callFailure() {
				Toast.makeText(application, "获取已完成的活动失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Page counter for the cancelled tab, following the same rules.
	 */
	private int currentCanclePage;// 当前页码

	private void setNetCancle() {
		RequestParams params = new RequestParams();
		params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
		// Unlike the other three initial loads, this request sends no page_size or page_num
		// parameters.
		params.add("type", "canceled");
		GlobalApplication.sendPost("/api.php/get_create_act", params, new MyAsyncHttpResponseHandler() {
			
			@Override
			public void callSuccess(byte[] response) {
				// Here the counter is set to 1 before the rows are checked, so it becomes 1 even
				// when the reply is empty.
				currentCanclePage=1;
				ArrayList<Act> actAllList = getActAllList(response);
				if (actAllList != null && actAllList.size() > 0) {
					Category category = new Category("");
					category.addAllItem(actAllList);
					act_cancle_list.add(category);
					act_cancle_adapter.updata(act_cancle_list);
					act_cancle_adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void callFailure() {
				Toast.makeText(application, "获取已经取消的活动失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Handles pull-down and pull-up on the recruiting tab. Both actions send the same request and
	 * differ only in which finish method reports the outcome to the layout.
	 */
	public class MyRecuitmentListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			RequestParams params = new RequestParams();
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
			params.add("type", "recruiting");
			// page_size is the number of rows the list holds (its title row and activities).
			params.add("page_size", String.valueOf(act_recruitment_adapter.getCount()));
			// Pre-increment: with the counter at 1, this sends page_num 2 and leaves the counter
			// at 2 while the request is in flight.
			params.add("page_num", String.valueOf(++currentRecruitmentPage));
			GlobalApplication.sendPost("/api.php/get_create_act", params, new MyAsyncHttpResponseHandler() {

				@Override
				public void callSuccess(byte[] response) {
					ArrayList<Act> actAllList = getActAllList(response);
					if (actAllList != null && actAllList.size() > 0) {
						// The returned page replaces the list's contents rather than being
						// appended, so the tab shows only the most recent page's rows.
						act_recruitment_list.clear();
						Category category = new Category("");
						category.addAllItem(actAllList);
						act_recruitment_list.add(category);
						act_recruitment_adapter.updata(act_recruitment_list);
						act_recruitment_adapter.notifyDataSetChanged();
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					} else {
						// Rolls the counter back so the next pull asks for the same page again; in
						// the example it goes from 2 back to 1. NO_MORE tells the layout nothing
						// new arrived.
						currentRecruitmentPage--;
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.NO_MORE);
					}
				}

				@Override
				public void callFailure() {
					// Same rollback on a network failure, reported to the layout as FAIL.
					currentRecruitmentPage--;
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					Toast.makeText(application, "获取招募中的数据失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			RequestParams params = new RequestParams();
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
			params.add("type", "recruiting");
			params.add("page_size", String.valueOf(act_recruitment_adapter.getCount()));
			params.add("page_num", String.valueOf(++currentRecruitmentPage));
			GlobalApplication.sendPost("/api.php/get_create_act", params, new MyAsyncHttpResponseHandler() {

				@Override
				public void callSuccess(byte[] response) {
					ArrayList<Act> actAllList = getActAllList(response);
					if (actAllList != null && actAllList.size() > 0) {
						act_recruitment_list.clear();
						Category category = new Category("");
						category.addAllItem(actAllList);
						act_recruitment_list.add(category);
						act_recruitment_adapter.updata(act_recruitment_list);
						act_recruitment_adapter.notifyDataSetChanged();
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else {
						currentRecruitmentPage--;
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
					}
				}

				@Override
				public void callFailure() {
					currentRecruitmentPage--;
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					Toast.makeText(application, "获取招募中的数据失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * Converts a raw reply into Act objects. It returns an empty list, never null, unless the
	 * "result" field is "1" and the rows parse to a non-empty list.
	 */
	private ArrayList<Act> getActAllList(byte[] response) {
		ArrayList<Act> actAllList = new ArrayList<Act>();
		// Reads the "result" field from the reply decoded with the platform's default charset.
		String result = GsonParser.getJsonValue(new String(response), "result");
		// Parses the reply's rows into ActBean objects, using the passed instance as the target
		// type.
		ArrayList<ActBean> actBeanlist = GsonParser.parseRows2ObjList(response, new ActBean());
		if ("1".equals(result) && actBeanlist != null && actBeanlist.size() > 0) {
			for (ActBean bean : actBeanlist) {
				Act act = new Act();
				act.setThumbPath(bean.getAct_pic());
				act.setTitle(bean.getAct_title());
				// Both the content and act_desc fields get the same description, and place and
				// actPlace below also get the same value.
				act.setContent(bean.getAct_desc());
				act.setAct_desc(bean.getAct_desc());
				// The bean's numeric fields are strings. Integer.parseInt throws
				// NumberFormatException on a null, empty or non-numeric value here, and for id,
				// process status and status below, which ends the callback before any row is
				// shown.
				act.setNum(Integer.parseInt(bean.getAct_max_num()));
				act.setPlace(bean.getAct_place());
				act.setActPlace(bean.getAct_place());
				act.setTimeFrom(bean.getAct_time_from());
				act.setTimeTo(bean.getAct_time_to());
				act.setAct_charger_id(bean.getAct_charger_id());
				act.setId(Integer.parseInt(bean.getId()));
				act.setActStats(Integer.parseInt(bean.getAct_process_status()));
				act.setStats(Integer.parseInt(bean.getStatus()));
				act.setJoined_num(bean.getAct_joined_num());
				act.setAct_lat(bean.getAct_lat());
				act.setAct_lng(bean.getAct_lng());
				// Logs each converted Act through StaLog.
				StaLog.i(act.toString());
				// When the cached "is_logined" value is not "1", the user's own status on the
				// activity is forced to 0; otherwise that field keeps whatever Act holds by
				// default.
				if (!"1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
					act.setUserActStats(0);
				}
				actAllList.add(act);
			}
		}
		return actAllList;
	}

	/**
	 * Pull handling for the in-progress tab, identical in flow to MyRecuitmentListener but using
	 * type "activing" and currentHandlerPage.
	 */
	public class MyActHandlerListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			RequestParams params = new RequestParams();
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
			params.add("type", "activing");
			params.add("page_size", String.valueOf(act_handler_adapter.getCount()));
			// Advances the in-progress counter before the request; the callbacks below undo this
			// when the reply is empty or fails.
			params.add("page_num", String.valueOf(++currentHandlerPage));
			GlobalApplication.sendPost("/api.php/get_create_act", params, new MyAsyncHttpResponseHandler() {

				@Override
				public void callSuccess(byte[] response) {
					ArrayList<Act> actAllList = getActAllList(response);
					if (actAllList != null && actAllList.size() > 0) {
						act_handler_list.clear();
						Category category = new Category("");
						category.addAllItem(actAllList);
						act_handler_list.add(category);
						act_handler_adapter.updata(act_handler_list);
						act_handler_adapter.notifyDataSetChanged();
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					} else {
						currentHandlerPage--;
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.NO_MORE);
					}
				}

				@Override
				public void callFailure() {
					currentHandlerPage--;
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					Toast.makeText(application, "获取进行中的活动数据失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			RequestParams params = new RequestParams();
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
			params.add("type", "activing");
			params.add("page_size", String.valueOf(act_handler_adapter.getCount()));
			params.add("page_num", String.valueOf(++currentHandlerPage));
			GlobalApplication.sendPost("/api.php/get_create_act", params, new MyAsyncHttpResponseHandler() {

				@Override
				public void callSuccess(byte[] response) {
					ArrayList<Act> actAllList = getActAllList(response);
					if (actAllList != null && actAllList.size() > 0) {
						act_handler_list.clear();
						Category category = new Category("");
						category.addAllItem(actAllList);
						act_handler_list.add(category);
						act_handler_adapter.updata(act_handler_list);
						act_handler_adapter.notifyDataSetChanged();
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else {
						currentHandlerPage--;
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
					}
				}

				@Override
				public void callFailure() {
					currentHandlerPage--;
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					Toast.makeText(application, "获取进行中的活动数据失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}
	/**
	 * Pull handling for the completed tab with type "completed" and currentCompletePage. Its
	 * failure toasts reuse the recruiting tab's message text.
	 */
	public class MyActCompleteListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			RequestParams params = new RequestParams();
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
			params.add("type", "completed");
			params.add("page_size", String.valueOf(act_complete_adapter.getCount()));
			// Advanced before sending, then rolled back on an empty or failed reply, as on the
			// other tabs.
			params.add("page_num", String.valueOf(++currentCompletePage));
			GlobalApplication.sendPost("/api.php/get_create_act", params, new MyAsyncHttpResponseHandler() {

				@Override
				public void callSuccess(byte[] response) {
					ArrayList<Act> actAllList = getActAllList(response);
					if (actAllList != null && actAllList.size() > 0) {
						act_complete_list.clear();
						Category category = new Category("");
						category.addAllItem(actAllList);
						act_complete_list.add(category);
						act_complete_adapter.updata(act_complete_list);
						act_complete_adapter.notifyDataSetChanged();
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					} else {
						currentCompletePage--;
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.NO_MORE);
					}
				}

				@Override
				public void callFailure() {
					currentCompletePage--;
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					Toast.makeText(application, "获取招募中的数据失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			RequestParams params = new RequestParams();
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
			params.add("type", "completed");
			params.add("page_size", String.valueOf(act_complete_adapter.getCount()));
			params.add("page_num", String.valueOf(++currentCompletePage));
			GlobalApplication.sendPost("/api.php/get_create_act", params, new MyAsyncHttpResponseHandler() {

				@Override
				public void callSuccess(byte[] response) {
					ArrayList<Act> actAllList = getActAllList(response);
					if (actAllList != null && actAllList.size() > 0) {
						act_complete_list.clear();
						Category category = new Category("");
						category.addAllItem(actAllList);
						act_complete_list.add(category);
						act_complete_adapter.updata(act_complete_list);
						act_complete_adapter.notifyDataSetChanged();
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else {
						currentCompletePage--;
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
					}
				}

				@Override
				public void callFailure() {
					currentCompletePage--;
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					Toast.makeText(application, "获取招募中的数据失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}
	/**
	 * Pull handling for the cancelled tab with type "canceled" and currentCanclePage. Unlike this
	 * tab's initial load, these pulls do send page_size and page_num.
	 */
	public class MyActCancleListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			RequestParams params = new RequestParams();
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
			params.add("type", "canceled");
			params.add("page_size", String.valueOf(act_cancle_adapter.getCount()));
			// With the counter forced to 1 by the initial load, the first pull sends page_num 2.
			params.add("page_num", String.valueOf(++currentCanclePage));
			GlobalApplication.sendPost("/api.php/get_create_act", params, new MyAsyncHttpResponseHandler() {

				@Override
				public void callSuccess(byte[] response) {
					ArrayList<Act> actAllList = getActAllList(response);
					if (actAllList != null && actAllList.size() > 0) {
						act_cancle_list.clear();
						Category category = new Category("");
						category.addAllItem(actAllList);
						act_cancle_list.add(category);
						act_cancle_adapter.updata(act_cancle_list);
						act_cancle_adapter.notifyDataSetChanged();
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					} else {
						currentCanclePage--;
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.NO_MORE);
					}
				}

				@Override
				public void callFailure() {
					currentCanclePage--;
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					Toast.makeText(application, "获取招募中的数据失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			RequestParams params = new RequestParams();
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
			params.add("type", "canceled");
			params.add("page_size", String.valueOf(act_cancle_adapter.getCount()));
			params.add("page_num", String.valueOf(++currentCanclePage));
			GlobalApplication.sendPost("/api.php/get_create_act", params, new MyAsyncHttpResponseHandler() {

				@Override
				public void callSuccess(byte[] response) {
					ArrayList<Act> actAllList = getActAllList(response);
					if (actAllList != null && actAllList.size() > 0) {
						act_cancle_list.clear();
						Category category = new Category("");
						category.addAllItem(actAllList);
						act_cancle_list.add(category);
						act_cancle_adapter.updata(act_cancle_list);
						act_cancle_adapter.notifyDataSetChanged();
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else {
						currentCanclePage--;
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
					}
				}

				@Override
				public void callFailure() {
					currentCanclePage--;
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					Toast.makeText(application, "获取招募中的数据失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}
	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * The pager page this tab title selects, fixed at construction to the title's position in
		 * tab_id.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			this.index = i;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; the title colours are updated by
			// MyOnPageChangeListener.onPageSelected when the page changes.
			view_pager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Start and end x of the most recent cursor animation, in pixels relative to the matrix
		 * base offset.
		 */
		private float from;
		private float to;
		private Animation animation;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Runs only while the pager is between two pages; at a resting position positionOffset
			// is 0 and no new animation starts.
			if (positionOffset > 0) {
				// from and to work out to the same value, one * (position + positionOffset), so
				// each call jumps the cursor to the finger's spot instead of sliding it. Example:
				// one 270, position 1, offset 0.5 gives from = 270 + 135 = 405 and to = 540 - 135
				// = 405.
				from = one * position + one * positionOffset;
				to = (position + 1) * one - (one * (1 - positionOffset));
				animation = new TranslateAnimation(from, to, 0, 0);
				// fillAfter keeps the cursor at the animation's end point after it finishes;
				// without it the cursor would snap back to the matrix base position.
				animation.setFillAfter(true);
				animation.setDuration(500);
				cursor.startAnimation(animation);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Skips the recolour when the same page is selected again. Otherwise it turns every
			// title black and the new one red, and it records the new index.
			if (position != currIndex) {
				currIndex = position;
				for (int i = 0; i < tabs.length; i++) {
					tabs[i].setTextColor(OwnerActActivity.this.black);
				}
				tabs[position].setTextColor(OwnerActActivity.this.red);
			}
		}
	};


}
