/*
 * Application object holding app-wide static state: the login flag and user, the selected region
 * fields, map SDK setup and the HTTP clients. Both HTTP clients share one fixed two-thread pool
 * set up at class load, and each request gets its own HttpContext layered over the shared one.
 * onCreate binds two SharedPreferences files, one for the URL-keyed JSON cache and one handed to
 * CacheHelper, and chains a crash handler in front of the previous default. Role checks parse the
 * cached volunteer_type. sendPost and downloadSync prefix host through getRemoteUrl, while
 * sendSyncPost and downloadASync use the URL as given.
 */
package com.bratato.volunteer.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.LogUtil;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.RegionBean;
import com.bratato.bean.User;
import com.bratato.dialog.LoadingDialog;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("ShowToast")
public class GlobalApplication extends Application {
	public static boolean isClipPortrait;
	public static LatLng currentLatLng;// 当前经纬度
	public static Bitmap MineQRBitmap, portrait;
	/**
	 * Set in onCreate to the application context, so it is null until the Application has been
	 * created.
	 */
	public static Context instance;
	public static StaLog globalLog;
	public static ArrayList<RegionBean> regionBeanList;
	private static SharedPreferences sharedPreferences;
	public String volunteer_sdpath;
	public static String choosedRegion;// 选择的区域XX市 XX区
	public static String choosedCity;// 选择的城市 XX市
	public static String choosedProvince_txt = "湖南省1";// 选择的省 XX省
	public static String region_merger_name, chooseRegionMergerName, local_address;
	public static String region_id = "0";// 选择的区域id
	public static boolean isChangeRegion = false;// true是修改区域
	public static String institution_id,choosedProvince_region_id;
	public static boolean isLogined;
	// 个人信息是否变更
	public static boolean isPersonInfoChanged;
	/**
	 * Base of every URL built by getRemoteUrl.
	 */
	public static String host="http://volunteer.example";
	private static User user;

