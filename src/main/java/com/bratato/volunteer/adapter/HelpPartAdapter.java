/*
 * Lists help categories from a list of HelpGroupBean, starting at the fifth entry because getCount
 * and getView offset positions by four. Each row is a TextView that, when tapped, opens
 * BbsListActivity with that entry's id as the helpClassId extra.
 */
package com.bratato.volunteer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratato.bean.HelpGroupBean;
import com.bratato.volunteer.activity.BbsListActivity;
import com.bratato.volunteer.activity.R;

import java.util.ArrayList;

public class HelpPartAdapter extends BaseAdapter{
	
	LayoutInflater inflater;
	ArrayList<HelpGroupBean> helpGroupList;
	Context context;
	public int tmpPosition;
	Activity activity;
	public HelpPartAdapter(Context context,ArrayList<HelpGroupBean> helpGroupList) {
		this.helpGroupList = helpGroupList;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	public void setHelpGroupList(ArrayList<HelpGroupBean> helpGroupList) {
		this.helpGroupList = helpGroupList;
	}

	@Override
	public int getCount() {
		// Example: 6 groups give 2 rows, showing entries 4 and 5. Fewer than 4 groups give 0 rows.
		return (helpGroupList.size()>=4)?(helpGroupList.size()-4):0;
	}
	
	@Override
	public Object getItem(int position) {
		// Unlike getView, this indexes without the offset of four.
		return helpGroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView holderTextVIew = null;
		// The TextView itself is stored as the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.help_layout_item, null);
			holderTextVIew = (TextView)convertView.findViewById(R.id.tv_help_part);
			convertView.setTag(holderTextVIew);
		} else {
			holderTextVIew = (TextView) convertView.getTag();
		}
		// Row 0 shows list entry 4, and the listener receives the same shifted index.
		holderTextVIew.setText(helpGroupList.get(position+4).getThread_class_name());
		// The listener sits on the TextView rather than the row, so only taps on the text start
		// navigation.
		holderTextVIew.setOnClickListener(new ItemOnClickListener(position+4));
		return convertView;
	}
	public class ItemOnClickListener implements View.OnClickListener{
		int tmp_position;
		public ItemOnClickListener(int position) {
			this.tmp_position = position;
		}
		@Override
		public void onClick(View v) {
			// The id is read when the click happens, so a list swapped in through setHelpGroupList
			// is the one used.
			String part_id = helpGroupList.get(tmp_position).getId();
			Intent intent= new Intent(context,BbsListActivity.class);
			intent.putExtra("helpClassId", part_id);
			context.startActivity(intent);
		}
		
	}
}
