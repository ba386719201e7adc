/*
 * Lists news items in a pull-to-refresh list and pages through them with POSTs to
 * /api.php/get_news. onCreate shows an empty list, hooks MyRefreshListener to the refresh layout
 * and requests the first page. Each successful response replaces the adapter's list with the
 * parsed rows rather than appending to it. currentPage and total are shared by all three request
 * callbacks: both pull gestures pre-increment currentPage before sending and step it back when the
 * server reports no rows or the request fails.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.bratato.bean.NewsInfoBean;
import com.bratato.pulltorefresh.layout.PullToRefreshLayout;
import com.bratato.pulltorefresh.pullableview.PullableListView;
import com.bratato.volunteer.adapter.HomeNewsAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class NewsAllActivity extends BaseDetailActivity
{
	private PullableListView pv_news_all_content_view;
	private ArrayList<NewsInfoBean> newsInfoBeanList;
	private HomeNewsAdapter homeNewsAdapter;
	/**
	 * Page number of the last successful load; the first non-empty response sets it to 1, and
	 * after that only the pull handlers move it.
	 */
	private int currentPage;
	/**
	 * Raw Total string from the most recent response; "0" or an absent value means no rows.
	 */
	private String total;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.news_all_layout);
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		initNetData();
	}

	public void initView() {
		tv_title.setText(getString(R.string.news_all_title));
		pv_news_all_content_view = (PullableListView) findViewById(R.id.news_all_content_view);
		// The adapter is built around this empty list so the screen can render before the first
		// response arrives.
		newsInfoBeanList = new ArrayList<NewsInfoBean>();
		homeNewsAdapter = new HomeNewsAdapter(this, newsInfoBeanList);
		pv_news_all_content_view.setAdapter(homeNewsAdapter);
	}

	public void initListener() {
		PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_news_all));
		ptrl.setOnRefreshListener(new MyRefreshListener());
	}
	
	private void initNetData() {
		RequestParams params = new RequestParams();
		params.add("region_id", GlobalApplication.region_id);
		params.add("page_num", "1");
		// The first request sends page_num 1 and page_size 0; later requests send the size of the
		// list currently shown.
		params.add("page_size", "0");
		params.add("type", "more");
		
		GlobalApplication.sendPost("/api.php/get_news", params, new MyAsyncHttpResponseHandler() {

			@Override
			public void callSuccess(byte[] responseBody)
			{
				String responseStr = new String(responseBody);
				total = GsonParser.getJsonValue(responseStr, "Total");
				// Only an exact "0" counts as empty here; a missing Total falls through to
				// parsing, unlike in the pull handlers.
				if("0".equals(total)) {
					Toast.makeText(application, "获取失败", Toast.LENGTH_SHORT).show();
				}
				else {
					// currentPage is still 0 until this line runs, so a pull made before the first
					// response asks for page 0 + 1 = 1.
					currentPage = 1;
					newsInfoBeanList = GsonParser.parseRows2ObjList(responseBody, new NewsInfoBean());
					Log.i("HomeFragment", "获取热门新闻成功newsInfoBeanList " + newsInfoBeanList.size());
					homeNewsAdapter.setNewsInfoBeanList(newsInfoBeanList);
					// The parsed list is a new object, so the adapter is given it and re-set on
					// the list view.
					pv_news_all_content_view.setAdapter(homeNewsAdapter);
				}
			}

			@Override
			public void callFailure()
			{
				Toast.makeText(application, "热门新闻获取失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 分页查询
	 *
	 */
	public class MyRefreshListener implements PullToRefreshLayout.OnRefreshListener
	{
		/**
		 * Sends the next page number with the current list size. After a first load showing 10
		 * rows, currentPage goes from 1 to 2 and the request carries page_num 2 and page_size 10.
		 */
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout)
		{
			// 下拉刷新操作
			RequestParams params = new RequestParams();
			params.add("region_id", GlobalApplication.region_id);			
			params.add("page_num", String.valueOf(++currentPage));
			params.add("page_size", String.valueOf(newsInfoBeanList.size()));
			params.add("type", "more");
			
			/** 获取更多热门新闻 */
			GlobalApplication.sendPost("/api.php/get_news", params, new MyAsyncHttpResponseHandler() {
				@Override
				public void callSuccess(byte[] responseBody)
				{
					String responseStr = new String(responseBody);
					total = GsonParser.getJsonValue(responseStr, "Total");
					StaLog.i("Total =====" + total);
					// A missing or "0" Total ends the refresh with NO_MORE.
					if(total == null || "0".equals(total)) {
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.NO_MORE);
						// Undoes the pre-increment so the next pull asks for the same page again.
						currentPage--;
					}
					else
					{
						if(newsInfoBeanList != null)
						{
							// The old list is emptied, then the field points at the parsed rows,
							// which replace everything shown.
							newsInfoBeanList.clear();
						}
						newsInfoBeanList = GsonParser.parseRows2ObjList(responseBody, new NewsInfoBean());
						homeNewsAdapter.setNewsInfoBeanList(newsInfoBeanList);
						homeNewsAdapter.notifyDataSetChanged();
						// 千万别忘了告诉控件刷新完毕了哦！
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						StaLog.i("下 currentPage  "+ currentPage + newsInfoBeanList.size());
					}
				}

				@Override
				public void callFailure()
				{
					// A failed request also rolls currentPage back, and FAIL ends the refresh
					// state.
					currentPage--;
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
				}
			});
		}

		/**
		 * Follows the same request and rollback rules as onRefresh, but ends the layout's
		 * load-more state instead of its refresh state.
		 */
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
		{	
			// 加载操作
			RequestParams params = new RequestParams();
			params.add("region_id", GlobalApplication.region_id);		
			params.add("page_size", String.valueOf(newsInfoBeanList.size()));
			params.add("page_num", String.valueOf(++currentPage));
			params.add("type", "more");
			/** 到底后获取更多新闻 */
			GlobalApplication.sendPost("/api.php/get_news", params, new MyAsyncHttpResponseHandler() {

				@Override
				public void callSuccess(byte[] responseBody)
				{
					String responseStr = new String(responseBody);
					total = GsonParser.getJsonValue(responseStr, "Total");
					StaLog.i("Total ------" + total);
					if(total == null || "0".equals(total))
					{
						currentPage--;
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
						// On NO_MORE the adapter keeps the list it already shows.
						homeNewsAdapter.setNewsInfoBeanList(newsInfoBeanList);
					}
					else
					{
						if(newsInfoBeanList != null)
						{
							newsInfoBeanList.clear();
						}
						newsInfoBeanList = GsonParser.parseRows2ObjList(responseBody, new NewsInfoBean());
						homeNewsAdapter.setNewsInfoBeanList(newsInfoBeanList);
						homeNewsAdapter.notifyDataSetChanged();
						// 千万别忘了告诉控件加载完毕了哦！
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						StaLog.i("上拉 currentPage  "+ currentPage + newsInfoBeanList.size());
					}
				}

				@Override
				public void callFailure()
				{
					currentPage--;
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			});
		}
	}
}