	private static ThreadFactory sThreadFactory = null;
	private static ExecutorService pool = null;
	// 每个请求用自己的HttpContext（读穿到共用的，含cookie），同时的两个请求不会读到对方已释放的连接
	public static AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};
	/**
	 * Applies the same per-request context wrapping as client, here to the synchronous client.
	 */
	public static SyncHttpClient sync_Client = new SyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	static {
		if (sThreadFactory == null) {
			// Threads are numbered from 1, so they are named "HttpUtils #1", "HttpUtils #2" and so
			// on, and each is logged as it is created.
			sThreadFactory = new ThreadFactory() {
				private final AtomicInteger mCount = new AtomicInteger(1);

				@Override
				public Thread newThread(Runnable r) {
					int number = mCount.getAndIncrement();
					LogUtil.i("HttpHelper",
							"HttpUtils #" + number);
					Thread thread = new Thread(r, "HttpUtils #"
							+ number);
					// 设置优先级为4
					thread.setPriority(Thread.NORM_PRIORITY - 1);
					return thread;
				}
			};
		}

		if (pool == null) {
			// Both clients are given this same pool, so async requests from client run at most two
			// at a time and the rest wait in the queue.
			pool = Executors.newFixedThreadPool(2, sThreadFactory);
		}
		client.setThreadPool(pool);
		sync_Client.setThreadPool(pool);
	}

	/**
	 * Holds the default handler that was in place before onCreate; restartHandler forwards every
	 * crash to it.
	 */
	private Thread.UncaughtExceptionHandler systemHandler;

	private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// The finally block hands the crash to systemHandler even if the toast call throws.
			try {
				Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG);
			} finally {
				// the system's handler reports the crash and ends the process
				systemHandler.uncaughtException(thread, ex);
			}
		}
	};

	@Override
	public void onCreate() {
		instance = this.getApplicationContext();
		globalLog = new StaLog(this);
		// "CacheJson" backs getFromCache and setCache, and "VolunteerCache" is the store
		// CacheHelper reads values such as volunteer_type and region_id from.
		sharedPreferences = this.getSharedPreferences("CacheJson",
				Context.MODE_PRIVATE);
		CacheHelper.sharedPreferences=this.getSharedPreferences("VolunteerCache",
				Context.MODE_PRIVATE);
		volunteer_sdpath = Utils.initSDDir();
		// Any Throwable, Errors included, is caught here, so a failed map SDK init is only printed
		// and startup continues.
		try {
			SDKInitializer.initialize(this);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Captured before restartHandler is installed, so the chain reaches the previous default
		// handler instead of looping back to itself.
		systemHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(restartHandler); // 程序崩溃时触发线程
	}

	public static User getCurrentUser() {
		return user;
	}

	public void setUser(User user) {
		GlobalApplication.user = user;
	}

	public static boolean getIsLogined() {
		return isLogined;
	}

	public void setIsLogined(boolean isLogined) {
		GlobalApplication.isLogined = isLogined;
	}

	public boolean isUserOrgMgr() {
		// True only for the exact text "1".
		return "1".equals(CacheHelper.getFromCacheAsString("volunteer_type"));
	}

	public boolean isUserRegionMgr() {
		boolean result = false;
		int volunteerType = -1;
		// parseInt throws NumberFormatException for null or non-numeric text, which leaves -1 and
		// gives false. The values "2" and "3" give true, while "1" and "4" give false.
		try {
			volunteerType = Integer.parseInt(CacheHelper
					.getFromCacheAsString("volunteer_type"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (volunteerType != -1 && volunteerType >= 2 && volunteerType < 4)
			result = true;
		return result;
	}

	public boolean isUserOrgMgrOrRegionMgr() {
		boolean result = false;
		int volunteerType = -1;
		try {
			volunteerType = Integer.parseInt(CacheHelper
					.getFromCacheAsString("volunteer_type"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Accepts 1 through 3, covering isUserOrgMgr's value 1 plus isUserRegionMgr's range.
		if (volunteerType != -1 && volunteerType >= 1 && volunteerType < 4)
			result = true;
		return result;
	}

	public void gotoLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	public void gotoLoginOut(Context context) {
		// Only the in-memory login flag and user are cleared here; CacheHelper's stored values are
		// left as they are.
		setIsLogined(false);
		user = null;
		LoadingDialog.creatRequestDialog(context,
				getString(R.string.login_out_ing_txt)).show();
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	public static byte[] getFromCache(String url, RequestParams parms) {
		// The key is url followed by params.toString(), matching setCache. The bytes use the
		// platform default charset, and a miss returns null.
		String cacheJson = sharedPreferences.getString(url + parms.toString(), null);
		return cacheJson != null ? cacheJson.getBytes() : null;
	}

	public static void setCache(String url, RequestParams parms, String strJson) {
		String key = url + parms.toString();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, strJson);
		// commit writes to disk synchronously on the calling thread.
		editor.commit();
	}
	
	
	public static String getRemoteUrl(String path) {
		try {
			// For example, "api.php/get_skill" becomes "/api.php/get_skill" before host is
			// prepended. A null path is appended as the text "null".
			if (path != null && !path.startsWith("/")) {
				path = "/" + path;
			}
		} catch (Exception e) {
			StaLog.i(e.getMessage());
		}
		return new StringBuilder(host).append(path).toString();
	}
	
	public static void sendPost(String url, RequestParams params,
			final MyAsyncHttpResponseHandler handler) {
		client.post(getRemoteUrl(url), params,handler);
	}

	/**
	 * The url is used as given, with no host prefix, unlike sendPost.
	 */
	public void sendSyncPost(String url, RequestParams params,
			final MyAsyncHttpResponseHandler handler) {
		sync_Client.post(url, params, handler);
	}

	public void downloadSync(String url, RequestParams params,
			final FileAsyncHttpResponseHandler handler) {
		sync_Client.get(getRemoteUrl(url), params, handler);
	}

	/**
	 * No host prefix here either, unlike downloadSync.
	 */
	public void downloadASync(String url, RequestParams params,
			final FileAsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

}
