/*
 * Shows the help threads of one help class and reloads them on each network reply, keeping the
 * list, the adapter and currentPage in step. onStart refetches every time the screen becomes
 * visible. The pull-to-refresh listener sends either gesture to get_help_title with help_id,
 * region_id, page_num and page_size, all built from the current list size. A successful reply
 * replaces helpTitleBeanList with the parsed rows, hands that list to the adapter and recomputes
 * currentPage as the row count divided by four, rounded up. Item taps read the tapped row from
 * that list to open its detail screen, and the title-bar add button opens post creation for this
 * help class.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.bratato.bean.HelpTitleBean;
import com.bratato.pulltorefresh.layout.PullToRefreshLayout;
import com.bratato.pulltorefresh.pullableview.PullableListView;
import com.bratato.volunteer.adapter.BbsListAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * Lists help threads for one help class, paged four at a time; currentPage counts the four-row
 * pages already shown on this screen.
 */
public class BbsListActivity extends BaseDetailActivity {
	//当前页
	private int currentPage=0;
	/**
	 * Static, so it holds the prefect_num of the row tapped last across all instances, and other
	 * classes can read it without an instance of this activity.
	 */
	public static String prefect_num;
	private PullToRefreshLayout refresh_bbs_list;
	private PullableListView act_member_content_view;
	/**
	 * Each successful fetch replaces this list rather than appending to it. Item taps index into
	 * it by list position, so it must be the same list the adapter was last given, which is why
	 * each success calls setHelpTitleBeanList before notifyDataSetChanged.
	 */
	public ArrayList<HelpTitleBean> helpTitleBeanList = new ArrayList<HelpTitleBean>();
	private BbsListAdapter bbsAdapter;
	/**
	 * Read from the launching intent in initView and sent as help_id in every request, so it is
	 * set before onStart fires the first request.
	 */
	private String helpClassId;
	private String thread_volunteer_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout goes in before super.onCreate. initView and initListener then use tv_title,
		// tv_add and showAddBtn, which are not declared here and so come from BaseDetailActivity.
		setContentView(R.layout.bbs_list_layout);
		
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		
	}
	@Override
	protected void onStart() {
		// Android calls onStart after onCreate and again each time the screen comes back into
		// view, for example from the detail or post creation screen, so the list is refetched
		// every time.
		super.onStart();
		RequestParams params = new RequestParams();
		params.add("help_id",this.helpClassId);
		params.add("region_id", GlobalApplication.region_id);
		// Asks for the last page already shown: with 10 rows currentPage is 3, so page_num is "2";
		// before any load, currentPage 0 falls through to "0".
		if(currentPage>=1){
			params.add("page_num", (currentPage-1)+"");
		}else{
			params.add("page_num", "0");
		}	
		// page_size is the row count minus four, never below zero: 10 rows send "6", three rows
		// send "0".
		if(helpTitleBeanList.size()>=4){
			params.add("page_size", (helpTitleBeanList.size()-4)+"");
		}else{
		params.add("page_size", "0");
		}
		GlobalApplication.sendPost("/api.php/get_help_title", params, new MyAsyncHttpResponseHandler() {
			@Override
			public void callSuccess(byte[] response) {				
					StaLog.i(" helpTitleBeanList  之前的条数onStart--"+helpTitleBeanList.size());
					ArrayList<HelpTitleBean> rows = GsonParser.parseRows2ObjList(response, new HelpTitleBean());
					StaLog.i(" helpTitleBeanList  数据的条数onStart--"+(rows == null ? 0 : rows.size()));
						// an empty reply empties the list too: none are left, so none are shown
						if (rows != null) {
							helpTitleBeanList = rows;
							bbsAdapter.setHelpTitleBeanList(helpTitleBeanList);
							bbsAdapter.notifyDataSetChanged();
							// currentPage becomes the row count divided by four, rounded up: 8
							// rows give 2, 9 rows give 3, 0 rows give 0.
							if (helpTitleBeanList.size() % 4 == 0) {
								currentPage = helpTitleBeanList.size() / 4;
							} else {
								currentPage = helpTitleBeanList.size() / 4 + 1;
							}
						} else {
							currentPage = 0;
						}
					}
			@Override
			public void callFailure() {
			}
					
					
			});
		}
	private void initView() {
		//获取上一个页面intent发送的数据		
		helpClassId = getIntent().getStringExtra("helpClassId");
		
		tv_title.setText("帮帮团");
		act_member_content_view = (PullableListView) findViewById(R.id.bbs_list_content_view);
		refresh_bbs_list = (PullToRefreshLayout) findViewById(R.id.refresh_bbs_list);
		// The adapter starts with the field's initial empty list; later fetches pass their
		// replacement lists through setHelpTitleBeanList.
		bbsAdapter = new BbsListAdapter(this,helpTitleBeanList);
		act_member_content_view.setAdapter(bbsAdapter);
		//标题栏的按钮添加帖子
		showAddBtn(R.drawable.add_help);
		
		
	}
	/**
	 * Loads from the start: page_num and page_size are both "0", the same values onStart sends
	 * when nothing is shown yet.
	 */
	private void initNetData(){
		RequestParams params = new RequestParams();
		//获取帮帮团帖子数据 help_id、region_id、page_num、page_size
		params.add("help_id",this.helpClassId);
		params.add("region_id", GlobalApplication.region_id);	
		params.add("page_num", "0");	
		//开始加载的时候的条目数
		params.add("page_size", "0");
		
		GlobalApplication.sendPost("/api.php/get_help_title", params, new MyAsyncHttpResponseHandler() {
			private boolean isRefreshPlus;
			
			@Override
			public void callSuccess(byte[] response) {	
				// Total is read as text from the raw reply; "0" leaves the list, the adapter and
				// currentPage unchanged.
				String rows = GsonParser.getJsonValue(new String(response), "Total");
				if("0".equals(rows)){
				
				}else{
					helpTitleBeanList.clear();
					helpTitleBeanList = GsonParser.parseRows2ObjList(response, new HelpTitleBean());
					   if (helpTitleBeanList != null && helpTitleBeanList.size()>0) {
							bbsAdapter.setHelpTitleBeanList(helpTitleBeanList);
							bbsAdapter.notifyDataSetChanged();
							if (helpTitleBeanList.size() % 4 == 0) {
								currentPage = helpTitleBeanList.size() / 4;
							} else {
								currentPage = helpTitleBeanList.size() / 4 + 1;
							}
					} else if(helpTitleBeanList==null) {
						helpTitleBeanList = new ArrayList<HelpTitleBean>();
						bbsAdapter.notifyDataSetChanged();
						currentPage=0;
					}
				}
			}
			@Override
			public void callFailure() {
				if (isRefreshPlus){
					--currentPage;
				}
			}
			
		});
	}
	private void initListener() {
		// 下拉刷新 上拉加载的监听
		refresh_bbs_list.setOnRefreshListener(new MyRefreshListener());
		//点击进入详情页面
		act_member_content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every extra comes from the tapped row, so this relies on the adapter showing
				// this same list, with position inside its range.
				String helpTitleId = helpTitleBeanList.get(position).getId();
				String helpTitlePic = helpTitleBeanList.get(position).getThread_pic();
				String portrait = helpTitleBeanList.get(position).getVolunteer_icon();
				String user_name = helpTitleBeanList.get(position).getVolunteer_nick_name();
				String create_time = helpTitleBeanList.get(position).getThread_create_time();
				String comment_num = helpTitleBeanList.get(position).getThread_comment_num();
				// thread_volunteer_id and prefect_num are kept in fields as well as sent, so they
				// outlive the tap.
				thread_volunteer_id = helpTitleBeanList.get(position).getThread_volunteer_id();
				prefect_num = helpTitleBeanList.get(position).getThread_prefect_num();

				Intent intent = new Intent(application, BbsDetailActivity.class);
				intent.putExtra("helpTitleId",helpTitleId);
				intent.putExtra("helpTitlePic",helpTitlePic);
				intent.putExtra("portrait",portrait);
				intent.putExtra("nick_name", user_name);
				intent.putExtra("create_time", create_time);
				intent.putExtra("comment_num", comment_num);
				intent.putExtra("prefect_num", prefect_num);
				intent.putExtra("thread_volunteer_id",thread_volunteer_id);
				startActivity(intent);
			}
		});
		//添加帖子
		tv_add.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				Log.i("BbsListActivity", "BbsListActivity-------tv_add");
				// Passes helpClassId on so the new post belongs to the same help class; when this
				// screen returns, onStart refetches the list.
				Intent intent = new Intent(BbsListActivity.this, BbsCreateHelpActivity.class);
				intent.putExtra("helpClassId", helpClassId);
				startActivity(intent);
			}
		});
	}

	
		/**
		 * Handles pull-down refresh and pull-up load more with the same page arithmetic, and ends
		 * the gesture through refreshFinish or loadmoreFinish with NO_MORE, SUCCEED or FAIL.
		 */
		public class MyRefreshListener implements PullToRefreshLayout.OnRefreshListener {
			/**
			 * Records whether onLoadMore advanced currentPage, so that callFailure or a Total of
			 * "0" can step it back; isRefreshPlus does the same for onRefresh. Requests from this
			 * listener share these fields, so a second gesture before the first reply overwrites
			 * them.
			 */
			private boolean isLoadMorePlus;
			private boolean isRefreshPlus;
			
			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			
				RequestParams rp = new RequestParams();
				
				rp.add("help_id",helpClassId);
				rp.add("region_id", GlobalApplication.region_id);
				// Only a full last page moves on: with 8 rows, currentPage goes from 2 to 3 and
				// page_num "3" is sent. With 6 rows, a partial page, currentPage 2 is sent
				// unchanged, so that page is fetched again. With an empty list, currentPage is
				// sent as it stands.
				if (helpTitleBeanList.size() % 4 == 0 && helpTitleBeanList.size()>0) {
					isRefreshPlus = true;
					rp.add("page_num", (++currentPage)+"");
				} else{
					isRefreshPlus = false;
					rp.add("page_num", currentPage+"");
				}
				
				// page_size is the current row count, 8 in the example above.
				rp.add("page_size", helpTitleBeanList.size()+"");
			
				GlobalApplication.sendPost("/api.php/get_help_title",rp, new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {
						String rows = GsonParser.getJsonValue(new String(response), "Total");
						// A Total of "0" ends the refresh with NO_MORE and undoes the increment,
						// so currentPage again matches the rows shown.
						if("0".equals(rows)){
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.NO_MORE);
							if(isRefreshPlus){
							--currentPage;
							}
						}else{
							// The reply's rows replace the whole list, and currentPage is
							// recomputed from their count, which overrides the increment made
							// before the request.
							helpTitleBeanList.clear();
							helpTitleBeanList = GsonParser.parseRows2ObjList(response, new HelpTitleBean());
							if (helpTitleBeanList != null && helpTitleBeanList.size()>0) {
								bbsAdapter.setHelpTitleBeanList(helpTitleBeanList);
								bbsAdapter.notifyDataSetChanged();
								if (helpTitleBeanList.size() % 4 == 0) {
									currentPage = helpTitleBeanList.size() / 4;
								} else{
									currentPage = helpTitleBeanList.size() / 4 + 1;
								}
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
							}else if(helpTitleBeanList==null){
								helpTitleBeanList = new ArrayList<HelpTitleBean>();
								bbsAdapter.notifyDataSetChanged();
								currentPage=0;
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
							}
						}

					}
					public void callFailure() {
						// Undoes the increment made before the request and reports FAIL to the
						// layout.
						if (isRefreshPlus) {
							--currentPage;
						}
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					}
				});

			}

			@Override
			public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			
				RequestParams params = new RequestParams();
				params.add("help_id",helpClassId);
				params.add("region_id", GlobalApplication.region_id);
				// Same page arithmetic as onRefresh: 12 rows advance currentPage from 3 to 4,
				// while 10 rows resend 3.
				if (helpTitleBeanList.size() % 4 == 0&& helpTitleBeanList.size()>0) {
					params.add("page_num", (++currentPage)+"");
					isLoadMorePlus=true;
				} else {
					params.add("page_num", currentPage+"");
					isLoadMorePlus=false;
				}
				
				params.add("page_size", helpTitleBeanList.size()+"");

			
				GlobalApplication.sendPost("/api.php/get_help_title",params, new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {
						String rows = GsonParser.getJsonValue(new String(response), "Total");
						if("0".equals(rows)){
							if (isLoadMorePlus) {
								--currentPage;
							}
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
						}else{
							helpTitleBeanList.clear();
							helpTitleBeanList = GsonParser.parseRows2ObjList(response, new HelpTitleBean());
							if (helpTitleBeanList != null && helpTitleBeanList.size()>0) {
								bbsAdapter.setHelpTitleBeanList(helpTitleBeanList);
								bbsAdapter.notifyDataSetChanged();
								if (helpTitleBeanList.size() % 4 == 0) {
									currentPage = helpTitleBeanList.size() / 4;
								} else{
									currentPage = helpTitleBeanList.size() / 4 + 1;
								}
								pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							} else if(helpTitleBeanList==null){
								helpTitleBeanList = new ArrayList<HelpTitleBean>();
								currentPage=0;
								pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
							}
						}
					}
					public void callFailure() {
						if(isLoadMorePlus){
							--currentPage;
						}
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
						// Unlike a failed refresh, a failed load also shows a short toast.
						Toast.makeText(application, "加载失败", Toast.LENGTH_SHORT).show();

					}
				});

			}
		}
}
