/*
 * Collects a title, description, place and photos for a river-clean activity and publishes them.
 * The start location comes from GlobalApplication's current position; the map search callback or
 * the map screen's result (request 2) can replace it. Photos live in the shared
 * BitmapAndGlobalUtils.totalSelectImgs list, and camera results (request 1) add to it. On publish,
 * a worker thread compresses and uploads each photo and joins the returned URLs into an array
 * string. It then posts that string with the text fields and coordinates, and reports back through
 * the main-thread Handler.
 */
package com.bratato.volunteer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.HttpUtils;
import com.valmevik.util.MapUtil;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.Utils;
import com.bratato.dialog.AlertDialogRewrite;
import com.bratato.dialog.LoadingDialog;
import com.bratato.volunteer.adapter.PhotoGridAdapter;
import com.bratato.volunteer.popupwin.SelectPicsPopupWin;
import com.baidu.mapapi.model.LatLng;
import com.king.photo.activity.GalleryActivity;
import com.king.photo.util.BitmapAndGlobalUtils;
import com.king.photo.util.FileUtils;
import com.king.photo.util.ImageItem;
import com.king.photo.util.PublicWay;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class JoinRiverCleanActivity extends BaseDetailActivity implements
		OnClickListener {
	private Dialog mDialog = null;
	private GridView gv_imgs;
	private EditText et_theme;
	private EditText add_content;
	private PhotoGridAdapter adapter;
	private SelectPicsPopupWin popupWin;
	private ImageButton ib_upLoadImg;
	private ArrayList<String> img_pathList = new ArrayList<String>();
	private String river_clean_lat;
	private String river_clean_lng;
	private LinearLayout ll_local;
	private TextView tv_locale_content;
	private String result_act_address;
	private String result_act_lola;
	MapUtil mapUtil;
	private LatLng current_ll;
	private String river_clean_title;
	private String river_clean_desc;
	private String river_clean_pic;
	private String river_clean_place;
	private AlertDialogRewrite dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.act_join_river);
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 初始化
		initView();
		//初始化监听
		initListener();
		//初始化数据
		initData();
	}

	private void initListener() {
		ll_local.setOnClickListener(this);
		ib_upLoadImg.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		gv_imgs.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(JoinRiverCleanActivity.this,
						GalleryActivity.class);
				// The extras carry the string "3" under "position" and the tapped cell's index, as
				// an int, under "ID".
				intent.putExtra("position", "3");
				intent.putExtra("ID", position);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		//获得当前地址
				try {
					// Coordinates are kept as strings because they only travel as intent extras
					// and request params.
					river_clean_lng = GlobalApplication.currentLatLng.longitude
							+ "";
					river_clean_lat = GlobalApplication.currentLatLng.latitude
							+ "";
					current_ll = new LatLng(
							GlobalApplication.currentLatLng.latitude,
							GlobalApplication.currentLatLng.longitude);
					tv_locale_content.setText(GlobalApplication.local_address);
					Log.i("JoinRiverCleanActivity", "JoinRiverCleanActivity----");
					Log.i("JoinRiverCleanActivity", "JoinRiverCleanActivity----lat-"
							+ GlobalApplication.currentLatLng.latitude + "-lng-"
							+ GlobalApplication.currentLatLng.longitude);
				} catch (Exception e) {
					e.printStackTrace();
				}

				adapter = new PhotoGridAdapter(this);
				gv_imgs.setAdapter(adapter);
				
				// 建立地图对象并设置回调
				mapUtil = new MapUtil(this,new MapUtil.SearchAddressCompleteListener() {
					
					@Override
					public void searchComplete(String name, LatLng ll) {
						// This overwrites the place and coordinates. Whichever arrives last, this
						// callback or the map screen's result, decides what is sent.
						tv_locale_content.setText(name);
						river_clean_place = name;
						river_clean_lat = ll.latitude + "";
						river_clean_lng = ll.longitude + "";
						Log.i("JoinRiverCleanActivity",
								"JoinRiverCleanActivity-searchComplete-lat-" + river_clean_lat
								+ "-lng-" + river_clean_lng + "-river_clean_place-"+river_clean_place);
						
					}
				});
				
	}

	private void initView() {
		tv_title.setText("参加活动");
		tv_add.setText("发布");
		tv_locale_content = (TextView) findViewById(R.id.tv_locale_content);
		et_theme = (EditText)findViewById(R.id.et_theme);
		add_content = (EditText) findViewById(R.id.add_content);
		popupWin = new SelectPicsPopupWin(this);
		ib_upLoadImg = (ImageButton) findViewById(R.id.ib_upLoadImg);
		ll_local = (LinearLayout) findViewById(R.id.ll_local);
		tv_locale_content = (TextView) findViewById(R.id.tv_locale_content);
		gv_imgs = (GridView) findViewById(R.id.gv_imgss);
		// The negative button is removed, so the single button is the only way out. It dismisses
		// the dialog, clears the shared selection and closes the screen.
		dialog = new AlertDialogRewrite(this);
		dialog.removeNegative();
		dialog.setMsg("发布成功").setOnPositiveListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// the published photos are not the next screen's
				BitmapAndGlobalUtils.totalSelectImgs.clear();
				finish();
			}
		});
		
	}
	


	@Override
	public void back(View view) {
		// The list is cleared before super.back, so photos picked here do not carry over to later
		// users of the shared list.
		BitmapAndGlobalUtils.totalSelectImgs.clear();
		super.back(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_local:
			Intent intent_locale1 = new Intent(this,
					JoinRiverJoinActMapActivity.class);
			// The map screen gets the current coordinates, which are still null if no location was
			// ever known.
			intent_locale1.putExtra("river_clean_lat", river_clean_lat);
			intent_locale1.putExtra("river_clean_lng", river_clean_lng);
			// Request code 2 is the one onActivityResult treats as a map result.
			startActivityForResult(intent_locale1, 2);
			break;
		case R.id.ib_upLoadImg:
			Utils.closeSoftKeyboard(this);
			popupWin.showAtLocation(ib_upLoadImg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		//提交活动数据并发布
		case R.id.tv_add:
			river_clean_desc = add_content.getText().toString();
			river_clean_title = et_theme.getText().toString();
			// The place is read back from the displayed text, so whatever the TextView shows is
			// what gets sent.
			river_clean_place = tv_locale_content.getText().toString();
			
			final HttpUtils httpUtils = HttpUtils.getInstance(this);
			//如果未登录，提示用户进行登录
			if (!"1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {
				Utils.isGoLoginDialogShow(this);
			} else {
				// All three texts must be non-empty and at least one photo must be picked. The
				// coordinates are not checked and may still be null.
				if (!TextUtils.isEmpty(river_clean_desc)
						&& !TextUtils.isEmpty(river_clean_place)
						&& !TextUtils.isEmpty(river_clean_title)
						&&BitmapAndGlobalUtils.totalSelectImgs.size() !=0){
					//提交数据
					showRequestDialog();
					// Compression and the network calls run off the main thread. Looper.prepare
					// gives this thread a message queue, which Toast.makeText needs if a callback
					// runs here.
					new Thread() {
						// Holds the current image's compressed bytes and is reset to null after
						// each successful upload.
						private byte[] datas;
						public void run() {
							Looper.prepare();
							for (ImageItem imageItem : BitmapAndGlobalUtils.totalSelectImgs) {
								String target_Path = imageItem.getImagePath();
							   //图片上传与压缩在同一子县城中
								datas = Utils.compressByteImg(JoinRiverCleanActivity.this, target_Path);
								httpUtils.syncUploadFileWithStream(new ByteArrayInputStream(datas), GlobalApplication.getRemoteUrl("/commit.php/upload_file?dir=image"),
										new MyAsyncHttpResponseHandler() {
											@Override
											public void callSuccess(byte[] response) {
												// Only non-empty "url" values are kept. A failed or
												// malformed answer leaves that picture out of the
												// post instead of stopping it.
												String str_Imgpath = GsonParser.getJsonValue(new String(response), "url");
												if(!TextUtils.isEmpty(str_Imgpath)){
													img_pathList.add(str_Imgpath);
												}
												datas = null;
											}
											@Override
											public void callFailure() {
												Toast.makeText(application, "上传失败请重试", Toast.LENGTH_SHORT).show();
											}
										});
							}
							
							// The list is read right after the loop, so it holds only URLs whose
							// success callbacks have run by this point. For example, URLs a and b
							// become ["a","b"].
							river_clean_pic = splitJson(img_pathList);
							// a later publish on this screen sends only its own uploads
							img_pathList.clear();
							RequestParams params = new RequestParams();
							//请求数据
							params.add("river_clean_pic", river_clean_pic);
							params.add("river_clean_title", river_clean_title);
							params.add("river_clean_place", river_clean_place);
							params.add("river_clean_desc", river_clean_desc);
							// Concatenating "" turns a missing cached id into the text "null"
							// rather than a null param.
							params.add("river_clean_creator_id", CacheHelper.getFromCacheAsString("id")+"");
							params.add("river_clean_lng", river_clean_lng);
							params.add("river_clean_lat", river_clean_lat);
							
							application.sendSyncPost(GlobalApplication.getRemoteUrl("/commit.php/commit_river_clean"), params, new MyAsyncHttpResponseHandler() {
								
								@Override
								public void callSuccess(byte[] response) {
									Log.i("JoinRiverCleanActivity", "JoinRiverCleanActivity-response-"+new String(response));
									String str = GsonParser.getJsonValue(new String(response), "result");
									// Only a "result" of "1" counts as success. Any other or
									// missing value goes to message 1.
									if("1".equals(str)){
										// The Handler is bound to the main Looper when the
										// activity is built, so the success dialog is shown on the
										// UI thread even though this callback runs on the worker.
										// The loading dialog stays up until the commit answers.
										mDialog.dismiss();
										handler.sendEmptyMessage(0);
									}else{
										mDialog.dismiss();
										handler.sendEmptyMessage(1);
									}
								}
								
								@Override
								public void callFailure() {
									// The loading dialog is closed without a handler message. The
									// screen stays open and keeps the selection, so the user can
									// publish again.
									Toast.makeText(JoinRiverCleanActivity.this, "提交数据失败", Toast.LENGTH_SHORT).show();
									Log.i("JoinRiverCleanActivity", "JoinRiverCleanActivity---callFailure");
									mDialog.dismiss();
								}
							});
						};
					}.start();
					
				}else {
					Toast.makeText(this, "请补充完整信息", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the map screen only data is checked, not resultCode.
		if (requestCode == 2) {
			if (data != null) {
				river_clean_place = data.getStringExtra("actAddress");
				tv_locale_content.setText(river_clean_place);
				String actLaLo = data.getStringExtra("actLaLo");
				// actLaLo is "lng,lat", for example "116.4,39.9" gives lng 116.4 and lat 39.9.
				river_clean_lat = actLaLo.split(",")[1];
				river_clean_lng = actLaLo.split(",")[0];
				Log.i("JoinRiverCleanActivity",
						"JoinRiverCleanActivity---"+river_clean_place+"-river_clean_lat-" + river_clean_lat
								+ "-river_clean_lng-" + river_clean_lng);
			}
		}else if(requestCode == 1){
			Log.e("TAKE_PICTURE", "TAKE_PICTURE-----");
			// A camera photo taken when the list already holds PublicWay.SELECTIMGNUM items is
			// dropped.
			if (BitmapAndGlobalUtils.totalSelectImgs.size() < PublicWay.SELECTIMGNUM) {
				
				if (resultCode == RESULT_OK) {
					// The current time in milliseconds is the file name, so each shot gets its own
					// name.
					String fileName = String.valueOf(System.currentTimeMillis());
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					String sdPath = "";
					if(!TextUtils.isEmpty(BitmapAndGlobalUtils.takePhotoFolder)){
						// The path is built here rather than returned by saveBitmap. It points at
						// the saved file only if saveBitmap uses the same folder and ".jpeg"
						// suffix.
						sdPath = Environment.getExternalStorageDirectory() + "/"+BitmapAndGlobalUtils.takePhotoFolder+"/";
					}else {
						sdPath = Environment.getExternalStorageDirectory() + "/Photo_LJ/";
					}
					FileUtils.saveBitmap(bm, fileName);
					
					ImageItem takePhoto = new ImageItem();
					takePhoto.setImagePath(sdPath + fileName + ".jpeg");
					takePhoto.setBitmap(bm);
					BitmapAndGlobalUtils.totalSelectImgs.add(takePhoto);
				}
				
			}
		}

		
	}

	@Override
	public void onBackPressed() {
		// The shared selection is cleared when the press leaves the screen, not when it only closes
		// the popup.
		if(popupWin.isShowing()){
			popupWin.dismiss();
		}else {
			BitmapAndGlobalUtils.totalSelectImgs.clear();
			super.onBackPressed();
		}
	}

	@Override
	protected void onStart() {
		// onStart runs again when the screen returns from the gallery or camera, so the add button
		// and the grid follow the shared list. The button is hidden once 3 photos are selected.
		if(BitmapAndGlobalUtils.totalSelectImgs.size()>=3){
			ib_upLoadImg.setVisibility(View.GONE);
		}else {
			ib_upLoadImg.setVisibility(View.VISIBLE);
		}
		if(popupWin.isShowing()){
			popupWin.dismiss();
		}
		adapter.notifyDataSetChanged();
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Releases the map helper created in initData.
		mapUtil.closeMap();
		super.onDestroy();
	}
	/**
	 * Wraps each path in quotes, prefixes it with a comma, then strips the leading comma and adds
	 * brackets. An empty list gives "[]".
	 */
	private String splitJson(ArrayList<String> img_pathList) {
		String str = "";
        for(String s_path:img_pathList){
           str += ","+"\""+s_path+"\"";
        }
        if (str.length() > 0) {
            str = str.substring(1, str.length());
        }
        str = "["+str+"]";
        Log.i("JoinRiverCleanActivity", "JoinRiverCleanActivity---"+str);
		return str;
	}
	
	/**
	 * Any earlier loading dialog is dismissed first so only one is ever showing. Outside touches
	 * do not cancel it.
	 */
	private void showRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = LoadingDialog.creatRequestDialog(this, getString(R.string.upload_txt));
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}
	/**
	 * Created as a field, so it is bound when the activity is built. Message 0 shows the success
	 * dialog, 1 shows a failure toast, and any other value is ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				dialog.show();
				break;
			case 1:
				Toast.makeText(JoinRiverCleanActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
