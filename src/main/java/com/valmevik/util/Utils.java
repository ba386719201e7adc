/*
 * Static helpers shared across screens: one request progress dialog, a login prompt, keyboard
 * hiding, dp and screen metrics, bitmap downsampling and JPEG compression for uploads, the app
 * version, an app folder on external storage, MD5 hex strings, and image loading with a fallback.
 * Only the dialog helpers share state, through the requestDialog field. showRequestDialog closes
 * the previous dialog before opening a new one.
 */
package com.valmevik.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bratato.dialog.AlertDialogRewrite;
import com.bratato.dialog.LoadingDialog;
import com.bratato.volunteer.activity.GlobalApplication;
import com.bratato.volunteer.activity.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;

/*****
 * 常用工具
 *
 */
public class Utils {

	// 当前的请求对话框
	private static Dialog requestDialog;

	public static void showRequestDialog(Context context, String msg) {
		// Closing first means at most one dialog is tracked; otherwise the earlier one would stay
		// on screen with nothing referring to it.
		closeRequestDialog();
		requestDialog = LoadingDialog.creatRequestDialog(context, msg);
		requestDialog.show();
	}

	public static void closeRequestDialog() {
		if (requestDialog != null && requestDialog.isShowing()) {
			requestDialog.dismiss();
		}
		// The field is cleared even when the dialog was already hidden, so a repeated close finds
		// nothing to dismiss.
		requestDialog = null;
	}

	// 需要登录时提示去登录
	public static void isGoLoginDialogShow(final Activity activity) {
		final AlertDialogRewrite dialog = new AlertDialogRewrite(activity);
		dialog.setTitleByRes(R.string.tip_txt).setMsgByRes(R.string.please_login_txt)
				.setOnPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The prompt is dismissed before moving on to login.
						dialog.dismiss();
						((GlobalApplication) activity.getApplication()).gotoLogin(activity);
					}
				});
		dialog.show();
	}

	public static void closeSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// Without a focused view there is no window token, so the keyboard is left as it is.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel instead of truncating: 1dp at density 1.5 gives
		// 2.0, so the result is 2, not 1.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// The sample size doubles while both halved sides still reach the target, so the result is
		// always a power of two. For 2400x3200 against 480x800, the halves are 1200x1600, the
		// steps go 1 to 2 to 4, and the decode comes out at 600x800.
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			while (halfHeight / inSampleSize >= reqHeight
					&& halfWidth / inSampleSize >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	// 压缩图片文件 用于上传
	public static byte[] compressByteImg(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions, so the image is sized without loading its
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// The decode yields null when the file is missing or is not a decodable image.
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A JPEG quality of 60 trades detail for a smaller upload.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
		return out.toByteArray();
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Falls back to "0" when the package info cannot be found.
			return "0";
		}
	}

	public static String initSDDir() {
		File file = new File(Environment.getExternalStorageDirectory(), "volunteer");
		// mkdir creates only this one folder and its result is not checked; the path is returned
		// either way.
		if (!file.exists())
			file.mkdir();
		return file.toString();
	}

	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes two lowercase hex digits, giving 32 characters in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If hashing fails, the string's decimal hash code is returned instead, which is not a
			// hex digest.
			return String.valueOf(str.hashCode());
		}
	}

	public static void loadImage(ImageView iv, int defaultResId, String url,
			Context context) {
		// A null URL shows the default image directly without calling the loader.
		if (url == null) {
			iv.setImageResource(defaultResId);
		} else {
			ImageHelper.loadImg(url, iv, defaultResId);
		}
	}

	public static void loadImage(ImageView iv, int defaultResId, String url,
			int width, int height, Context context) {
		loadImage(iv, defaultResId, url, context);
	}
}
