/*
 * Previews the shared selected pictures in a zoomable pager with a position counter, starting at
 * the index passed in the intent. The user can delete the current picture from the shared list.
 * After a delete the pager is rebuilt from the list, and deleting the last remaining picture
 * closes the screen.
 */
package com.king.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bratato.volunteer.adapter.TabPagerAdapter;
import com.king.photo.R;
import com.king.photo.util.BitmapAndGlobalUtils;
import com.king.photo.util.ImageItem;
import com.king.photo.zoom.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看已选的图片，从 extra "ID" 开始；可以删除当前这张
 */
public class GalleryActivity extends Activity implements View.OnClickListener {
	private ViewPager pager;
	private TextView tv_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_layout);
		pager = (ViewPager) findViewById(R.id.vp_photos);
		tv_count = (TextView) findViewById(R.id.tv_gallery_count);
		findViewById(R.id.tv_gallery_back).setOnClickListener(this);
		findViewById(R.id.tv_gallery_del).setOnClickListener(this);
		// Keeps the counter in step as the user swipes.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCount();
			}
		});
		showPhotos(getIntent().getIntExtra("ID", 0));
	}

	private void showPhotos(int current) {
		List<View> views = new ArrayList<View>();
		for (ImageItem item : BitmapAndGlobalUtils.totalSelectImgs) {
			PhotoView photoView = new PhotoView(this);
			BitmapAndGlobalUtils.displayImg("file://" + item.getImagePath(), photoView,
					R.drawable.loading_img);
			views.add(photoView);
		}
		// A fresh adapter is built each time, because TabPagerAdapter holds a fixed list of views.
		pager.setAdapter(new TabPagerAdapter(views));
		pager.setCurrentItem(current);
		showCount();
	}

	private void showCount() {
		// Shown one-based, so the third of five pictures reads 3/5.
		tv_count.setText((pager.getCurrentItem() + 1) + "/"
				+ BitmapAndGlobalUtils.totalSelectImgs.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_gallery_del) {
			int current = pager.getCurrentItem();
			// The picture is removed from the shared list, so other screens that read the list see
			// the delete.
			BitmapAndGlobalUtils.totalSelectImgs.remove(current);
			if (BitmapAndGlobalUtils.totalSelectImgs.isEmpty()) {
				finish();
			} else {
				// Stays on the same index, or steps back one when the last picture was removed:
				// deleting index 2 of 3 reopens at index 1.
				showPhotos(Math.min(current, BitmapAndGlobalUtils.totalSelectImgs.size() - 1));
			}
		} else {
			// Any other registered click, which here is the back text, just closes the screen.
			finish();
		}
	}
}
