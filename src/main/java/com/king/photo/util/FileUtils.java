/*
 * Writes a bitmap as a quality-90 JPEG into a folder on external storage, creating the folder
 * first when it is missing.
 */
package com.king.photo.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 保存拍照的图片
 */
public class FileUtils {

	// 保存到 SD卡/<takePhotoFolder，默认 Photo_LJ>/<picName>.jpeg
	public static void saveBitmap(Bitmap bm, String picName) {
		// A null or empty shared folder name falls back to the default.
		String folder = TextUtils.isEmpty(BitmapAndGlobalUtils.takePhotoFolder) ? "Photo_LJ"
				: BitmapAndGlobalUtils.takePhotoFolder;
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, picName + ".jpeg"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			// Write failures are only printed, so callers get no sign that the file is missing.
			e.printStackTrace();
		}
	}
}
