/*
 * Lets the user pick an activity category and returns it to the screen that opened this one.
 * initView attaches the inner adapter, which reads actCategoryBeanList directly. It fetches
 * categories for the cached region_id when the cached is_logined flag is "1", and otherwise only
 * shows a toast. Tapping a row puts its name and id into the result with code 1 and finishes the
 * activity.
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
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.bratato.bean.ActCategoryBean;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class CreateActCategoryActivity extends BaseDetailActivity {
	BaseAdapter adapter;
	LayoutInflater inflater;
	/**
	 * The fetch replaces this list wholesale; the adapter reads the field on every call, so the
	 * new list shows without being handed over.
	 */
	ArrayList<ActCategoryBean> actCategoryBeanList = new ArrayList<ActCategoryBean>();
	ListView lv_act_category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.create_act_category_layout);
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		initView();
	}

	private void initView() {
		adapter = new MyAdapter();
		tv_title.setText("活动类型");
		lv_act_category = (ListView) findViewById(R.id.lv_act_category);
		lv_act_category.setAdapter(adapter);
		initNetData();
		initListener();
	}

	private void initNetData() {
		// get_activity_category 要求 region_id
		RequestParams rp = new RequestParams();
		if ("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
			rp.add("region_id", CacheHelper.getFromCacheAsString("region_id") + "");
			GlobalApplication.sendPost("/api.php/get_activity_category", rp, new MyAsyncHttpResponseHandler() {
				@Override
				public void callSuccess(byte[] response) {
					// A null parse leaves the field null; getCount then catches the resulting
					// exception and reports 0 rows.
					actCategoryBeanList = GsonParser.parseRows2ObjList(response, new ActCategoryBean());
					adapter.notifyDataSetChanged();
					if (actCategoryBeanList != null && actCategoryBeanList.size() > 0) {
						StaLog.i(actCategoryBeanList.get(0).toString());
					}
				}

				@Override
				public void callFailure() {
				}
			});
		} else {
			Toast.makeText(application, "请登陆", Toast.LENGTH_SHORT).show();
		}
	}

	private void initListener() {
		lv_act_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String str_category = actCategoryBeanList.get(position).getAct_cate_name();
				String str_categoryId = actCategoryBeanList.get(position).getId();
				StaLog.i(str_category + "!!!!!!!!!!!!!!!!!");
				Intent intent = new Intent();
				intent.putExtra("categoryName", str_category);
				intent.putExtra("act_cate_id", str_categoryId);
				// Result code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller
				// must test for 1 itself.
				setResult(1, intent);
				finish();
			}
		});
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = 0;
			// Zero is returned whenever the list cannot be sized, for example while it is null.
			try {
				count = actCategoryBeanList.size();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId carry no data; the click listener reads the row straight from
			// actCategoryBeanList by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView holderTextVIew;
			// The row's TextView is kept as the view's tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.create_act_category_layout_item, null);
				holderTextVIew = (TextView) convertView.findViewById(R.id.tv_category_item);
				convertView.setTag(holderTextVIew);
			} else {
				holderTextVIew = (TextView) convertView.getTag();
			}
			// Any exception while reading the row is printed, and the row keeps whatever text it
			// already had, which may come from a recycled view.
			try {
				holderTextVIew.setText(actCategoryBeanList.get(position).getAct_cate_name());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}
}
