/*
 * Holds static state shared by an image-selection module and wraps Universal Image Loader.
 * initSelectImgModule stores the activity and the class name to return to, then calls Res.init;
 * only the int overload also builds the loader. getImageLoader builds the loader on first use, and
 * its configuration takes activity_mine as context, so one of the methods that store the activity
 * must run before it. back2MainActivity starts the named class through one shared Intent, then
 * finishes every activity in PublicWay.activityList.
 */
package com.king.photo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.king.photo.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LargestLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapAndGlobalUtils {

	public static int max = 0;
	public static int headViewTitleresId;

	public static ArrayList<ImageItem> totalSelectImgs = new ArrayList<ImageItem>();
	public static ArrayList<ImageItem> tempSelectImgs = new ArrayList<ImageItem>();

	public static String takePhotoFolder;
	public static Bitmap portrait;
	public static byte[] portraitBytes;
	public static Context context;

	public static String MainActivityName;

	private static Activity activity_mine;

	/**
	 * A single Intent is reused by every call, so extras persist. Once portraitBytes is put, a
	 * later call with empty bytes still carries the old array.
	 */
	public static Intent intent = new Intent();
	/**
	 * The pool of 10 threads is created when this class is first loaded.
	 */
	public static ExecutorService service = Executors.newFixedThreadPool(10);

	public static void back2MainActivity(Activity activity) {
		try {
			// A null or unknown name throws here. The catch then prints the trace, and no activity
			// is started or finished.
			Class<?> mainActivityClazz = Class.forName(MainActivityName);
			activity_mine = activity;
			intent.putExtra("isFromAlum", true);
			// A null or zero-length array is not added as an extra.
			if (portraitBytes != null && portraitBytes.length > 0) {
				intent.putExtra("portraitBytes", portraitBytes);
			}
			intent.setClass(activity, mainActivityClazz);
			activity.startActivity(intent);
			// The passed activity is finished only if it is in this list.
			for (Activity act : PublicWay.activityList) {
				act.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With isBackToMain false, only the given activity is finished and nothing new starts.
	 */
	public static void back2MainActivity(Activity activity,
			boolean isBackToMain) {
		activity_mine = activity;
		if (isBackToMain) {
			back2MainActivity(activity_mine);
		} else {
			activity.finish();
		}
	}

	public static void initSelectImgModule(String MainActivityName,
			Activity activity) {
		BitmapAndGlobalUtils.activity_mine = activity;
		BitmapAndGlobalUtils.MainActivityName = MainActivityName;
		Res.init(activity);
	}

	public static void initSelectImgModule(String MainActivityName,
			Activity activity, String takePhotoFolder) {
		initSelectImgModule(MainActivityName, activity);
		BitmapAndGlobalUtils.takePhotoFolder = takePhotoFolder;
	}

	/**
	 * The other overloads leave loader setup to the first getImageLoader call.
	 */
	public static void initSelectImgModule(String MainActivityName,
			Activity activity, int headViewTitleresId) {
		initSelectImgModule(MainActivityName, activity);
		BitmapAndGlobalUtils.headViewTitleresId = headViewTitleresId;
		initImageLoader();
	}

	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;

	public static void initImageLoader() {
		// The null check makes setup run once; later calls reuse the same loader and options.
		if (imageLoader == null) {
			// The heap limit in bytes, at most Integer.MAX_VALUE, e.g. a 256 MB heap gives a memory
			// cache limit of 256 MB / 6, about 42 MB.
			int memoryCacheSize = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity_mine)
					.memoryCacheExtraOptions(480, 800) // 缓存的最大尺寸
						.threadPoolSize(2)// 加载线程数
						.threadPriority(Thread.NORM_PRIORITY - 1)// 线程的优先级
						.denyCacheImageMultipleSizesInMemory()
						.diskCacheFileNameGenerator(new Md5FileNameGenerator())// 磁盘缓存文件名用图片地址的MD5生成
						.memoryCache(new LargestLimitedMemoryCache(memoryCacheSize / 6))
						.memoryCacheSize(memoryCacheSize / 6)
						.discCacheSize(memoryCacheSize / 2)// 缓存的最大存储空间
						.tasksProcessingOrder(QueueProcessingType.LIFO)// 图片加载顺序
						.denyCacheImageMultipleSizesInMemory()// 内存中不缓存同一图片的多个尺寸
						.build();

			ImageLoader.getInstance().init(config);
			// RGB_565 stores 2 bytes per pixel, half of ARGB_8888, so cached bitmaps take less
			// memory.
			options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true)// 是否缓存到内存
					.cacheOnDisk(true)// 是否缓存到硬盘
					.showImageOnLoading(R.drawable.loading_img)// 设置图片下载期间默认显示的图片
					.showImageOnFail(R.drawable.loading_img)// 设置图片下载错误显示的图片
					.showImageForEmptyUri(R.drawable.loading_img)// 设置图片Uri为空时显示的图片
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片缩放的方式
					.build();
			imageLoader = ImageLoader.getInstance();
		}
	}

	// 显示图片
	public static void displayImg(String imgPath, ImageView imgView, int resId) {
		// getImageLoader is evaluated before options is read, so on a first call the shared
		// options are already built.
		getImageLoader().displayImage(imgPath, imgView, options);
	}

	public static void displayImg(String imgPath, ImageView imgView,
			int resId, DisplayImageOptions myOptions) {
		getImageLoader().displayImage(imgPath, imgView, myOptions);
	}

	public static DisplayImageOptions getImageLoaderOptions() {
		return options;
	}

	public static ImageLoader getImageLoader() {
		initImageLoader();
		return imageLoader;
	}

	public static Bitmap revitionImageSize(String path) throws IOException {
		return getImageLoader().loadImageSync("file://" + path, options);
	}
	
}
