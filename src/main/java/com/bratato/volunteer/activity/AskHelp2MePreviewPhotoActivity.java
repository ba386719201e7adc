/*
 * Shows the image URLs passed in the intent as a swipeable pager of zoomable pages, opening at the
 * requested index.
 */
package com.bratato.volunteer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bratato.volunteer.adapter.TabPagerAdapter;
import com.king.photo.zoom.PhotoView;
import com.valmevik.util.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：extra "img_list" 的图片，从 "firstPosition" 开始
 */
public class AskHelp2MePreviewPhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_pager);
		// Callers must supply "img_list", because the loop below has no guard for a missing list.
		ArrayList<String> imgList = getIntent().getStringArrayListExtra("img_list");
		List<View> views = new ArrayList<View>();
		for (String img : imgList) {
			PhotoView photoView = new PhotoView(this);
			// A null entry still gets a blank page, so page indexes keep matching list positions
			// and firstPosition.
			if (img != null) {
				ImageHelper.loadImg(img, photoView, R.drawable.loading_img);
			}
			views.add(photoView);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.vp_photos);
		pager.setAdapter(new TabPagerAdapter(views));
		// Opens on the first page when no position is passed.
		pager.setCurrentItem(getIntent().getIntExtra("firstPosition", 0));
	}
}
