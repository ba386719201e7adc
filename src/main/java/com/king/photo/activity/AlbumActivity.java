/*
 * Lets the user pick image files found under the public DCIM and Pictures folders, newest first,
 * up to a cap. The cap comes from the intent or falls back to the shared default; it is reduced by
 * the pictures already in the shared selection, or forced to one for a portrait. Taps toggle a
 * private selection, and confirming either compresses the pick into the shared portrait bytes or
 * appends the picks to the shared list before BitmapAndGlobalUtils.back2MainActivity takes over.
 * While alive, the activity is registered in PublicWay.activityList.
 */
package com.king.photo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.king.photo.R;
import com.king.photo.util.BitmapAndGlobalUtils;
import com.king.photo.util.ImageItem;
import com.king.photo.util.PublicWay;
import com.valmevik.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 相册：列出手机里的图片，最多选 extra "selecnum"（或 "selectnum"）张。
 * 选好后放入 BitmapAndGlobalUtils.totalSelectImgs 并回到调用的界面；
 * "isPortrait" 时选一张作头像，压缩后交给 portraitBytes；"isJustUpload" 时只关闭相册。
 */
public class AlbumActivity extends Activity {
	/**
	 * Holds every candidate file, newest first once onCreate is done, and grid positions index
	 * into this list.
	 */
	private final List<File> pictures = new ArrayList<File>();
	/**
	 * Holds this visit's picks in tap order; no shared state changes until done runs.
	 */
	private final List<File> selected = new ArrayList<File>();
	private boolean isPortrait, isJustUpload;
	private int maxNum;
	private Button ok_button;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_layout);
		PublicWay.activityList.add(this);
		isPortrait = getIntent().getBooleanExtra("isPortrait", false);
		isJustUpload = getIntent().getBooleanExtra("isJustUpload", false);
		// The "selecnum" extra wins, then "selectnum", then PublicWay.SELECTIMGNUM.
		maxNum = getIntent().getIntExtra("selecnum",
				getIntent().getIntExtra("selectnum", PublicWay.SELECTIMGNUM));
		if (isPortrait) {
			maxNum = 1;
		} else {
			// Only the remaining room is allowed: a cap of 3 with 2 pictures already chosen leaves
			// 1. The result can reach zero or go below it, and then every new pick is refused.
			maxNum -= BitmapAndGlobalUtils.totalSelectImgs.size();
		}
		// Both folders are scanned recursively on the calling thread before the grid is shown.
		findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		findPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		File[] sorted = pictures.toArray(new File[0]);
		Arrays.sort(sorted, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Passing the arguments in reverse gives descending modification times, so the
				// newest file lands at position 0.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		pictures.clear();
		pictures.addAll(Arrays.asList(sorted));

		ok_button = (Button) findViewById(R.id.ok_button);
		GridView grid = (GridView) findViewById(R.id.album_grid);
		adapter = new AlbumAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File picture = pictures.get(position);
				// Tapping a picked file again unselects it, even when the cap has been reached.
				if (selected.contains(picture)) {
					selected.remove(picture);
				} else if (selected.size() >= maxNum) {
					Toast.makeText(AlbumActivity.this, "超出可选张数", Toast.LENGTH_SHORT).show();
				} else {
					selected.add(picture);
				}
				// Updates both the counter and the check marks after every tap.
				showCount();
			}
		});
		findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ok_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		showCount();
	}

	private void findPictures(File dir) {
		File[] files = dir.listFiles();
		// listFiles returns null for a missing or unreadable folder, and that folder is skipped.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Matching ignores case, so "IMG.JPG" counts; files of any other format are ignored.
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				findPictures(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				pictures.add(file);
			}
		}
	}

	private void showCount() {
		// A remaining cap below zero is shown as 0.
		ok_button.setText("完成(" + selected.size() + "/" + Math.max(maxNum, 0) + ")");
		adapter.notifyDataSetChanged();
	}

	private void done() {
		// Confirming with nothing picked just closes the screen and leaves shared state untouched.
		if (selected.isEmpty()) {
			finish();
			return;
		}
		if (isPortrait) {
			// Only the first pick is used, and the cap of one keeps it the only one.
			// compressByteImg returns null when the file cannot be decoded.
			BitmapAndGlobalUtils.portraitBytes = Utils.compressByteImg(this,
					selected.get(0).getPath());
			BitmapAndGlobalUtils.back2MainActivity(this);
			return;
		}
		// A normal pick clears the portrait bytes both in the static field and in the shared
		// intent, so the returning screen sees no portrait left from an earlier pick.
		BitmapAndGlobalUtils.portraitBytes = null;
		BitmapAndGlobalUtils.intent.removeExtra("portraitBytes");
		for (File picture : selected) {
			ImageItem item = new ImageItem();
			item.setImagePath(picture.getPath());
			BitmapAndGlobalUtils.totalSelectImgs.add(item);
		}
		// The flag passed is true unless "isJustUpload" was set.
		BitmapAndGlobalUtils.back2MainActivity(this, !isJustUpload);
	}

	@Override
	protected void onDestroy() {
		// Unregisters so the shared list does not keep a destroyed activity.
		PublicWay.activityList.remove(this);
		super.onDestroy();
	}

	private class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.album_item, parent, false);
			}
			File picture = pictures.get(position);
			BitmapAndGlobalUtils.displayImg("file://" + picture.getPath(),
					(ImageView) convertView.findViewById(R.id.album_image), R.drawable.loading_img);
			// The check mark is set on every bind, because a recycled cell may still carry another
			// picture's mark.
			convertView.findViewById(R.id.album_check).setVisibility(
					selected.contains(picture) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
