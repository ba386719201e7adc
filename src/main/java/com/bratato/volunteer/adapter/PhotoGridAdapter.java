/*
 * Shows the pictures in the shared BitmapAndGlobalUtils.totalSelectImgs list as a grid of local
 * files. The adapter keeps no copy of its own, so each redraw shows whatever the list holds at
 * that moment.
 */
package com.bratato.volunteer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bratato.volunteer.activity.R;
import com.king.photo.util.BitmapAndGlobalUtils;

/**
 * 已选图片的网格
 */
public class PhotoGridAdapter extends BaseAdapter {
	private final LayoutInflater inflater;

	public PhotoGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	// 重新读取已选图片
	public void update() {
		// Callers must call this after changing the shared list, because the adapter has no other
		// way to learn of the change.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return BitmapAndGlobalUtils.totalSelectImgs.size();
	}

	@Override
	public Object getItem(int position) {
		return BitmapAndGlobalUtils.totalSelectImgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder stores the image view on the cell, so a recycled cell skips the findViewById
		// lookup.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_photo_grid, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_grid_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BitmapAndGlobalUtils.displayImg("file://"
				+ BitmapAndGlobalUtils.totalSelectImgs.get(position).getImagePath(),
				holder.image, R.drawable.loading_img);
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
	}
}
