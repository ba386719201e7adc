/*
 * Shows the help groups for the current region in two views, a linear list and a clickable grid,
 * both filled from one POST to /api.php/get_help. initView builds both adapters over the same
 * empty list, but only the list view gets its adapter there; the grid gets its adapter in the
 * success callback. That callback replaces the list field with the parsed rows and hands the new
 * list to both adapters. Tapping a grid cell opens BbsListActivity for that group. The progress
 * bar is hidden whether the request succeeds or fails.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.bratato.bean.HelpGroupBean;
import com.bratato.customview.LineGridView;
import com.bratato.scroll.view.LinearLayoutForListView;
import com.bratato.volunteer.adapter.CommentsAdapter;
import com.bratato.volunteer.adapter.HelpPartAdapter;
import com.bratato.volunteer.adapter.HelpPartMainAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class HelpFragment extends BaseFragment{
	 CommentsAdapter commentsAdapter;
	 ProgressBar pb_load_help;
	 private LinearLayoutForListView ll_fl_help_parts;
	 /**
	  * Starts empty and is passed to both adapters at construction; callSuccess later points this
	  * field at a new list, so the adapters only see fresh data through setList and
	  * setHelpGroupList.
	  */
	 private ArrayList<HelpGroupBean> helpClassBeanlist = new ArrayList<HelpGroupBean>();
	 HelpPartAdapter helpPartAdapter;
	 HelpPartMainAdapter helpPartMainAdapter;
	 LineGridView gv_help_layout_item_main;
	    public HelpFragment(){
	    	layout_id = R.layout.help_layout;
	    	delayTime = 2500;
	    }
	    /**
	     * Calls this() first so the layout id is set, then replaces the 2500 default delay.
	     */
	    public HelpFragment(int delayTime) {
			this();
			this.delayTime = delayTime;
		}
	    public HelpFragment(MainActivity outFragment) {
			this();
			mainActivity = outFragment;
		}
	    
		@Override
		public void initView() {
			pb_load_help=(ProgressBar)rootView.findViewById(R.id.pb_load_help);
			ll_fl_help_parts = (LinearLayoutForListView) rootView.findViewById(R.id.ll_fl_help_part);
			helpPartAdapter = new HelpPartAdapter(_this, helpClassBeanlist);
			ll_fl_help_parts.setAdapter(helpPartAdapter);
			// Built here but not attached; the grid stays without an adapter until the first
			// successful response sets it.
			helpPartMainAdapter = new HelpPartMainAdapter(_this, helpClassBeanlist, application);
			gv_help_layout_item_main = (LineGridView) rootView.findViewById(R.id.gv_help_layout_item_main);
			
			
		}

		@Override
		public void initListener() {
			// Needs initView to have run first, or the grid field is still null here.
			gv_help_layout_item_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// position indexes helpClassBeanlist, which is the list the grid adapter was
					// given through setList, so cell n maps to group n.
					String part_id = helpClassBeanlist.get(position).getId();
					Intent intent = new Intent(_this, BbsListActivity.class);
					intent.putExtra("helpClassId", part_id);
					_this.startActivity(intent);
					
				}
			});

		}

		@Override
		public void initData() {
			initNetData();
		}
		private Handler myHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
			}

		};

	private void initNetData() {
		RequestParams rq0 = new RequestParams();
		rq0.add("region_id", GlobalApplication.region_id);
		GlobalApplication.sendPost("/api.php/get_help", rq0,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] responseBody) {
						StaLog.i("帮帮连接成功");
						helpClassBeanlist = GsonParser
								.parseRows2ObjList(responseBody,
										new HelpGroupBean());
						// Attaching the adapter here, after a response, is what makes the grid
						// show anything.
						gv_help_layout_item_main.setAdapter(helpPartMainAdapter);
						helpPartMainAdapter.setList(helpClassBeanlist);
						helpPartMainAdapter.notifyDataSetChanged();
						
						
						// When nothing is parsed, the list view keeps whatever groups it showed
						// before instead of being emptied.
						if (helpClassBeanlist != null&&helpClassBeanlist.size()>0) {
							// 列表中显示全部分组
							helpPartAdapter.setHelpGroupList(helpClassBeanlist);
							ll_fl_help_parts.setAdapter(helpPartAdapter);
							
						}
						
						pb_load_help.setVisibility(View.INVISIBLE);
					}
					@Override
					public void callFailure() {
						StaLog.i("帮帮连接失败");
						pb_load_help.setVisibility(View.INVISIBLE);
					}
				});

	}
}
