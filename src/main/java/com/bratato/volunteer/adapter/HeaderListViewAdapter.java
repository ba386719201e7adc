/*
 * Backs a sticky-header list of regions. Each row shows a region name, and each header shows the
 * name that the headers map gives for the row's parent id. getHeaderId turns that parent id into a
 * number, and the sticky list gives adjacent rows with equal ids a single header, so items should
 * be ordered by parent id for each city to appear once.
 */
package com.bratato.volunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratato.bean.RegionBean;
import com.bratato.volunteer.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 按城市分组的区域列表：组标题取 headers 中区域父id对应的名称
 */
public class HeaderListViewAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private final LayoutInflater inflater;
	private final ArrayList<RegionBean> items;
	private final HashMap<String, String> headers;

	public HeaderListViewAdapter(Context context, ArrayList<RegionBean> items,
			HashMap<String, String> headers) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.headers = headers;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.task_cities_item, parent, false);
		}
		((TextView) convertView).setText(items.get(position).getRegion_name());
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// The header text is looked up by parent id, and an id missing from headers yields null,
		// which leaves the header empty.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.task_cities_header, parent, false);
		}
		((TextView) convertView).setText(headers.get(items.get(position).getRegion_pid()));
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		String pid = items.get(position).getRegion_pid();
		// The id comes from the string hash of the parent id, so two rows with parent "12" share
		// an id and one header. Every row without a parent id gets 0.
		return pid == null ? 0 : pid.hashCode();
	}
}
