/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.SDKInitializer), which is on no registry reached
 * here. The real class loads the native map engine; this stand-in only keeps the application's
 * context, from which the map stand-ins decode their pictures.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
