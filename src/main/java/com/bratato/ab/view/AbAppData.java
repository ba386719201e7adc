package com.bratato.ab.view;

/**
 * 说明：全局数据
 */
public class AbAppData {
	
	/** Debug flag. */
	public static boolean DEBUG = false;
	
	/** The start log time in millis. */
	public static long startLogTimeInMillis = 0;
	
	/** The m monitor opened. */
	public static boolean mMonitorOpened = false;

}
