package com.king.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册模块的公共数据
 */
public class PublicWay {
	// 相册打开的界面 返回时一起关闭
	public static List<Activity> activityList = new ArrayList<Activity>();
	// 最多可选图片数
	public static int SELECTIMGNUM = 3;
}
