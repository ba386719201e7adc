/*
 * Shows two swipeable tabs: the organizations of the current region and that region's leaders,
 * each as a pull-to-refresh list. initView builds the tab titles, the sliding cursor, the
 * ViewPager pages, the progress bars and the two list adapters. initListener and initData both use
 * views and lists created there, so initView has to run before them. Every request goes through
 * GlobalApplication.sendPost with region_id, page_num and page_size, and each success callback
 * rebuilds its backing list and notifies that list's adapter. Two page counters are bumped before
 * each pull request, restored on failure or an empty Total, and otherwise recomputed from the list
 * size in pages of four.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.bratato.bean.Org;
import com.bratato.bean.OrgBean;
import com.bratato.bean.RegionLeaderBean;
import com.bratato.pulltorefresh.layout.PullToRefreshLayout;
import com.bratato.pulltorefresh.pullableview.PullableListView;
import com.bratato.volunteer.adapter.OrgAllAdapter;
import com.bratato.volunteer.adapter.OrgLeaderAdapter;
import com.bratato.volunteer.adapter.TabPagerAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class OrganizationFragment extends BaseFragment {
	// 公益组织所有组织信息
	private ArrayList<Org> orgAllList;
	// 两个选项卡页面
	private View org_all, org_leader;
	/**
	 * First page's list. orgAllAdapter backs its rows with orgAllList, and a click position
	 * indexes straight into that list.
	 */
	private PullableListView org_all_content_view;
	// 网格员绑定的那个listview
	private PullableListView org_leader_content_view;
	/**
	 * Holds the orgAllList instance created in initPageList. The organization callbacks clear and
	 * refill that same instance, so the adapter never needs to be given a new list.
	 */
	private OrgAllAdapter orgAllAdapter;
	// 组织的网格员数据适配器
	private OrgLeaderAdapter orgLeaderAdapter;
	/**
	 * Both bars sit inside the inflated page layouts. Only the first-load callbacks in initNetData
	 * hide them, on success and on failure alike.
	 */
	private ProgressBar pb_load_org_all;
	private ProgressBar pb_load_org_leader;
	/**
	 * Package-private. Set in initViewPager and read by MyOnClickListener to switch pages.
	 */
	ViewPager viewPager = null;
	/** 滚动条图片 */
	private ImageView cursor;
	/** 选项卡标题 */
	private TextView tabs[] = new TextView[2];

	/** 动画图片偏移量 */
	private int offset = 0;
	/**
	 * Index of the selected page. It is reset to 0 in initViewPager and updated by onPageSelected.
	 */
	private int currIndex = 0;
	/** 位图宽度 */
	private int bmpW;
	/**
	 * Distance the cursor moves for one tab, computed in initTab as 2*offset+bmpW.
	 */
	private int one;
	/**
	 * Resolved colour values, not resource ids. The tab listeners use them, so initTab must load
	 * them first.
	 */
	private int red;
	private int black;

	/**
	 * Scratch holders written on every row while the organization refresh and load-more handlers
	 * run. Afterwards they hold the last parsed row's values, and each Org still gets its own
	 * copy.
	 */
	private String org_desc;
	private String org_member_count;
	private String org_name;

	// 网格员数据
	private ArrayList<RegionLeaderBean> regionLeaderBeanList;

	/**
	 * The other two constructors chain here, so layout_id and the 5 second default are set before
	 * delayTime or mainActivity is overridden.
	 */
	public OrganizationFragment() {
		layout_id = R.layout.org_layout;
		delayTime = 5 * 1000;
	}

	/**
	 * Keeps the default layout and replaces only the delay.
	 */
	public OrganizationFragment(int delayTime) {
		this();
		this.delayTime = delayTime;
	}

	/**
	 * Keeps the defaults and stores the given activity in the inherited mainActivity field.
	 */
	public OrganizationFragment(MainActivity outFragment) {
		this();
		this.mainActivity = outFragment;
	}

	@Override
	public void initView() {
		// Order matters here. initViewPager inflates org_all and org_leader, which initProgressBar
		// and initPageList look up views in.
		initTab();
		initViewPager();
		// 初始化进度条
		initProgressBar();
		// 初始化页面具体信息
		initPageList();
	}

	/**
	 * Finds both tab titles and gives each a click listener carrying its page index. All titles
	 * are coloured black and then the first is turned red to match page 0, after which the cursor
	 * geometry is computed.
	 */
	private void initTab() {
		int tab_id[] = { R.id.org_all_tab, R.id.org_leader_tab };
		red = getResources().getColor(R.color.red);
		black = getResources().getColor(R.color.black);
		for (int i = 0; i < tab_id.length; i++) {
			tabs[i] = (TextView) rootView.findViewById(tab_id[i]);
			tabs[i].setOnClickListener(new MyOnClickListener(i));
			tabs[i].setTextColor(black);
		}
		tabs[0].setTextColor(red);
		cursor = (ImageView) rootView.findViewById(R.id.cursor);
		
		// Only the width of the decoded highlight bitmap is kept. It sizes the cursor offset and
		// step.
		bmpW=BitmapFactory.decodeResource(getResources(), R.drawable.hover_on).getWidth();
		

		DisplayMetrics dm = new DisplayMetrics();

		// The screen width in pixels comes from the default display's metrics.
		_this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		
		// Centres the cursor under a half-screen tab. For example, a screen width of 1080 and a
		// bmpW of 200 give (540-200)/2 = 170.
		offset = (screenW/2-bmpW)/2;
	
		
		// With those numbers one = 2*170+200 = 540, exactly half the screen, so going from tab 0
		// to tab 1 shifts the cursor by 540 pixels.
		one=(2*offset+bmpW);
		Matrix matrix = new Matrix();
		// The image matrix places the cursor at offset before any animation runs. The
		// TranslateAnimations in onPageScrolled are measured from this position.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置

	}

	/**
	 * Must run after initViewPager, because both bars are looked up in the inflated page views,
	 * not in rootView.
	 */
	private void initProgressBar() {
		pb_load_org_all = (ProgressBar) org_all
				.findViewById(R.id.pb_load_org_all);
		pb_load_org_leader = (ProgressBar) org_leader
				.findViewById(R.id.pb_load_org_leader);
	}

	/**
	 * Inflates the two page layouts without a parent and hands them to TabPagerAdapter in order.
	 * Index 0 is the organization page and index 1 the leader page, matching the tab_id order in
	 * initTab.
	 */
	private void initViewPager() {
		viewPager = (ViewPager) rootView.findViewById(R.id.org_tab);
		List<View> list = new ArrayList<View>();
		org_all = inflater.inflate(R.layout.org_all_layout, null);
		org_leader = inflater.inflate(R.layout.org_leader_layout, null);
		list.add(org_all);
		list.add(org_leader);
		TabPagerAdapter adapter = new TabPagerAdapter(list);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		currIndex = 0;
		viewPager.setCurrentItem(currIndex);

	}

	/**
	 * Creates both empty backing lists and binds them to their adapters. initNetData and the pull
	 * handlers fill them later.
	 */
	private void initPageList() {
		// 公益组织所有组织信息
		orgAllList = new ArrayList<Org>();
		org_all_content_view = (PullableListView) org_all
				.findViewById(R.id.org_all_content_view);

		orgAllAdapter = new OrgAllAdapter(_this, orgAllList);
		org_all_content_view.setAdapter(orgAllAdapter);

		// 网格员信息
		regionLeaderBeanList = new ArrayList<RegionLeaderBean>();
		org_leader_content_view = (PullableListView) org_leader
				.findViewById(R.id.org_leader_content_view);
		// 组织的网格员数据适配器
		orgLeaderAdapter = new OrgLeaderAdapter(_this, regionLeaderBeanList);
		org_leader_content_view.setAdapter(orgLeaderAdapter);
	}

	/**
	 * Both PullToRefreshLayout views are looked up inside org_all and org_leader, so those pages
	 * must already be inflated.
	 */
	@Override
	public void initListener() {

		((PullToRefreshLayout) org_all.findViewById(R.id.refresh_org_all))
				.setOnRefreshListener(new MyRefreshOrgListener());
		((PullToRefreshLayout) org_leader.findViewById(R.id.refresh_org_leader))
				.setOnRefreshListener(new MyRefreshLeaderListener());

		org_all_content_view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								OrgGroupInfoActivity.class);
						// The int id is turned into a String extra with + "". The other fields are
						// passed as their getters return them.
						intent.putExtra("org_id", orgAllList.get(position).id
								+ "");
						intent.putExtra("org_desc", orgAllList.get(position)
								.getContent());
						intent.putExtra("org_name", orgAllList.get(position)
								.getTitle());
						intent.putExtra("org_member_count", orgAllList.get(position)
								.getNum());
						intent.putExtra("org_icon", orgAllList.get(position)
								.getIcon());
						intent.putExtra("org_thumb_path", orgAllList
								.get(position).getThumbPath());
						intent.putExtra("org_create_time", orgAllList
								.get(position).getCreate_time());

						getActivity().startActivity(intent);
					}
        });

	}

	@Override
	public void initData() {
		initNetData();

	}

	/**
	 * Sends the two first-page requests independently. Each callback touches only its own list,
	 * adapter, counter and progress bar.
	 */
	private void initNetData() {
		/************************** 组织数据加载 ******************************/
		RequestParams rp0 = new RequestParams();
		rp0.add("region_id", GlobalApplication.region_id);
		rp0.add("page_num", "1");
		rp0.add("page_size", "0");

		GlobalApplication.sendPost(
				"/api.php/get_all_org", rp0,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {

						// An empty or unparsable result keeps whatever orgAllList held and leaves
						// the counter alone. The progress bar is hidden and the adapter notified
						// either way.
						ArrayList<OrgBean> tempList = GsonParser
								.parseRows2ObjList(response, new OrgBean());
						StaLog.i(new String(response));
						// 成功之后就将原来数据清空
						if (tempList != null && tempList.size() > 0) {
							orgAllList.clear();
							// On a non-empty first load the counter goes from 0 to 1, so the first
							// pull request sends page_num 2.
							current_Page_num_org++;

							for (int i = 0; i < tempList.size(); i++) {
								OrgBean orgBean = tempList.get(i);
								Org org = new Org();
								// Integer.parseInt throws if the id is null or not numeric.
								org.setId(Integer.parseInt(orgBean.getId()));
								org.setNum(Integer.parseInt(orgBean.getOrg_volunteer_count()));
								org.setLeader(orgBean.getOrg_charger_name());
								// 这个是小图片的路径 固定路径
								org.setThumbPath(orgBean.getOrg_thumb());
								// 这个是大图的路径 固定路径
								org.setIcon(orgBean.getOrg_icon());

								org.setContent(orgBean.getOrg_desc());
								// 时间没有转化可能会报错
								org.setCreate_time(orgBean
										.getOrg_establish_time());
								org.setTitle(orgBean.getOrg_name());

								orgAllList.add(org);
							}
						}
						pb_load_org_all.setVisibility(View.INVISIBLE);
						orgAllAdapter.notifyDataSetChanged();
					}

					@Override
					public void callFailure() {
						// On failure the list stays empty and only the progress bar is hidden.
						Toast.makeText(application, "组织获取数据失败",
								Toast.LENGTH_SHORT).show();
						pb_load_org_all.setVisibility(View.INVISIBLE);

					}
				});

		/************************** 组织网格员数据加载 ****************************/

		RequestParams rp1 = new RequestParams();
		rp1.add("region_id", GlobalApplication.region_id);
		rp1.add("page_num", "1");
		rp1.add("page_size", "0");
		GlobalApplication.sendPost(
				"/api.php/get_region_charger",
				rp1, new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {
						StaLog.i("获取网格员信息成工");
						// A parsed list replaces the field's list. When the result is non-empty,
						// the adapter is pointed at the new list, because it was built around the
						// previous instance.
						ArrayList<RegionLeaderBean> rows = GsonParser
								.parseRows2ObjList(response,
										new RegionLeaderBean());
						if (rows != null) {
							regionLeaderBeanList = rows;
						}
						if (regionLeaderBeanList != null
								&& regionLeaderBeanList.size() > 0) {
							orgLeaderAdapter
									.setOrgLeaderList(regionLeaderBeanList);
							orgLeaderAdapter.notifyDataSetChanged();
							// As with organizations, the counter advances only when rows came
							// back.
							current_Page_num_leader++;

						}

						pb_load_org_leader.setVisibility(View.INVISIBLE);
					}

					@Override
					public void callFailure() {
						Toast.makeText(application, "组织网格员数据失败",
								Toast.LENGTH_SHORT).show();
						pb_load_org_leader.setVisibility(View.INVISIBLE);

					}
				});

	}
    // 组织列表当前页数
	private int current_Page_num_org = 0;
   // 网格员列表当前页数
	private int current_Page_num_leader=0;

	/**
	 * Sends the organization page's pull-down to refreshOrg and its pull-up to loadOrg. Both share
	 * current_Page_num_org.
	 */
	public class MyRefreshOrgListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			refreshOrg(pullToRefreshLayout);

		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			loadOrg(pullToRefreshLayout);

		}

	}

	/**
	 * Pre-increments the page counter into page_num and sends the current list size as page_size.
	 * The callback either restores the counter or recomputes it from the rebuilt list.
	 */
	private void refreshOrg(
			final PullToRefreshLayout pullToRefreshLayout) {
		RequestParams rp0 = new RequestParams();
		rp0.add("region_id", GlobalApplication.region_id);
		rp0.add("page_num", ++current_Page_num_org + "");
		rp0.add("page_size", orgAllList.size() + "");
		GlobalApplication.sendPost(
				"/api.php/get_all_org", rp0,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {
						// Total is read from the raw response text before any rows are parsed.
						String total = GsonParser.getJsonValue(
								new String(response), "Total");

						// A missing or "0" Total means nothing new came back. The list is left as
						// it was, and refreshFinish(PullToRefreshLayout.NO_MORE) reports the no-more-data state.
						if (total == null || "0".equals(total)) {
							// 完全没有更多数据的时候
							Log.i("ORGrefresh", "没有更多数据");
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.NO_MORE);
							// 同时也要将页数恢复
							--current_Page_num_org;
							return;
						}

						ArrayList<OrgBean> tempList = GsonParser
								.parseRows2ObjList(response, new OrgBean());
						// 成功之后就将原来数据清空
						if (tempList != null && tempList.size() > 0) {
							// The list is cleared only once parsed rows are known to be non-empty,
							// so a non-zero Total with no parsable rows keeps the old rows.
							orgAllList.clear();
							for (int i = 0; i < tempList.size(); i++) {
								OrgBean orgBean = tempList.get(i);
								Org org = new Org();
								org.setId(Integer.parseInt(orgBean.getId()));
								org.setLeader(orgBean.getOrg_charger_name());
								// 这个是小图片的路径 固定路径
								org.setThumbPath(orgBean.getOrg_thumb());
								// 这个是大图的路径 固定路径
								org.setIcon(orgBean.getOrg_icon());
								org_member_count = orgBean
										.getOrg_volunteer_count();
								// Integer.parseInt throws on a null or non-numeric count, and that
								// ends the whole callback before the finish call runs.
								org.setNum(Integer.parseInt(org_member_count));
								org_desc = orgBean.getOrg_desc();
								org.setContent(org_desc);
								//时间没有转化可能会报错
								org.setCreate_time(orgBean
										.getOrg_establish_time());
								org_name = orgBean.getOrg_name();
								org.setTitle(org_name);
								orgAllList.add(org);
							}
						}
						// 按每页4条计算当前页数
						int org_count_page = orgAllList.size() / 4;
						if ((orgAllList.size() % 4) > 0) {
							// 有余数就再加一页
							org_count_page++;
						}
						
						// Overwrites the pre-incremented value, so the next pull sends this count
						// plus one as page_num.
						current_Page_num_org = org_count_page;
						//刷新列表
						orgAllAdapter.notifyDataSetChanged();
						// 注意要放在列表刷新后面
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						StaLog.i("组织当前页数=-------"+current_Page_num_org);
					}

					@Override
					public void callFailure() {
						Log.i("ORGrefresh", "刷新失败");
						// 请求前已加一，失败后要减一
						--current_Page_num_org;
						// The list and adapter are untouched, so the earlier rows stay visible.
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					}
				});

	}

	/**
	 * Uses the same request, Total check and row mapping as refreshOrg, and the list is cleared
	 * and rebuilt from the response in the same way. The finish call is loadmoreFinish instead of
	 * refreshFinish.
	 */
	private void loadOrg(final PullToRefreshLayout pullToRefreshLayout) {
		RequestParams rp0 = new RequestParams();
		rp0.add("region_id", GlobalApplication.region_id);
		rp0.add("page_num", ++current_Page_num_org + "");
		rp0.add("page_size", orgAllList.size() + "");

		GlobalApplication.sendPost(
				"/api.php/get_all_org", rp0,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {
						String total = GsonParser.getJsonValue(
								new String(response), "Total");

						if (total == null || "0".equals(total)) {
							// 完全没有更多数据的时候
							Log.i("ORGrefresh", "没有更多数据");
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
							// 同时也要将页数恢复
							--current_Page_num_org;
							return;
						}

						ArrayList<OrgBean> tempList = GsonParser
								.parseRows2ObjList(response, new OrgBean());
						// 成功之后就将原来数据清空
						if (tempList != null && tempList.size() > 0) {
							orgAllList.clear();
							for (int i = 0; i < tempList.size(); i++) {
								OrgBean orgBean = tempList.get(i);
								Org org = new Org();
								org.setId(Integer.parseInt(orgBean.getId()));
								org.setLeader(orgBean.getOrg_charger_name());
								// 这个是小图片的路径 固定路径
								org.setThumbPath(orgBean.getOrg_thumb());
								// 这个是大图的路径 固定路径
								org.setIcon(orgBean.getOrg_icon());
								org_member_count = orgBean
										.getOrg_volunteer_count();
								org.setNum(Integer.parseInt(org_member_count));
								org_desc = orgBean.getOrg_desc();
								org.setContent(org_desc);
								//时间没有转化可能会报错
								org.setCreate_time(orgBean
										.getOrg_establish_time());
								org_name = orgBean.getOrg_name();
								org.setTitle(org_name);
								orgAllList.add(org);
							}
						}
						// 按每页4条计算当前页数
						int org_count_page = orgAllList.size() / 4;
						if ((orgAllList.size() % 4) > 0) {
							// 有余数就再加一页
							org_count_page++;
						}
						
						current_Page_num_org = org_count_page;
						//刷新列表
						orgAllAdapter.notifyDataSetChanged();
						// 注意要放在列表刷新后面
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						StaLog.i("组织当前页数=-------"+current_Page_num_org);
					}

					@Override
					public void callFailure() {
						Log.i("ORGrefresh", "刷新失败");
						// 请求前已加一，失败后要减一
						--current_Page_num_org;
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
				});

	}

	/**
	 * Sends the leader page's pull-down to refreshLeaderData and its pull-up to loadLeaderData.
	 * Both share current_Page_num_leader.
	 */
	public class MyRefreshLeaderListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			refreshLeaderData(pullToRefreshLayout);

		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			loadLeaderData(pullToRefreshLayout);

		}

	}
   //公益组织网格员数据刷新加载区域
	private void refreshLeaderData(final PullToRefreshLayout pullToRefreshLayout) {
		// 刷新数据
		RequestParams rp1 = new RequestParams();
		// The counter is pre-incremented into page_num and the current leader count goes as
		// page_size. As in refreshOrg, the callback restores or recomputes it.
		rp1.add("region_id", GlobalApplication.region_id);
		rp1.add("page_num", ++current_Page_num_leader + "");
		rp1.add("page_size", regionLeaderBeanList.size() + "");

		GlobalApplication.sendPost(
				"/api.php/get_region_charger",
				rp1, new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {

						String total = GsonParser.getJsonValue(
								new String(response), "Total");

						if (total == null || "0".equals(total)) {
							// 完全没有更多数据的时候
							Log.i("ORGrefresh", "没有更多数据");
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.NO_MORE);
							// 同时也要将页数恢复
							--current_Page_num_leader;
							return;
						}
						//  重新给数据 
						if (regionLeaderBeanList != null) {
							// Unlike the organization handlers, the leader list is emptied before
							// its rows are parsed, so a later parse failure leaves it empty.
							regionLeaderBeanList.clear();
						}
						// rows that do not parse leave the (cleared) list in place
						ArrayList<RegionLeaderBean> rows = GsonParser
								.parseRows2ObjList(response,
										new RegionLeaderBean());
						if (rows != null) {
							regionLeaderBeanList = rows;
						}

						if (regionLeaderBeanList != null
								&& regionLeaderBeanList.size() > 0) {
							orgLeaderAdapter
									.setOrgLeaderList(regionLeaderBeanList);
							orgLeaderAdapter.notifyDataSetChanged();
						}
						// Here refreshFinish is called before the counter is recomputed, while the
						// organization handlers finish last.
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						// Page count is the leader list size rounded up to pages of 4. With 8
						// leaders it is 2, with 5 it is 2.
						int page_count = regionLeaderBeanList.size() / 4;
						if ((regionLeaderBeanList.size() % 4) > 0) {
							page_count++;
						}

						// With 0 leaders left the count is 0, so the next pull sends page_num 1.
						current_Page_num_leader = page_count;
						StaLog.i("当前更新的页数是  " + current_Page_num_leader);
					}

					@Override
					public void callFailure() {
						Log.i("ORGrefresh", "刷新失败");
						// 请求前已加一，失败后要减一
						--current_Page_num_leader;
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					}
				});

	}

	/**
	 * Mirrors refreshLeaderData, except that it reports through loadmoreFinish.
	 */
	private void loadLeaderData(final PullToRefreshLayout pullToRefreshLayout) {
		RequestParams rp1 = new RequestParams();
		rp1.add("region_id", GlobalApplication.region_id);
		rp1.add("page_num", ++current_Page_num_leader + "");
		rp1.add("page_size", regionLeaderBeanList.size() + "");

		GlobalApplication.sendPost(
				"/api.php/get_region_charger",
				rp1, new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {

						String total = GsonParser.getJsonValue(
								new String(response), "Total");

						if (total == null || "0".equals(total)) {
							// 完全没有更多数据的时候
							Log.i("ORGrefresh", "没有更多数据");
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
							// 同时也要将页数恢复
							--current_Page_num_leader;
							return;
						}
						//  重新给数据 
						if (regionLeaderBeanList != null) {
							regionLeaderBeanList.clear();
						}
						// rows that do not parse leave the (cleared) list in place
						ArrayList<RegionLeaderBean> rows = GsonParser
								.parseRows2ObjList(response,
										new RegionLeaderBean());
						if (rows != null) {
							regionLeaderBeanList = rows;
						}
						if (regionLeaderBeanList != null
								&& regionLeaderBeanList.size() > 0) {
							orgLeaderAdapter
									.setOrgLeaderList(regionLeaderBeanList);
							orgLeaderAdapter.notifyDataSetChanged();
						}
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						// The same rounding as the refresh case applies: for example, 9 leaders
						// give 2 with a remainder, so the count is 3.
						int page_count = regionLeaderBeanList.size() / 4;
						if ((regionLeaderBeanList.size() % 4) > 0) {
							// 有余数就再加一页
							page_count++;
						}

						current_Page_num_leader = page_count;
						StaLog.i("当前更新的页数是  " + current_Page_num_leader);
					}

					@Override
					public void callFailure() {
						Log.i("ORGrefresh", "刷新失败");
						// 请求前已加一，失败后要减一
						--current_Page_num_leader;
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
					}
				});

	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index this listener selects, fixed at construction from the loop in initTab.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Only switches the page. Title colours and the cursor follow from the
			// MyOnPageChangeListener callbacks.
			viewPager.setCurrentItem(index);
		}

	}

	/**
	 * Keeps the tab titles and cursor in step with the ViewPager. A selection recolours the
	 * titles, and scrolling animates the cursor.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		private Animation animation;
		/**
		 * Recomputed on every scroll callback and kept as fields only between calls.
		 */
		private float from;
		private float to;

		@Override
		public void onPageSelected(int position) {
			// Every title goes black and then the selected one red, so exactly one tab stays
			// highlighted.
			currIndex = position;
			for (int i = 0; i < tabs.length; i++) {

				tabs[i].setTextColor(black);
			}
			tabs[position].setTextColor(red);

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// A zero offset means the page has settled, so no animation is started.
			if (positionOffset > 0) {
				// For example, with one at 540 and scrolling from page 0 at offset 0.25, from is
				// 135 and to is 540 - 405 = 135. Both equal one*(position+positionOffset), so each
				// callback places the cursor at that fraction of the way across.
				from = one * position + one * positionOffset;
				to = one * (position + 1) - one * (1 - positionOffset);
				animation = new TranslateAnimation(from, to, 0, 0);
				animation.setFillAfter(true);
				// setFillAfter keeps the cursor at the animation's end position instead of jumping
				// back to the matrix position.
				animation.setDuration(500);
				cursor.startAnimation(animation);
			}
		}

	}
	//组织和网格员列表都按一页四条数据计算页数

}
