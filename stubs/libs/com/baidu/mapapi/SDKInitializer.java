/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.SDKInitializer), which is on no registry reached
 * here. The real class loads the native map engine; this stand-in has nothing to load.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
