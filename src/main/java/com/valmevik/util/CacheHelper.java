/*
 * Keeps string values in the static SharedPreferences, which must be assigned before any call,
 * under keys prefixed with a tail made of an expiry time in milliseconds, "_" and a suffix.
 * getKeyTail loads the tail once from the LAST_KEY_TAIL entry. It drops the tail when that time
 * has passed and renews it when less than two thirds of activeDay remain. getKey joins tail and
 * caller key, so entries written under an earlier tail are no longer found after a renewal.
 */
package com.valmevik.util;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.util.Date;

public class CacheHelper {

	public static SharedPreferences sharedPreferences;

	private static long day = 24 * 60 * 60 * 1000;
	public static long activeDay = 15;
	// 激活天数对应的毫秒数
	private static long activeTime = activeDay * day;
	// 缓存的key用时间来唯一和动态的去判断的
	private static String tail = null;

	/***
	 * 设置缓存key的尾巴 并保存下来
	 *
	 * @param activeTail
	 */
	public static void setKeyTail(String activeTail) {
		Date currentDate = new Date();
		String endTail = TextUtils.isEmpty(activeTail) ? "STA" : activeTail;
		// The two longs add before string concatenation: now 1,000,000 plus 1,296,000,000 (15
		// days) gives "1297000000_STA".
		tail = currentDate.getTime() + activeTime + "_" + endTail;
		setToCacheRawKey(Const.LAST_KEY_TAIL, tail);
	}

	// 获取动态的 缓存尾巴
	public static String getKeyTail() {
		if (tail == null) {
			byte[] fromCache = getFromCacheRawKey(Const.LAST_KEY_TAIL);
			if (fromCache != null) {
				tail = new String(fromCache);
				if (!TextUtils.isEmpty(tail)) {
					try {
						String[] split = tail.split("_");
						if (split != null && split.length > 0) {
							long timeEnd = Long.parseLong(split[0]);
							Date currentDate = new Date();
							long time = timeEnd - currentDate.getTime();
							// An expired tail is not saved anew, so getKey then builds keys
							// starting with "null_".
							if (time < 0) {
								tail = null;
								return tail;
							}
							// Whole days left are compared with 15 / 3 * 2 = 10. For example, 9
							// days left (777,600,000 ms) triggers a renewal.
							long day2 = (int) time / day;
							if (day2 < activeDay / 3 * 2) {
								// 剩余天数不足三分之二时 去更新这个key
								String endTail = TextUtils.substring(tail,
										split[0].length() + 1, tail.length());
								// setKeyTail replaces the tail field, so the renewed tail is the
								// one returned.
								setKeyTail(endTail);
							}
						}
					} catch (Exception e) {
						Log.e("CacheHelper:", e.getMessage());
					}
				}

			}
		}
		return tail;
	}

	// 获取的时候就自己动态的取
	public static String getKey(String k) {
		return getKeyTail() + "_" + k;
	}

	public static String getHttpKey(String url, RequestParams params) {

		// The key is the URL directly followed by the text form of the params.
		return url + params.toString();
	}

	public static byte[] getFromCache(String k) {
		return getFromCacheRawKey(getKey(k));
	}

	public static Integer getFromCacheAsInteger(String k) {
		Integer result = null;
		try {
			byte[] value = getFromCache(k);
			if (value != null) {
				result = Integer.parseInt(new String(value));
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static String getFromCacheAsString(String k) {
		String result = null;
		try {
			byte[] value = getFromCache(k);
			if (value != null) {
				result = new String(value);
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static void setToCache(String k, String value) {
		setToCacheRawKey(getKey(k), value);
	}

	private static void setToCacheRawKey(String k, String v) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(k, v);
		editor.commit();
	}

	private static byte[] getFromCacheRawKey(String k) {
		String value = sharedPreferences.getString(k, null);
		return value != null ? value.getBytes() : null;
	}

	public static void clearCache() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

}
