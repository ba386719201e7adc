/*
 * A process-wide singleton that loads a face table from a raw resource, mapping each code to a
 * drawable id. It then answers lookups and turns text into spannable strings in which each known
 * bracketed code is drawn as its image. getFileText has to run before any code resolves; until
 * then every lookup misses and text comes back unstyled.
 */
package com.example.facedemo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换：表情表（res/raw/emoji，每行 "图片名,[表情码]"）读一次，
 * 文字中的 [表情码] 显示为对应的表情图片
 */
public class FaceConversionUtil {
	/**
	 * Matches one bracketed token with no brackets inside it: "hi[smile]" yields "[smile]", and
	 * "[[x]" yields only "[x]".
	 */
	private static final Pattern FACE_CODE = Pattern.compile("\\[[^\\[\\]]+\\]");
	private static FaceConversionUtil mFaceConversionUtil;
	// 表情码 -> 图片资源id
	private final LinkedHashMap<String, Integer> faces = new LinkedHashMap<String, Integer>();

	public static synchronized FaceConversionUtil getInstance() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	public synchronized void getFileText(Context context) {
		// The table is loaded only once, and later calls return at once while it is non-empty. A
		// file that yields no entries is therefore read again on every call.
		if (!faces.isEmpty()) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context
					.getResources().openRawResource(R.raw.emoji), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Only lines with exactly one comma produce an entry; any other line is skipped.
				String[] face = line.trim().split(",");
				if (face.length == 2) {
					// getIdentifier returns 0 for an unknown image name, so such a code is kept
					// but getFaceResId reports it as unknown. A repeated code overwrites the
					// earlier id but keeps the first one's place in the order.
					faces.put(face[1], context.getResources().getIdentifier(face[0], "drawable",
							context.getPackageName()));
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 所有的表情码
	public synchronized List<String> getFaceCodes() {
		// Returns a copy in file order, so callers can index it and hold on to it.
		return new ArrayList<String>(faces.keySet());
	}

	public synchronized int getFaceResId(String code) {
		Integer id = faces.get(code);
		// A result of 0 means the code is unknown.
		return id == null ? 0 : id;
	}

	public SpannableString getExpressionString(Context context, String str) {
		SpannableString spannable = new SpannableString(str == null ? "" : str);
		// Images are sized to 20dp square, so density 2.0 gives 40 by 40 pixels.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		Matcher matcher = FACE_CODE.matcher(spannable);
		while (matcher.find()) {
			int id = getFaceResId(matcher.group());
			// Unknown codes are left as plain text.
			if (id != 0) {
				Drawable drawable = context.getResources().getDrawable(id);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
