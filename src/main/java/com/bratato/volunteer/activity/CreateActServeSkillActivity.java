/*
 * Shows the service skills for the cached region and returns the one the user taps. initView
 * attaches the adapter and starts the request. When the POST answer arrives, the list is replaced
 * with the parsed rows and the adapter is told to refresh. A tap sends back the skill name and id
 * with result code 2 and closes the screen.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.bratato.bean.ActServeSkillBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class CreateActServeSkillActivity extends BaseDetailActivity {
	LayoutInflater inflater;
	BaseAdapter adapter;
	ListView lv_server_skill;
	/**
	 * The list starts empty, so the adapter reports zero rows until the request succeeds.
	 * callSuccess replaces the whole list, and both the adapter and the click handler read this
	 * field on each call, so they see the new list.
	 */
	ArrayList<ActServeSkillBean> actServeSkillBeanList = new ArrayList<ActServeSkillBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.create_act_serve_skill_layout);
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		initView();
		initListener();
	}

	private void initView() {
		adapter = new MyAdapter();
		tv_title.setText("服务技能");
		lv_server_skill = (ListView) findViewById(R.id.lv_server_skill);
		lv_server_skill.setAdapter(adapter);
		initNetData();
	}

	private void initListener() {
		lv_server_skill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String str_ServeSkill = actServeSkillBeanList.get(position)
						.getSkill_name();
				String skill_id = actServeSkillBeanList.get(position).getId();
				Intent intent = new Intent();
				intent.putExtra("ServeSkill", str_ServeSkill);
				intent.putExtra("skill_id", skill_id);
				setResult(2, intent);
				finish();
			}
		});
	}

	private void initNetData() {
		RequestParams rp = new RequestParams();
		// The region comes from CacheHelper; if the cache holds null, String.valueOf sends the
		// text "null".
		rp.add("region_id",
				String.valueOf(CacheHelper.getFromCacheAsString("region_id")));
		GlobalApplication.sendPost("/api.php/get_skill",rp,
		new MyAsyncHttpResponseHandler(){
			public void callSuccess(byte[] response){
				actServeSkillBeanList = GsonParser.parseRows2ObjList(response,
						new ActServeSkillBean());
				if (!actServeSkillBeanList.isEmpty()) {
					StaLog.i(actServeSkillBeanList.get(0).toString());
				}
				adapter.notifyDataSetChanged();
			}
			// A failure is only logged, and the list stays as it was.
			public void callFailure(){
				StaLog.i("连接失败败败");
			}
		});
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return actServeSkillBeanList.size();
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
			TextView holderTextVIew;
			// The row's TextView is stored as its tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.create_act_category_layout_item, null);
				holderTextVIew = (TextView) convertView
						.findViewById(R.id.tv_category_item);
				convertView.setTag(holderTextVIew);
			} else {
				holderTextVIew = (TextView) convertView.getTag();
			}
			try {
				holderTextVIew.setText(actServeSkillBeanList.get(position)
						.getSkill_name());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

}
