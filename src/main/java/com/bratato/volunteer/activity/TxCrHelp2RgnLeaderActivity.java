/*
 * Shows a pull-to-refresh list of region leaders fetched by POST from
 * "/api.php/get_region_charger" for GlobalApplication.region_id, and when a row is tapped puts
 * that leader's name, phone, address and volunteer id into the result intent and finishes.
 * onCreate sets up the list and adapter, wires the listeners, then requests page 0. Pulling down
 * or up goes through MyRefreshLeaderListener to two methods that send the same request and differ
 * only in which finish call they make on the layout. Each one bumps current_Page_num_leader first,
 * replaces the list with the parsed rows, and then either resets the counter to the number of
 * four-row pages or steps it back when there are no rows or the call fails.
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
import com.bratato.bean.RegionLeaderBean;
import com.bratato.pulltorefresh.layout.PullToRefreshLayout;
import com.bratato.pulltorefresh.pullableview.PullableListView;
import com.bratato.volunteer.adapter.OrgLeaderAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class TxCrHelp2RgnLeaderActivity extends BaseDetailActivity{

	private PullToRefreshLayout refresh_layout;
	private PullableListView org_leader_content_view;
	/**
	 * Page counter. It starts at 0 and is pre-incremented for each pull. After rows arrive it is
	 * reset to ceil(rows/4), and it is decremented again on an empty or failed reply.
	 */
	private int current_Page_num_leader;
	/**
	 * Replaced, not appended to, by each parsed reply, so the new list is handed to the adapter
	 * through setOrgLeaderList.
	 */
	private ArrayList<RegionLeaderBean> regionLeaderBeanList;
	private OrgLeaderAdapter orgLeaderAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.create_help2region_leader);
		super.onCreate(savedInstanceState);
		// initView must run first, because the listeners and the first request use the views and
		// the adapter it creates.
		initView();
		initListener();
		initNetData();
	}
	
	private void initView(){
		// tv_title is not declared here, so it comes from BaseDetailActivity.
		tv_title.setText("网格员");
		refresh_layout=(PullToRefreshLayout)findViewById(R.id.refresh_org_leader);
		org_leader_content_view=(PullableListView)findViewById(R.id.org_leader_content_view);
		regionLeaderBeanList=new ArrayList<RegionLeaderBean>();
		orgLeaderAdapter=new OrgLeaderAdapter(getApplicationContext(), regionLeaderBeanList);
		org_leader_content_view.setAdapter(orgLeaderAdapter);
	}
	
	
	private void initListener(){
		refresh_layout.setOnRefreshListener( new MyRefreshLeaderListener() );
		org_leader_content_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's fields go into extras under these four keys, and the result is
				// set before finish so the caller receives it.
				RegionLeaderBean bean=regionLeaderBeanList.get(position);

				Intent intent=new Intent();
				intent.putExtra("charger_real_name", bean.getCharger_real_name());
				intent.putExtra("charger_phone", bean.getCharger_phone());
				intent.putExtra("charger_addr", bean.getCharger_addr());
				intent.putExtra("charger_id", bean.getCharger_volunteer_id());
				setResult(RESULT_CANCELED, intent);
				finish();
				StaLog.i(bean.getCharger_real_name()+"---"+bean.getCharger_phone()+"--"+bean.getCharger_addr());
			}
		});
	}
	
	
	private void initNetData(){
		RequestParams rp1 = new RequestParams();
		rp1.add( "region_id", GlobalApplication.region_id);
		// The first load asks for page "0" and sends no page_size.
		rp1.add( "page_num", "0" );
		GlobalApplication.sendPost("/api.php/get_region_charger", rp1,
				new MyAsyncHttpResponseHandler() {
			@Override
			public void callSuccess(byte[] response) {
				Log.i("OrgLeaderBean", new String(response));
				
				regionLeaderBeanList=GsonParser.parseRows2ObjList(response, new RegionLeaderBean());
				// A null or empty parse leaves the adapter's previous rows on screen.
				if(regionLeaderBeanList!=null&&regionLeaderBeanList.size()>0){
					orgLeaderAdapter.setOrgLeaderList(regionLeaderBeanList);
					orgLeaderAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void callFailure() {
				Toast.makeText(TxCrHelp2RgnLeaderActivity.this, "组织网格员数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
	/**
	 * Pull-down maps to refreshLeaderData and pull-up to loadLeaderData, and each is handed the
	 * layout so it can end the animation.
	 */
	public class MyRefreshLeaderListener implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			refreshLeaderData(pullToRefreshLayout);
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			loadLeaderData(pullToRefreshLayout);
		}
		
	}
	
	
	private void refreshLeaderData(final PullToRefreshLayout pullToRefreshLayout){
		RequestParams rp1 = new RequestParams();
		rp1.add( "region_id", GlobalApplication.region_id);
		// Pre-increment: with the counter at 3 the request carries "4". page_size is the number of
		// rows currently held.
		rp1.add( "page_num", (++current_Page_num_leader)+"");
		rp1.add( "page_size", regionLeaderBeanList.size()+"");
		GlobalApplication.sendPost("/api.php/get_region_charger", rp1,
				new MyAsyncHttpResponseHandler() {
			@Override
			public void callSuccess(byte[] response) {
				String jsonString=new String(response);
				String total=GsonParser.getJsonValue(jsonString, "Total");
				// A missing "Total" or "0" takes the no-more branch.
				if(total!=null&&!"0".equals(total)){
					//刷新数据
					if(regionLeaderBeanList!=null){
						regionLeaderBeanList.clear();
					}
					// rows that do not parse leave the (cleared) list in place
					ArrayList<RegionLeaderBean> rows = GsonParser.parseRows2ObjList(response, new RegionLeaderBean());
					if (rows != null) {
						// A successful parse replaces the list, so the screen shows only this
						// reply's rows.
						regionLeaderBeanList = rows;
					}
					
					if(regionLeaderBeanList!=null&&regionLeaderBeanList.size()>0){
						orgLeaderAdapter.setOrgLeaderList(regionLeaderBeanList);
						orgLeaderAdapter.notifyDataSetChanged();
					}
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					// Ceiling division by four. With 10 rows, 10/4 = 2 and the remainder 2 makes
					// it 3.
					int page_Num=regionLeaderBeanList.size()/4;
					if((regionLeaderBeanList.size()% 4)>0){
						page_Num++;
					}
					current_Page_num_leader=page_Num;
					StaLog.i("当前更新的页数是  "+current_Page_num_leader);
				}else{
					Log.i("ORGrefresh", "没有更多数据");
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.NO_MORE);
					// Undoes the pre-increment so the next pull asks for the same page again.
					current_Page_num_leader--;
				}
			}
			
			@Override
			public void callFailure() {
				Log.i("ORGrefresh", "刷新失败");
				// Same rollback on a network failure.
				current_Page_num_leader--;
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}
		});
	}
	
	/**
	 * Same steps as refreshLeaderData but ends with loadmoreFinish, so the footer rather than the
	 * header stops.
	 */
	private void loadLeaderData(final PullToRefreshLayout pullToRefreshLayout){
		RequestParams rp1 = new RequestParams();
		rp1.add( "region_id", GlobalApplication.region_id);
		rp1.add( "page_num", (++current_Page_num_leader)+"");
		rp1.add( "page_size", regionLeaderBeanList.size()+"");
		GlobalApplication.sendPost("/api.php/get_region_charger", rp1,
				new MyAsyncHttpResponseHandler() {
			@Override
			public void callSuccess(byte[] response) {
				String jsonString=new String(response);
				String total=GsonParser.getJsonValue(jsonString, "Total");
				if(total!=null&&!"0".equals(total)){
					//刷新数据
					if(regionLeaderBeanList!=null){
						regionLeaderBeanList.clear();
					}
					// rows that do not parse leave the (cleared) list in place
					ArrayList<RegionLeaderBean> rows = GsonParser.parseRows2ObjList(response, new RegionLeaderBean());
					if (rows != null) {
						regionLeaderBeanList = rows;
					}
					
					if(regionLeaderBeanList!=null&&regionLeaderBeanList.size()>0){
						orgLeaderAdapter.setOrgLeaderList(regionLeaderBeanList);
						orgLeaderAdapter.notifyDataSetChanged();
					}
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					int page_Num=regionLeaderBeanList.size()/4;
					if((regionLeaderBeanList.size()% 4)>0){
						page_Num++;
					}
					current_Page_num_leader=page_Num;
					StaLog.i("当前更新的页数是  "+current_Page_num_leader);
				}else{
					Log.i("ORGrefresh", "没有更多数据");
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_MORE);
					current_Page_num_leader--;
				}
			}
			
			@Override
			public void callFailure() {
				Log.i("ORGrefresh", "刷新失败");
				current_Page_num_leader--;
				pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
		});
	}
}
