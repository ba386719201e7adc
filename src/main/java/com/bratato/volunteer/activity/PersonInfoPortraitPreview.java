/*
 * Shows the cached portrait in one image view: the address under thumb_path is loaded with the
 * launcher icon as placeholder.
 */
package com.bratato.volunteer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.Utils;

public class PersonInfoPortraitPreview extends Activity {
	private ImageView iv_showImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_portrait_preview);
		iv_showImage = (ImageView) findViewById(R.id.iv_showImage);
		Utils.loadImage(iv_showImage, R.drawable.ic_launcher,CacheHelper.getFromCacheAsString("thumb_path"), this);
	}
}
