/*
 * Feeds a grid with the picture URLs of one help entry and loads each picture into a recycled
 * cell.
 */
package com.bratato.volunteer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratato.bean.Help;
import com.bratato.volunteer.activity.R;
import com.valmevik.util.ImageHelper;

import java.util.List;

/**
 * 一条求助里的图片
 */
public class AskMe4HelpImgsAdapter extends BaseAdapter {
	private final List<String> pics;
	private final Activity activity;

	public AskMe4HelpImgsAdapter(List<Help> helpList, Activity activity, int position) {
		// The entry is picked once here by position, and from then on the adapter reads only its
		// picture list.
		this.pics = helpList.get(position).getPicList();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A cell is inflated only when no recycled view is given. The image is loaded on every
			// call because a recycled cell still shows its previous picture.
			convertView = activity.getLayoutInflater().inflate(R.layout.item_photo_grid, parent, false);
		}
		ImageHelper.loadImg(pics.get(position),
				(ImageView) convertView.findViewById(R.id.item_grid_image), R.drawable.loading_img);
		return convertView;
	}
}
