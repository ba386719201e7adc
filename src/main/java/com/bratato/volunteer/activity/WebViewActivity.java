package com.bratato.volunteer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.HttpUtils;
import com.valmevik.util.LogUtil;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.Utils;
import com.bratato.dialog.AlertDialogRewrite;
import com.bratato.dialog.LoadingDialog;
import com.bratato.volunteer.popupwin.SelectPicsPopupWin;
import com.king.photo.util.BitmapAndGlobalUtils;
import com.king.photo.util.FileUtils;
import com.king.photo.util.ImageItem;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * @功能： 志愿者河道清理
 */
public class WebViewActivity extends BaseDetailActivity {
	private String comingUrl;
	private WebView wbView;
	private SelectPicsPopupWin popupWin;
	/**
	 * Written by each upload success callback and read by handler when it calls back into the
	 * page.
	 */
	private String imgUrl; // 回调网页的图片地址
	private AlertDialogRewrite dialog;
	private String title;
	private WebSettings webSettings;
	/**
	 * One loading dialog at a time. showRequestDialog replaces it, and the upload callbacks
	 * dismiss it.
	 */
	private Dialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.river_clean);
		super.onCreate(savedInstanceState);
		initIntentData();
		initView();
	}

	private void initIntentData() {
		comingUrl = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		tv_title.setText(title);

		dialog = new AlertDialogRewrite(this);
		popupWin = new SelectPicsPopupWin(this,1);
		wbView = (WebView) findViewById(R.id.wb_river);

		webSettings = wbView.getSettings();

		// Before KitKat, pages start without images, and onPageFinished turns image loading on
		// once the page has loaded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}

		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
		// Cached copies are used whenever present, even if expired, and the network is used only
		// on a miss.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		wbView.setDrawingCacheEnabled(true);

		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);

		wbView.setWebViewClient(new MyWebViewClient());

		initWebView();
		
		initListener();
	}
	
	
	private void initListener(){
		dialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i("WebViewActivity", "Positive");
				// The page's AppCallback receives true for the positive button and false for the
				// negative one.
				wbView.loadUrl("javascript: AppCallback(true)");
				dialog.dismiss();
			}
		});

		dialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.i("WebViewActivity", "Negative");
				wbView.loadUrl("javascript: AppCallback(false)");
				dialog.dismiss();
			}
		});
	}
	
	

	public void initWebView() {
		wbView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		wbView.loadUrl(comingUrl);
	}

	@Override
	protected void onStart() {
		// Pages whose url contains "get_river_clean" are reloaded every time the activity starts
		// again, for example on returning from the join screen.
		if (comingUrl.contains("get_river_clean")) {
			wbView.loadUrl(comingUrl);
		}
		
		if(popupWin.isShowing()){
			popupWin.dismiss();
		}

		final HttpUtils httpUtils = HttpUtils.getInstance(this);
		/**
		 * 此处只做上传选取照片的上传
		 */
		if (BitmapAndGlobalUtils.totalSelectImgs.size() > 0) {
			showRequestDialog();
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					/**
					 * 上传压缩之后的图片
					 */
					for (ImageItem imageItem : BitmapAndGlobalUtils.totalSelectImgs) {
						String target_Path = imageItem.getImagePath();
						uploadImg(httpUtils, target_Path);
					}
					/**
					 * 上传完毕以后在来发送消息通知网页回调
					 */
					handler.sendEmptyMessage(0);
				}
			}.start();
		}
		super.onStart();
	}

	/**
	 * Created on the main thread when the activity is built, so handleMessage runs there and may
	 * touch wbView after the worker thread finishes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			/**
			 * 清除本地图片数据，且回调网页，返回服务器图片URL
			 */
			BitmapAndGlobalUtils.totalSelectImgs.clear();
			wbView.loadUrl("javascript: AppCallback('" + imgUrl + "')");
		}
	};

	@Override
	protected void onDestroy() {
		// Clears the shared selection list so it does not carry over to the next screen.
		BitmapAndGlobalUtils.totalSelectImgs.clear();
		wbView.removeAllViews();
		wbView.clearCache(true);
		wbView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 回调网页
		 */
		if(requestCode == 2 && resultCode == RESULT_OK){
			String result = data.getStringExtra("result");
			wbView.loadUrl("javascript: AppCallback('" + result + "')");
		}else
			/**
		 * 拍照处理
		 */
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The current time in milliseconds is the file name, and ".jpeg" is appended when
			// building paths.
			final String fileName= String.valueOf(System.currentTimeMillis());
			Bitmap bm = (Bitmap) data.getExtras().get("data");
			String sdPath;
			// With takePhotoFolder set to "pics", the path becomes <external
			// storage>/pics/<millis>.jpeg. Otherwise "volunteer" is used as the folder.
			if (!TextUtils.isEmpty(BitmapAndGlobalUtils.takePhotoFolder)) {
				sdPath = Environment.getExternalStorageDirectory() + "/" + BitmapAndGlobalUtils.takePhotoFolder + "/";
			} else {
				sdPath = Environment.getExternalStorageDirectory() + "/volunteer/";
			}
			FileUtils.saveBitmap(bm, fileName);
			final String imgPath = sdPath;
			ImageItem item = new ImageItem();
			item.setImagePath(sdPath + fileName + ".jpeg");
			// Adding the item to the shared list lets handler clear it after the upload.
			BitmapAndGlobalUtils.totalSelectImgs.add(item);
			showRequestDialog();
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					HttpUtils httpUtils = HttpUtils.getInstance(WebViewActivity.this);
					uploadImg(httpUtils, imgPath + fileName + ".jpeg");
					handler.sendEmptyMessage(0);
				}
			}.start();
		}
	}

	/**
	 * @功能： 上传图片
	 */
	private void uploadImg(HttpUtils httpUtils, String target_Path) {
		// Compresses the image at target_Path into bytes and posts them as a stream to
		// "/commit.php/upload_file?dir=image".
		byte[] datas = Utils.compressByteImg(this, target_Path);
		httpUtils.syncUploadFileWithStream(new ByteArrayInputStream(datas),
				GlobalApplication.getRemoteUrl("/commit.php/upload_file?dir=image"),
				new MyAsyncHttpResponseHandler() {
					@Override
					public void callSuccess(byte[] response) {
						String jsonString = new String(response);
						/**
						 * 解析返回图片路径
						 */
						String str_Imgpath = GsonParser.getJsonValue(jsonString, "url");
						imgUrl = str_Imgpath;
						mDialog.dismiss();
					}

					@Override
					public void callFailure() {
						mDialog.dismiss();
						Toast.makeText(application, "上传失败请重试", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * @功能： 上传图片时的提示框
	 */
	private void showRequestDialog() {
		// Dismisses any earlier dialog first, so repeated uploads never stack dialogs.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = LoadingDialog.creatRequestDialog(this, getString(R.string.upload_txt));
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Checks run in order and the first match wins. A url containing "join_activity" opens
			// the join screen even if it also contains another command.
			if (url.contains("kedao://join_activity")||url.contains("join_activity")) {
				Intent intent = new Intent(WebViewActivity.this, JoinRiverCleanActivity.class);
				startActivity(intent);
			} else if (url.contains("kedao://upload")) {
				popupWin.showAtLocation(wbView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else if (url.contains("kedao://pushback")) {
				finish();
			} else if (url.contains("kedao://alert")) {
				String real_url = url.split("=")[1];
				try {
					String result = URLDecoder.decode(real_url, "UTF-8");
					dialog.setMsg(result);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				dialog.show();
			} else if (url.contains("kedao://toatast")) {
				String real_url = url.split("=")[1];
				try {
					String result = URLDecoder.decode(real_url, "UTF-8");
					Toast.makeText(WebViewActivity.this, result, Toast.LENGTH_SHORT).show();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (url.contains("kedao://login_status")){
				LogUtil.i("WebViewActivity", "WebViewActivity---login_status");
				// A missing or empty cached id is reported to the page as "0".
				String userId = CacheHelper.getFromCacheAsString("id");
				if (TextUtils.isEmpty(userId)) {
					userId = "0";
				}
				wbView.loadUrl("javascript: AppCallback('" + userId + "')");
			} else {
				// Other links get the default handling, which returns false and lets the web view
				// load them.
				return super.shouldOverrideUrlLoading(view, comingUrl);
			}
			// the app handled the link, so the web view does not load it
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Enables images after the first load on devices where initView left them off.
			if (!wbView.getSettings().getLoadsImagesAutomatically()) {
				wbView.getSettings().setLoadsImagesAutomatically(true);
			}
			super.onPageFinished(view, url);
		}
	}

}
