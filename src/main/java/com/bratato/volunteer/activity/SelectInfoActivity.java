/*
 * Shows a list of registration choices fetched from the server and hands the pick back to the
 * caller through setResult, with the InfoType extra as the result code. Region and origin types
 * walk three levels. Provinces load first, a tap on a province requests its cities, a tap on a
 * city requests the next level, and a tap there returns the row. Multi-select category types
 * render checkbox rows and return id and name lists when tv_add is tapped. Every other type
 * returns the tapped row at once. initBaseInfos does every fetch and swaps regsBeanList and the
 * adapter when rows arrive.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.GsonParser;
import com.valmevik.util.Constants;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.bratato.bean.RegsBaseBean;
import com.bratato.bean.RegsCertificateBean;
import com.bratato.bean.RegsCountryBean;
import com.bratato.bean.RegsEduBean;
import com.bratato.bean.RegsJobBean;
import com.bratato.bean.RegsPolityFaceBean;
import com.bratato.bean.RegsRegionBean;
import com.bratato.bean.RegsServiceCateBean;
import com.bratato.bean.RegsVolkBean;
import com.bratato.bean.RegsVolunteerCateBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SelectInfoActivity extends BaseDetailActivity {

	ArrayList<String> infoList;
	/**
	 * Read from the InfoType extra, or -1 when absent. It picks the row layout, the click handling
	 * and the bean type to parse, and it is also the result code given to setResult.
	 */
	private int infoType;
	/**
	 * Endpoint from the url extra, used for every type except regions and origin, which call the
	 * fixed region endpoint instead.
	 */
	private String url;
	LayoutInflater inflater;
	ListView lv_info;
	private MyAdapter myAdapter;
	/**
	 * Rows now on screen. Click positions index into this list, so it is replaced together with
	 * the adapter whenever a fetch succeeds.
	 */
	private ArrayList<RegsBaseBean> regsBeanList;
	// 地址类型： 省市区
	private String regionType;
	/**
	 * Maps each inflated checkbox row to its "id/name" string, for example "7/Teaching" for id 7.
	 * Save reads the checked state from these views.
	 */
	private HashMap<View,String> resultMap = new HashMap<View, String>();
	private String result_txt;
	/**
	 * Filled in step with idResultList on Save, so index i in one list matches index i in the
	 * other.
	 */
	private ArrayList<String> strResultList;
	private ArrayList<String> idResultList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_rgs_info);
		super.onCreate(savedInstanceState);
		// initData must run first, since initView branches on infoType and reads url.
		initData();
		initView();
		initListener();

	}

	private void initData() {
		infoType = getIntent().getIntExtra("InfoType", -1);
		infoList = getIntent().getStringArrayListExtra("StringList");
		url = getIntent().getStringExtra("url");
		
		strResultList = new ArrayList<String>();
		idResultList = new ArrayList<String>();
	
		

	}

	@SuppressWarnings("unchecked")
	private void initView() {
		inflater = LayoutInflater.from(this);
		lv_info = (ListView) findViewById(R.id.lv_regs_info);
		
		
		StaLog.i("infoType  :"+infoType);
		
		if (infoType == Constants.REGS_REGIONS || infoType == Constants.REGS_VOLUNTEER_CATE_MUTI || infoType == Constants.REGS_SERVE_CATE_MUTI || infoType == Constants.REGS_ORIGIN) {
			//获取地址有联动办法，请求指定url
			if (infoType == Constants.REGS_REGIONS || infoType == Constants.REGS_ORIGIN) {
				// The first fetch asks for provinces while regionType is still null, and the
				// success callback moves it to "province".
				RequestParams params = new RequestParams();
				params.add("type", "province");
				initBaseInfos("/api.php/get_order_region", params, new RegsRegionBean());
				lv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						
						// regionType names the level now listed. A province tap requests type
						// "city" with that province id, a city tap requests type "" with the city
						// id, and a tap at the last level returns that row.
						if ("province".equals(regionType)) {
							String str_id = regsBeanList.get(position).getId();
							post4Regions("city", str_id);
						} else if ("city".equals(regionType)) {
							String city_id = regsBeanList.get(position).getId();
							post4Regions("", city_id);
						} else {
							returnResult(position);
						}
						
					}
				});
			} else {
			switch (infoType) {
			
			case Constants.REGS_SERVE_CATE_MUTI:
				initBaseInfos(url, null, new RegsServiceCateBean());
				// In multi-select mode tv_add becomes the save button, which initListener wires
				// up.
				tv_add.setText("保存");
				break;
			case Constants.REGS_VOLUNTEER_CATE_MUTI:
				initBaseInfos(url, null, new RegsVolunteerCateBean());
				tv_add.setText("保存");
				break;

			default:
				break;
			}
			
			
			}

		} else {
			// Single-choice types return the tapped row straight away.
			lv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					returnResult(position);
				}
			});
			
			
			
			
			switch (infoType) {

			case Constants.REGS_CERTIFITY_CATE:
				initBaseInfos(url, null, new RegsCertificateBean());
				break;
			case Constants.REGS_POLICITY_FACE:
				initBaseInfos(url, null, new RegsPolityFaceBean());
				break;
			case Constants.REGS_NATION:
				initBaseInfos(url, null, new RegsVolkBean());
				break;
			case Constants.REGS_EDICATION:
				initBaseInfos(url, null, new RegsEduBean());
				break;
			case Constants.REGS_WORK_CONDITION:
				initBaseInfos(url, null, new RegsJobBean());
				break;
			case Constants.REGS_COUNTRY:
				initBaseInfos(url, null, new RegsCountryBean());
				break;

			default:
				break;
			}

		}

	}

	private void initListener() {
		if (infoType == Constants.REGS_SERVE_CATE_MUTI||infoType == Constants.REGS_VOLUNTEER_CATE_MUTI ) {
			tv_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					//获取选中多选框
					if (infoType == Constants.REGS_VOLUNTEER_CATE_MUTI || infoType == Constants.REGS_SERVE_CATE_MUTI ) {
						// resultMap holds the latest view of each row, so the checked state is
						// read from each of them.
						Set<View> viewSet = resultMap.keySet();
						for (View view : viewSet) {
							CheckBox cb = (CheckBox) view.findViewById(R.id.cb_info);
								if (cb.isChecked()) {
									// Each stored value is "id/name", so part 0 is the id and part
									// 1 the name.
									String[] results = resultMap.get(view).split("/");
									strResultList.add(results[1]);
									idResultList.add(results[0]);
									StaLog.i("strResultList  "+results[1]+"idResultList "+results[0]);
								}	
						}	
					}
					// The id list goes under the key "idResulList", spelled exactly as here, and
					// the caller must read that same key.
					intent.putStringArrayListExtra("idResulList", idResultList);
					intent.putStringArrayListExtra("strResultList", strResultList);
					setResult(infoType, intent);
					finish();	
				}
			});
		}	
	}
	
	
	
	
	/**
	 * Returns the row at position as the extras "id" and "SelectInfo" (its display string) and
	 * closes. If reading the row throws, the activity just finishes without setting a result.
	 */
	private void returnResult(int position) {
		try {
			result_txt = regsBeanList.get(position).getBeanString();
			String id = regsBeanList.get(position).getId();
			StaLog.i("iddddddddddddddddd : "+id);
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.putExtra("SelectInfo", result_txt);
			setResult(infoType, intent);
			finish();
			Toast.makeText(application, result_txt, Toast.LENGTH_SHORT).show();
			
		} catch (Exception e) {
			finish();
			e.printStackTrace();
		}

	}

	/**
	 * Asks the region endpoint for the children of id. The parameter regionType is the level
	 * requested and shadows the field, which only moves on in the success callback.
	 */
	private void post4Regions(String regionType, String id) {
		RequestParams params = new RequestParams();
		params.add("region_id", id);
		params.add("type", regionType);
		initBaseInfos("/api.php/get_order_region", params, new RegsRegionBean());
	}

	/**
	 * Posts to url and, when the JSON result field is "1", parses the rows as the type of bean and
	 * shows them. Non-null params marks a region request, the only case that steps regionType
	 * forward. Any other result leaves the screen as it was, and a network failure shows a toast.
	 */
	private void initBaseInfos(String url, final RequestParams params,
			final RegsBaseBean bean) {
		GlobalApplication.sendPost(url, params, new MyAsyncHttpResponseHandler() {

			@Override
			public void callSuccess(byte[] response) {
				String result = GsonParser
						.getJsonValue(new String(response), "result");
				StaLog.i("-----------------" + new String(response));
				if ("1".equals(result)) {
					if (params != null) {
						// Steps one level deeper per successful region fetch: null becomes
						// "province", "province" becomes "city", and "city" becomes the empty last
						// level.
						if (regionType == null) {
							regionType = "province";
						} else if (regionType == "province") {
							regionType = "city";
						} else if (regionType == "city") {
							regionType = "";
						}
					}

					try {
						ArrayList<RegsBaseBean> rows = GsonParser
								.parseRows2ObjList(response, bean);
						// get(0) throws on an empty list. That lands in the catch, which keeps
						// the level on screen.
						StaLog.i("=========="+rows.size()+"  000000000000000   "+rows.get(0).getBeanString());
						regsBeanList = rows;
						// A new adapter is built on each success, and updateListView right after
						// only re-notifies it with the same list.
						myAdapter = new MyAdapter(regsBeanList);
						lv_info.setAdapter(myAdapter);
						myAdapter.updateListView(regsBeanList);
					} catch (Exception e) {
						// A level that did not load leaves the list and regionType at the level
						// still on screen.
						if (regionType == "city") {
							regionType = "province";
						} else if (regionType == "") {
							regionType = "city";
						} else {
							regionType = null;
						}
						e.printStackTrace();
					}

				}
			}

			@Override
			public void callFailure() {
				Toast.makeText(application, "连接网络失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Renders beans by their getBeanString text. Clicks read regsBeanList by position rather than
	 * getItem or getItemId.
	 */
	public class MyAdapter extends BaseAdapter {
		
		
		public ArrayList<RegsBaseBean> list;

		public MyAdapter(ArrayList<RegsBaseBean> list) {
			this.list = list;
		}

		public void updateListView(ArrayList<RegsBaseBean> list) {
			this.list = list;
			notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is never reused, so every call inflates a fresh row. resultMap is what
			// keeps the checkbox state across these rebuilds.
			View rootView = null;

			if (infoType == Constants.REGS_SERVE_CATE_MUTI || infoType == Constants.REGS_VOLUNTEER_CATE_MUTI ) {
				rootView = inflater.inflate(R.layout.res_info_checkbox_item, null);
				TextView tv = (TextView) rootView.findViewById(R.id.tv_info);
				tv.setText(list.get(position).getBeanString());
				String str = list.get(position).getId()+"/"+list.get(position).getBeanString();
				// The row's earlier view hands its check on to this one and leaves the map.
				for (Iterator<Map.Entry<View, String>> it = resultMap.entrySet().iterator(); it.hasNext();) {
					Map.Entry<View, String> row = it.next();
					if (str.equals(row.getValue())) {
						((CheckBox) rootView.findViewById(R.id.cb_info)).setChecked(
								((CheckBox) row.getKey().findViewById(R.id.cb_info)).isChecked());
						it.remove();
					}
				}
				resultMap.put(rootView,str);
			
				
			} else {
				
			rootView = inflater.inflate(R.layout.regs_info_item, null);
			TextView tv = (TextView) rootView.findViewById(R.id.tv_info);
			tv.setText(list.get(position).getBeanString());
			}

			return rootView;
		}

	}

}
