/*
 * Region picker. It reads a province region id from the launching intent and POSTs it to
 * /api.php/get_all_regions. The response groups are flattened into one region list plus a map from
 * parent region id to group title, and both go to HeaderListViewAdapter to drive the sticky
 * headers. Tapping a row returns that region's merged name with result code 1 and finishes.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.bratato.bean.CityNRegionsBean;
import com.bratato.bean.RegionBean;
import com.bratato.volunteer.adapter.HeaderListViewAdapter;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class HomeListIndex1Activity extends BaseDetailActivity {
	 StickyListHeadersListView listView;
	private ArrayList<RegionBean> regionBeanList = new ArrayList<RegionBean>();
	private ArrayList<CityNRegionsBean> cityNRegionBeanList;
	private HashMap<String, String> hashMap = new HashMap<String, String>();
	private String currentProvince_region_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the three init calls follow it, so the
		// views exist when initView looks them up.
		setContentView(R.layout.task_cities_layout);
		super.onCreate(savedInstanceState);
		initView();
		initListener(); 
		initNetData();
		
	}

	private void initView() {
		listView = (StickyListHeadersListView) findViewById(R.id.lv_Tasks);
		tv_title.setText("区域选择");

	}

	/**
	 * 初始化监听器
	 */
	private void initListener() { 
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Toast.makeText(HomeListIndex1Activity.this,
						String.valueOf(position), Toast.LENGTH_SHORT)
						.show();
				// position indexes the flattened regionBeanList, the list the adapter was built
				// from, so row order matches.
				String region_merge_name = regionBeanList.get(position)
						.getRegion_merger_name();
				Intent intent = new Intent();
				intent.putExtra("region_merge_name", region_merge_name);
				// Result code is 1, not RESULT_OK (which is -1), so the caller must check for 1.
				setResult(1, intent);
				HomeListIndex1Activity.this.finish();
				Toast.makeText(HomeListIndex1Activity.this, region_merge_name, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 初始化网络数据，将分组包含的items放入到regionBeanList中，分组标题放入hashMap中，regionBeanList用于子项，hashMap用于对应分组
	 */
	private void initNetData() {		
		// 区域数据
		RequestParams params = new RequestParams();
		// Taken from the launching intent; the request sends whatever value is there.
		currentProvince_region_id = getIntent().getStringExtra("currentProvince_region_id");//从上一页跳转过来的参数
		params.add("region_id", currentProvince_region_id);
		GlobalApplication.sendPost("/api.php/get_all_regions", params,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] responseBody) {
						StaLog.i(new String(responseBody));
						String result = GsonParser.getJsonValue(
								new String(responseBody), "result");
						// Only a result value of "1" is treated as success; any other value shows
						// the parse-failure toast.
						if ("1".equals(result)) {

							cityNRegionBeanList = GsonParser
									.parseRows2ObjList(responseBody,
											new CityNRegionsBean());
							// Example: group A with regions r1 and r2 (pid P1) and group B with r3
							// (pid P2) give the list [r1, r2, r3] and the map {P1: A, P2: B}.
							for (CityNRegionsBean cityNRegionBean : cityNRegionBeanList) {
								// Appends without clearing; this is safe only because initNetData
								// runs once, from onCreate.
								regionBeanList.addAll(cityNRegionBean
										.getRegions());
								// Keys each group by its first region's pid, so an empty group
								// throws IndexOutOfBoundsException. Two groups sharing a pid leave
								// only the later title in the map.
								hashMap.put(cityNRegionBean.getRegions().get(0)
										.getRegion_pid(),
										cityNRegionBean.getRegion_group());
							}
							// Guards against the view lookup having returned null before the
							// adapter is attached.
							if (listView != null) {
								listView.setAdapter(new HeaderListViewAdapter(
										application, regionBeanList, hashMap));
							}

						} else {
							Toast.makeText(application, "解析失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void callFailure() {
						Toast.makeText(application, "解析失败", Toast.LENGTH_SHORT).show();

					}
				});
	}
}
