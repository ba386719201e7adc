/*
 * Adapter for a popup list of regions shown as radio buttons, keeping at most one row checked.
 * Which row is checked lives in the states map, keyed by position as a string, because rows are
 * recycled. Picking a row writes the region name into tv_region, closes the popup, stores the
 * chosen region in GlobalApplication's static fields and restarts MainActivity, finishing the
 * current activity.
 */
package com.bratato.volunteer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratato.bean.RegionBean;
import com.bratato.volunteer.activity.GlobalApplication;
import com.bratato.volunteer.activity.MainActivity;
import com.bratato.volunteer.activity.R;

import java.util.HashMap;
import java.util.List;

public class RegionAdapter extends BaseAdapter {

	private List<RegionBean> regionBeanList;
	private LayoutInflater inflater;
	private Activity activity;
	private Context context;
	private PopupWindow win;
	private TextView tv_region;
	/**
	 * Checked flag per position, using String.valueOf(position) as the key; a missing key counts
	 * as unchecked.
	 */
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	public RegionAdapter(Activity activity, List<RegionBean> regionBeanList,
			PopupWindow win,TextView tv_region) {
		this.tv_region = tv_region;
		this.activity = activity;
		this.win = win;
		this.regionBeanList = regionBeanList;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		int count = 0;
		try {
			count = regionBeanList.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return regionBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_radio_district, null);
			holderView = new HolderView();
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// The radio button is looked up on every bind and stored in the holder, so the holder
		// never keeps a stale reference.
		final RadioButton radio = (RadioButton) convertView
				.findViewById(R.id.rb_district);
		holderView.btn_region = radio;

		final RegionBean regionBean = regionBeanList.get(position);
		holderView.btn_region.setText(regionBean.getRegion_name());
		// 为每个按钮添加点击事件
		holderView.btn_region.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 重置，确保最多只有一项被选中
				for (String key : states.keySet()) {
					states.put(key, false);
				}
				tv_region.setText(regionBean.getRegion_name());
				states.put(String.valueOf(position), radio.isChecked());
				notifyDataSetChanged();
				win.dismiss();
				// The flag and merger name are set before MainActivity starts, so the new activity
				// can read the chosen region from them.
				GlobalApplication.isChangeRegion = true;
				GlobalApplication.chooseRegionMergerName = regionBean.getRegion_merger_name();
				Intent intent = new Intent(activity,MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		});
		boolean res = false;
		// A missing entry is treated like false and stored as false, so once a row has been bound
		// the map has a key for its position.
		if (states.get(String.valueOf(position)) == null
				|| states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
		} else
			res = true;

		holderView.btn_region.setChecked(res);
		return convertView;
	}
	
	class HolderView {
		RadioButton btn_region;
	}
	public List<RegionBean> getRegionBeanList() {
		return regionBeanList;
	}

	public void setRegionBeanList(List<RegionBean> list) {
		this.regionBeanList = list;
	}
}
