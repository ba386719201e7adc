/*
 * Stand-in for the QR scanner of the zxing Android sample (com.zxing.activity.CaptureActivity).
 * The camera is a device that can't be had here: its frame is the picture file named by the
 * system property "volunteer.camera.frame". The QR code in it is decoded with zxing core and
 * handed back in the "result" extra with RESULT_OK; with no picture or no code in it the scan is
 * RESULT_CANCELED.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureActivity extends Activity {
	public static final String CAMERA_FRAME_SETTING = "volunteer.camera.frame";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = null;
		String frame = System.getProperty(CAMERA_FRAME_SETTING);
		Bitmap bitmap = frame == null ? null : BitmapFactory.decodeFile(frame);
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			try {
				text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
						new RGBLuminanceSource(width, height, pixels)))).getText();
			} catch (Exception e) {
				text = null;
			}
		}
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
