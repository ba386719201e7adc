/*
 * Screen for composing and publishing a volunteer activity. It gathers the form through dialogs
 * and child screens, then on publish runs a worker thread in a fixed order: decode and compress
 * the one chosen picture, upload it, check the form, post the activity, and, when opened from a
 * help request, mark that request agreed with the new activity id. The picture list in
 * BitmapAndGlobalUtils.totalSelectImgs is shared with the album and gallery screens, and is
 * cleared when this screen is destroyed. Most UI work from dialogs and the worker is sent as
 * numbered messages to mhandler, which runs it on the main thread.
 */
package com.bratato.volunteer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.HttpUtils;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.District;
import com.bratato.dialog.LoadingDialog;
import com.bratato.volunteer.adapter.PhotoGridAdapter;
import com.bratato.volunteer.adapter.RegionAdapter;
import com.king.photo.activity.AlbumActivity;
import com.king.photo.activity.GalleryActivity;
import com.king.photo.util.BitmapAndGlobalUtils;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.unism.wang.widget.DatePicker;
import org.unism.wang.widget.TimePicker;

/**
 * Form state lives in fields that the click handler, mhandler and the publish thread all read and
 * write, so a field filled on one path is read on another.
 */
public class CreateActActivity extends BaseDetailActivity implements View.OnClickListener {
	private LayoutInflater inflater;
	private View popw_category_layout;//popuWin主界面
	private RelativeLayout top_back_menu;//顶部的布局
	public PopupWindow popw_category;
	private TextView tv_category,tv_acttime,tv_regs_deadline,tv_locale,tv_joinpeoples,tv_serve_skill,tv_locale_content;
	private ListView lv_popu_category;
	private View rootView;
	private GridView gv_Imgs;
	private EditText et_add_content,activity_min_peoples,activity_max_peoples,et_theme,et_desc;
	private PhotoGridAdapter phadAdapter;
	private ImageButton ib_upLoadImg;
	/**
	 * Checked before the album opens; onStart sets it back to false each time the screen returns
	 * to the front.
	 */
	private boolean isClickAlbum;
	/**
	 * Built once in onCreate and reused on every tap of the upload button; the "selecnum" extra is
	 * 1.
	 */
	private Intent intent_select_pics;
	private RegionAdapter catory_adapter;//地区类型adapter
	//活动主题、活动时间、报名时间、活动地点、参与人数、服务技能、活动描述、添加内容、类型、技能id
	private String str_theme,str_acttime,str_regs_deadline,str_locale,str_joinpeoples,str_serve_skill,str_desc,str_add_content,str_category,str_skill_id;
	private LinearLayout ll_local;
	TextView tv_sure,tv_cancel;
	Dialog people_count_dialog;
	/**
	 * Both buffers are emptied on each tap of a time field; the text shown for a time range is
	 * built by message 5.
	 */
	StringBuffer sb=new StringBuffer();
	StringBuffer sb_end=new StringBuffer();
	private DatePicker dp_test ,dp_test1;
	DatePicker.OnChangeListener dp_onchanghelistener,dp_onchanghelistener_end;
	TimePicker.OnChangeListener tp_onchanghelistener,tp_onchanghelistener_end;
	private TimePicker tp_test,tp_test1;
	private Dialog activity_time_dialog;
	/**
	 * Picks the target of the shared date dialog: 0 writes the range to the activity time field, 1
	 * to the registration period field. It is also sent as the message code that opens the dialog.
	 */
	int isDeadTime;
	private RelativeLayout rl_detail; 
	//网络请求封装工具类
	private HttpUtils httpUtils;
	//等待样式
	private Dialog mDialog=null;
	/**
	 * Path of the first selected picture, read when publish is tapped and decoded on the worker
	 * thread.
	 */
	private String mPath;
	//服务器图片路径
	private String servePath;
	//是否由求助我页面跳转过来的
	private boolean isFromAskMe4Help; 
	//接收求助我页面传递过来的help_id ,
	private String help_id="";
	//接收第三方对象传递过来的志愿者id
	private String from_volunteer_id; 
	//发布活动服务器返回的结果
	private String post_act_result;
	//发布活动服务器返回的信息
	private String post_act_msg;
	//判断活动是否发布成功
	private boolean isPostSuccess;
	/**
	 * Set from the category screen's result (result code 1) and posted as act_cate_id.
	 */
	private String act_cate_id;	
	//求助我响应后，创建活动生成的活动id
	private String msgId;
	/**
	 * The time values come from splitting the two range texts at "~", the counts from splitting
	 * the people text at "-", and lat and lng from the map screen's result.
	 */
	private String act_time_from,act_time_to,act_join_time_from,act_join_time_to,act_place,act_lat,act_lng,act_min_num,act_max_num;
	//地图地址中获取的经纬度
	private String actLaLo; 
	/**
	 * Reads help_id and the help flag once here. onStart and onNewIntent read the ids again, so
	 * the values posted are those of the latest intent that carried them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.add_act_layout);
		super.onCreate(savedInstanceState);
		//初始化选择图片的对象
		BitmapAndGlobalUtils.initSelectImgModule(CreateActActivity.class.getName(), this);
 		intent_select_pics=new Intent(this,AlbumActivity.class);
 		intent_select_pics.putExtra("selecnum", 1);
 		//初始化网络请求封装工具类
 		httpUtils=HttpUtils.getInstance(this);
		initView();
		initListener();

		// Keeps rl_detail in view above the soft keyboard, and needs rootView and rl_detail
		// already found by initView.
		controlKeyboardLayout(rootView, rl_detail); 
		
		//获取从求助页面传递过来的help_id
		help_id=getIntent().getStringExtra("help_id");
		isFromAskMe4Help=getIntent().getBooleanExtra("isFromAskMe4Help", false); 
		
	}
	
	/**
	 * Also runs on return from the album. Once a picture is in the shared list, the upload button
	 * hides, which limits the form to one picture, and the grid redraws from that list.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		//控制图片选择个数
		if (BitmapAndGlobalUtils.totalSelectImgs.size()>=1) {
			ib_upLoadImg.setVisibility(View.GONE);
		}else {
			ib_upLoadImg.setVisibility(View.VISIBLE);
		}
		isClickAlbum=false;
		
		phadAdapter.notifyDataSetChanged();
		//获取传递过来的help_id
		help_id=getIntent().getStringExtra("help_id");
		from_volunteer_id=getIntent().getStringExtra("from_volunteer_id");
		 
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A request for help's new intent brings its own ids; the album's return brings none and
		// keeps the first intent's.
		if (intent.hasExtra("help_id")) {
			setIntent(intent);
			isFromAskMe4Help=getIntent().getBooleanExtra("isFromAskMe4Help", false);
		}
		//获取传递过来的help_id
		help_id=getIntent().getStringExtra("help_id");
		from_volunteer_id=getIntent().getStringExtra("from_volunteer_id");
	}
	
	/**
	 * Clearing the shared picture list here means the next form starts with no pictures selected.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//在初衷图片所在的界面销毁时，清空存放图片路径的集合
		BitmapAndGlobalUtils.totalSelectImgs.clear();
	}
	
	/**
	 * The source is told apart by the result code, not the request code, since all three child
	 * screens start with request code 0. Code 0 is the map, 1 the category and 2 the service
	 * skill.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode==0) {
			
			if (data!=null) {
				act_place=data.getStringExtra("actAddress");
				tv_locale_content.setText(act_place);
				actLaLo=data.getStringExtra("actLaLo");
				
				// actLaLo holds "lng,lat". For example, "116.4,39.9" gives act_lng "116.4" and
				// act_lat "39.9".
				act_lat= actLaLo.split(",")[1];
				act_lng=actLaLo.split(",")[0];
				
				StaLog.i(act_lat+"--------"+act_lng);
			}
		} else  if(resultCode==1){
			//判断是哪个选择界面传递过来的数据
			String categoryName=data.getStringExtra("categoryName");
			act_cate_id = data.getStringExtra("act_cate_id");
			StaLog.i(categoryName+"@@@@@@@@@@@@@@@");
			tv_category.setText(categoryName);
		} else if (resultCode==2) {
			String serveSkill=data.getStringExtra("ServeSkill");
			str_skill_id = data.getStringExtra("skill_id");
			tv_serve_skill.setText(serveSkill);
		}
	}
	
	/**
	 * Needs initView to have run first, because it registers listeners on the views and pickers
	 * found there. tv_add comes from the base screen and acts as the publish button.
	 */
	private void initListener() {
		ll_local.setOnClickListener(this);
		tv_acttime.setOnClickListener(this);
		tv_category.setOnClickListener(this);
		tv_regs_deadline.setOnClickListener(this);
		tv_joinpeoples.setOnClickListener(this);
		tv_locale.setOnClickListener(this);
		ib_upLoadImg.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		tv_serve_skill.setOnClickListener(this);
		gv_Imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// Opens the gallery on the tapped picture. "position" is passed as the string "3"
				// and the picture index as "ID".
				Intent intent=new Intent(CreateActActivity.this,GalleryActivity.class);
				intent.putExtra("position", "3");
				intent.putExtra("ID", position);
				startActivity(intent);
			}
			
		});
		dp_onchanghelistener=new DatePicker.OnChangeListener() {
			@Override
			public void onChange(int year, int month, int day, int day_of_week) {
			}
		};
		tp_onchanghelistener=new TimePicker.OnChangeListener() {
			@Override
			public void onChange(int hour, int minute) {
				}
		};
		dp_onchanghelistener_end=new DatePicker.OnChangeListener() {
			
			@Override
			public void onChange(int year, int month, int day, int day_of_week) {
			}
		};
		tp_onchanghelistener_end=new TimePicker.OnChangeListener() {
			
			@Override
			public void onChange(int hour, int minute) {
			}
		};
		dp_test.setOnChangeListener(dp_onchanghelistener);
		tp_test.setOnChangeListener(tp_onchanghelistener);
		// The end pickers are given the same listener pair as the start pickers.
		dp_test1.setOnChangeListener(dp_onchanghelistener);
		tp_test1.setOnChangeListener(tp_onchanghelistener);
		
	}
	/**
	 * Finds the form views, binds the photo grid to the shared picture list through its adapter,
	 * and fills the place field with the globally chosen region name until the map screen returns
	 * an address.
	 */
	private void initView() {
		gv_Imgs=(GridView)findViewById(R.id.gv_imgs);
	 	phadAdapter=new PhotoGridAdapter(this);
	 	gv_Imgs.setAdapter(phadAdapter);
	 	tv_category=(TextView)findViewById(R.id.act_category);
	 	tv_regs_deadline=(TextView)findViewById(R.id.tv_regs_deadline);
	 	tv_locale=(TextView)findViewById(R.id.tv_locale);
	 	tv_locale_content=(TextView)findViewById(R.id.tv_locale_content);
	 	tv_locale_content.setText(GlobalApplication.chooseRegionMergerName);
	 	et_add_content = (EditText) findViewById(R.id.add_content);
	 	tv_acttime=(TextView)findViewById(R.id.tv_acttime);
	 	tv_joinpeoples=(TextView)findViewById(R.id.tv_joinpeples);
	 	ib_upLoadImg=(ImageButton)findViewById(R.id.ib_upLoadImg);
	 	et_theme=(EditText)findViewById(R.id.et_theme);
	 	tv_serve_skill=(TextView)findViewById(R.id.tv_serve_skill);
	 	et_desc=(EditText)findViewById(R.id.et_desc);
	 	rootView=findViewById(R.id.add_act_layout);
	 	rl_detail=(RelativeLayout)findViewById(R.id.rl_detail); 
		ll_local=(LinearLayout)findViewById(R.id.ll_local);
		tv_title.setText("创建活动");  
		showAddBtn("发布");
		// Creates the date dialog here, so dp_test, tp_test, dp_test1 and tp_test1 exist before
		// initListener uses them.
		initTimeDialog();
	}
 
	
	/**
	 * One dialog serves both time fields, with start pickers dp_test/tp_test and end pickers
	 * dp_test1/tp_test1. It is widened to the full screen width and keeps its own height. Its
	 * confirm and cancel go through onClick.
	 */
	private void initTimeDialog(){
		activity_time_dialog = new Dialog(this); 
		activity_time_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		View view = View.inflate(this, R.layout.date_time_dialog, null);
		activity_time_dialog.setContentView(view);
		activity_time_dialog.getWindow().setLayout( dm.widthPixels,activity_time_dialog.getWindow().getAttributes().height); 
		
		dp_test = (DatePicker)view.findViewById(R.id.dp_test);
		tp_test = (TimePicker)view.findViewById(R.id.tp_test);
		dp_test1 = (DatePicker)view.findViewById(R.id.dp_test1);
		tp_test1 = (TimePicker)view.findViewById(R.id.tp_test1);
		TextView tv_source = (TextView)view.findViewById(R.id.tv_surce_time);
	 
		TextView tv_cancel =(TextView)view.findViewById(R.id.tv_cancle_time);
		tv_source.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}
	
	
	/**
	 * Taps on this screen and its dialogs all arrive here. Message codes sent to mhandler: 0 or 1
	 * opens the time dialog for that field, 2 opens the people dialog, 3 and 4 confirm or cancel
	 * it, and 5 confirms the time dialog.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_local:
		case R.id.tv_locale:
			Intent intent_locale = new Intent(CreateActActivity.this,CreateActMapActivity.class);
			startActivityForResult(intent_locale, 0);
			break;
		case R.id.ib_upLoadImg:
			if (!isClickAlbum) {
				startActivity(intent_select_pics);
			}
			break;
		case R.id.tv_acttime:
			// Sending isDeadTime as the message code lets the handler's last branch record the
			// target field and show the dialog.
			sb.delete(0, sb.length());
			sb_end.delete(0, sb_end.length());
			isDeadTime = 0;
			mhandler.sendEmptyMessage(isDeadTime);
			break;
		case R.id.tv_regs_deadline:
			
			sb.delete(0, sb.length());
			sb_end.delete(0, sb_end.length());
			isDeadTime=1;
			mhandler.sendEmptyMessage(isDeadTime);
			break;
		case R.id.tv_joinpeples:
			mhandler.sendEmptyMessage(2);
			break;
		case R.id.act_category:
			Intent inten_category=new Intent(CreateActActivity.this,CreateActCategoryActivity.class);
			startActivityForResult(inten_category, 0); 
			break;
		case R.id.tv_serve_skill:
			Intent intent_serve=new Intent(CreateActActivity.this,CreateActServeSkillActivity.class);
			startActivityForResult(intent_serve, 0); 
			break;
		case R.id.surce:
			mhandler.sendEmptyMessage(3);
			break;
		case R.id.cancle:
			mhandler.sendEmptyMessage(4);
			break;
		case R.id.tv_surce_time:
			mhandler.sendEmptyMessage(5);
	
			break;
		case R.id.tv_cancle_time:
			activity_time_dialog.dismiss();
			break;
		case  R.id.tv_add:
			// The loading dialog is shown before the picture check, so each way out of that check
			// must dismiss it.
			showRequestDialog();
			
			try{
				// When no picture is chosen, get(0) on the empty list throws. The catch then
				// closes the dialog, shows a toast and leaves the switch without starting the
				// thread.
				mPath=BitmapAndGlobalUtils.totalSelectImgs.get(0).imagePath;
			}catch(Exception e){
				try {
					e.printStackTrace();
					mDialog.dismiss();
					Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();					
				} catch (Exception e2) {
					StaLog.i(e2.getMessage());
					mDialog.dismiss();	
				}
				break;
			}
			
			try {
				final HttpUtils httpUtils=HttpUtils.getInstance(this);
				// Everything in run happens off the main thread. Form errors and server messages
				// reach the user mainly through mhandler messages 6, 7 and 8.
				new Thread(){
					private  byte[] datas;

					@Override
					public void run() {
						// The target decode size is half the screen in each direction, for example
						// 540 by 960 on a 1080 by 1920 display.
						int screenWidth=getWindowManager().getDefaultDisplay().getWidth()/2;
						int screenHeight=getWindowManager().getDefaultDisplay().getHeight()/2;
						BitmapFactory.Options option=new BitmapFactory.Options();
						// The first decode reads only the picture's dimensions. From them the
						// sample size is chosen, and the second decode builds the scaled bitmap.
						option.inJustDecodeBounds=true;
						BitmapFactory.decodeFile(mPath, option);
						option.inSampleSize=Utils.calculateInSampleSize(option, screenWidth, screenHeight);		
						option.inJustDecodeBounds=false;
						Bitmap bitmap1=BitmapFactory.decodeFile(mPath, option);
						ByteArrayOutputStream baos=new ByteArrayOutputStream();
						//压缩图片
						if (bitmap1!=null) {
							// JPEG at quality 60. When the file does not decode, the stream stays
							// empty and datas has length 0.
							bitmap1.compress(Bitmap.CompressFormat.JPEG, 60, baos);
						}
						datas=baos.toByteArray();
						StaLog.i("创建上传图片的大小-----"+datas.length);
						// Gives this worker thread a Looper, which Android needs before a Handler
						// or Toast can be created on a thread, as the callbacks below may do.
						Looper.prepare();
						// A picture that does not decode counts as no picture.
						if (mPath!=null && bitmap1!=null) {
							// Cleared before upload, so a url from an earlier tap cannot be posted
							// again if this upload fails.
							servePath=null;
							httpUtils.syncUploadFileWithStream(new ByteArrayInputStream(datas), GlobalApplication.getRemoteUrl("/commit.php/upload_file?dir=image"), new MyAsyncHttpResponseHandler() {
								@Override
								public void callSuccess(byte[] response) {
									StaLog.i(new String(response)+"***************");
									// A reply holding a "message" key is read as an upload error.
									// Its text goes to message 8, and servePath stays null, which
									// stops the post.
									if (new String(response).contains("message")) {
										String str_msg=GsonParser.getJsonValue(new String(response), "message");
										StaLog.i("上传文件出错:"+str_msg);
										post_act_msg=str_msg;
										mhandler.sendEmptyMessage(8);
									}else {
										servePath=GsonParser.getJsonValue(new String(response), "url");
										StaLog.i(servePath);
									}
								}
								@Override
								public void callFailure() {
									StaLog.i("上传图片失败");
									post_act_msg="上传图片失败";
									mhandler.sendEmptyMessage(8);
									mDialog.dismiss();
								}
							});
							// Field validation runs only after the image has been uploaded, so an
							// incomplete form still uploads the picture once before toast 7
							// appears. Nothing is posted without the picture's url.
							boolean isGetDataSuccess=servePath!=null && getData2Send();
							if (isGetDataSuccess) {
								RequestParams rp=new RequestParams();
								rp.add("act_title", str_theme);
								rp.add("act_time_from", act_time_from);
								rp.add("act_time_to", act_time_to);
								rp.add("act_join_time_from",act_join_time_from);
								rp.add("act_join_time_to", act_join_time_to);
								rp.add("act_place", str_locale);
								rp.add("act_lng", act_lng);
								rp.add("act_lat", act_lat);
								rp.add("act_desc", str_desc);
								rp.add("act_min_num", act_min_num);
								rp.add("act_max_num", act_max_num);
								rp.add("act_cate_id", act_cate_id);
								rp.add("act_join_skill_id", str_skill_id);
								// The creator is always the cached user id. The charger is the
								// passed volunteer id only when the screen came from a help
								// request.
								rp.add("act_creator_id", CacheHelper.getFromCacheAsString("id")+"");
								//第三方创建活动时候--act_charger_id设置成传递过来的志愿者ID 
								if (isFromAskMe4Help) {
									rp.add("act_charger_id", from_volunteer_id);
								}else {
									rp.add("act_charger_id", CacheHelper.getFromCacheAsString("id")+"");
								}
								rp.add("act_region_id",GlobalApplication.region_id);
								rp.add("act_pic", servePath);
								rp.add("act_content",str_add_content);
								
								StaLog.i("act_time::"+act_time_from+"--"+act_time_to);
								StaLog.i("act_join::"+act_join_time_from+"--"+act_join_time_to);
								httpUtils.sendSyncPost(GlobalApplication.getRemoteUrl("/commit.php/commit_activity_detail"), rp, new MyAsyncHttpResponseHandler() {
									@Override
									public void callSuccess(byte[] response) {
										
										// The same "msg" value serves as the toast text on failure
										// and, on success, as the new activity id used below.
										post_act_result=GsonParser.getJsonValue(new String(response), "result");
										post_act_msg=GsonParser.getJsonValue(new String(response), "msg");
										
										StaLog.i("返回结果: "+new String(response)+"post_act_msg: "+post_act_msg+"post_act_result: "+post_act_result);
										//获取刚才创建的活动id
										msgId=GsonParser.getJsonValue(new String(response), "msg");
										//隐藏对话框
										mDialog.dismiss();
										// Only a result of "0" is failure. Any other value sets
										// isPostSuccess.
										if ("0".equals(post_act_result)) {
											Toast.makeText(CreateActActivity.this, post_act_msg, Toast.LENGTH_SHORT).show();
											isPostSuccess=false;
											mhandler.sendEmptyMessage(8); 
											
										}else{
											isPostSuccess=true;
										}
										
									}
									@Override
									public void callFailure() {
										Toast.makeText(CreateActActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
										mDialog.dismiss();
									}
								});
								
							}
							
							//标识该提交是从志愿者助选页面提交过来的，如果上传活动成功后，需要把关联的求助状态改成同意
							if (isPostSuccess) {
								if (isFromAskMe4Help) {
									RequestParams rp4=new RequestParams();
									rp4.add("help_id", help_id);
									//发布活动用agree
									rp4.add("action", "agree");
									rp4.add("act_id", msgId);
									StaLog.i("help_id是多少: "+help_id);
									httpUtils.sendSyncPost(GlobalApplication.getRemoteUrl("/commit.php/commit_askhelp_status"), rp4, new MyAsyncHttpResponseHandler() {
										@Override
										public void callSuccess(byte[] response) {
											String str=GsonParser.getJsonValue(new String(response), "msg");
											StaLog.i("同意请求返回的结果是:"+str);
											StaLog.i("求助创建活动后对应的id是--"+msgId);
											Intent intent=new Intent(CreateActActivity.this,AskHelpToMeActivity.class);
											intent.putExtra("action_result", str);
											//判断从创建活动 -- 求助我 -- 想去帮忙 
											intent.putExtra("act_id", msgId); 
											startActivity(intent);
											finish();
											mDialog.dismiss();
										}
										@Override
										public void callFailure() {
										}
									});
								}
							}
							
							// On success the screen closes whether or not the help request step
							// ran.
							if (isPostSuccess) {
								finish();	
							}
							
							mDialog.dismiss();
						}else {
							StaLog.i("没有图片");
							// Message 6 closes the loading dialog and reports that the picture is
							// missing.
							mhandler.sendEmptyMessage(6);
						}
					}
					
				}.start();
			} catch (Exception e1) {
				StaLog.i(e1.getMessage());
				mDialog.dismiss();
			}
			
			break;
		}
		
	}
	
	  /**
	   * Copies every form field into the str_ fields and splits the ranges. It returns true only
	   * when all ten checked strings are non-empty, and otherwise sends message 7. A split that
	   * throws ends the try, so the fields after it keep their earlier values.
	   */
	  private boolean getData2Send(){
		 
		  try {
			  	str_theme=et_theme.getText().toString();
				str_acttime=(String) tv_acttime.getText();
				
				  if(str_acttime!=null){
					 // Range texts are "start~end" as written by message 5. For example, "A~B"
					 // gives from "A" and to "B", and a text with no "~" throws on index 1.
					 String actTimes[] = str_acttime.split("~");
					 act_time_from = actTimes[0];
					 act_time_to = actTimes[1];
				  }
				
				str_regs_deadline=(String)tv_regs_deadline.getText();
				 if(str_regs_deadline!=null){
					 String actTimes[] = str_regs_deadline.split("~");
					 act_join_time_from = actTimes[0];
					 act_join_time_to = actTimes[1];
				  }
				
				 
				str_locale=(String)tv_locale_content.getText();
				
				str_joinpeoples=(String)tv_joinpeoples.getText();
				// The people count is "min-max" as written by message 3, for example "5-20" gives
				// min 5 and max 20, and "5-" an empty max; an unset field throws into the catch
				// above, and the emptiness check below still sees its text.
				String str_join[] = str_joinpeoples.split("-", -1);
				act_min_num = str_join[0];
				act_max_num = str_join[1];
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		  
		  str_serve_skill=tv_serve_skill.getText().toString(); 
		  str_desc=et_desc.getText().toString();
		  str_add_content=et_add_content.getText().toString();
		  
		  boolean issubmit=false;
			if (TextUtils.isEmpty(str_theme)||TextUtils.isEmpty(str_acttime)||TextUtils.isEmpty(str_regs_deadline)||
					TextUtils.isEmpty(str_locale)||TextUtils.isEmpty(str_joinpeoples)||TextUtils.isEmpty(act_min_num)||
					TextUtils.isEmpty(act_max_num)||TextUtils.isEmpty(str_serve_skill)||
					TextUtils.isEmpty(str_desc)||TextUtils.isEmpty(str_add_content)) {
				mhandler.sendEmptyMessage(7);
				issubmit=false;
			}else {
				issubmit=true;
			}
			return issubmit;
	  }
	
		/**
		 * Created as a field on the main thread, so its messages run there even when the worker
		 * sends them.
		 */
		private Handler mhandler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what==2) {					
					// A new people dialog is built on each tap. Its two inputs are the ones
					// message 3 reads, so message 3 assumes message 2 ran first.
					people_count_dialog =new Dialog(CreateActActivity.this);
					LayoutInflater inflater=LayoutInflater.from(CreateActActivity.this);
					View view=inflater.inflate(R.layout.num_of_people_dialog, null);
					people_count_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
					people_count_dialog.setContentView(view);

					activity_min_peoples=(EditText)view.findViewById(R.id.np_select_people);
					activity_max_peoples=(EditText)view.findViewById(R.id.np_select_people2);
 					tv_sure=(TextView)view.findViewById(R.id.surce);
 					tv_cancel=(TextView)view.findViewById(R.id.cancle);
					tv_sure.setOnClickListener(CreateActActivity.this);
					tv_cancel.setOnClickListener(CreateActActivity.this);
					people_count_dialog.show();
				}else if(msg.what==3){
					// Writes "min-max". For example, 5 and 20 give "5-20", and an empty max gives
					// "5-", which getData2Send turns into an empty act_max_num.
					StringBuilder sb=new StringBuilder();
					sb.append(activity_min_peoples.getText().toString());
					sb.append("-");
					sb.append(activity_max_peoples.getText().toString());
					tv_joinpeoples.setText(sb);
					people_count_dialog.dismiss();
				}else if(msg.what==4){
					people_count_dialog.dismiss();
				}else if(msg.what==5){
					// The month and day are zero-padded to two digits and the time is written as
					// HH:mm, so hour 9 and minute 5 give "09:05". Start and end are joined with
					// "~".
					switch(isDeadTime){
						case 0:
							tv_acttime.setText(dp_test.getYear()+"-"+
									String.format("%02d", dp_test.getMonth())+"-"+
									String.format("%02d", dp_test.getDay())+" "+
									String.format("%02d:%02d", tp_test.getHourOfDay(),tp_test.getMinute())+"~"+
									dp_test1.getYear()+"-"+
									String.format("%02d", dp_test1.getMonth())+"-"+
									String.format("%02d", dp_test1.getDay())+" "+
									String.format("%02d:%02d", tp_test1.getHourOfDay(),tp_test1.getMinute()));
							break;
						case 1:
							tv_regs_deadline.setText(dp_test.getYear()+"-"+
									String.format("%02d", dp_test.getMonth())+"-"+
									String.format("%02d", dp_test.getDay())+" "+
									String.format("%02d:%02d", tp_test.getHourOfDay(),tp_test.getMinute())+"~"+
									dp_test1.getYear()+"-"+
									String.format("%02d", dp_test1.getMonth())+"-"+
									String.format("%02d", dp_test1.getDay())+" "+
									String.format("%02d:%02d", tp_test1.getHourOfDay(),tp_test1.getMinute()));
							break;
					}
					activity_time_dialog.cancel();
				}else if(msg.what==6){
					mDialog.dismiss();
					Toast.makeText(CreateActActivity.this, "图片不能为空", Toast.LENGTH_SHORT).show();
					
				}else if (msg.what==7) {
					Toast.makeText(application, "请补充完信息", Toast.LENGTH_SHORT).show();
				}
				else if(msg.what==8){     
					Toast.makeText(CreateActActivity.this, post_act_msg, Toast.LENGTH_SHORT).show();
					
				}
				else{
					isDeadTime = msg.what;
					activity_time_dialog.show();
				}
			};
		};
		
		
		//初始化选择所属的popuWin
		public void initPopuWin() {
			inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popw_category_layout = inflater.inflate(R.layout.pop_catory, null);
			top_back_menu = (RelativeLayout) findViewById(R.id.ll_top_menu);

			popw_category = new PopupWindow(popw_category_layout,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			popw_category.setOutsideTouchable(true);
			popw_category.setFocusable(true);// 取得焦点
			popw_category.update();
			popw_category.setOnDismissListener(new WinOnDismissListener());
			lv_popu_category = (ListView) popw_category_layout
					.findViewById(R.id.lv_category);
			List<District> item_list = new ArrayList<District>();
			String regions[] = new String[] { "活动类型1", "活动类型2", "活动类型3", "活动类型4" };
			for (String t : regions) {
				District d_item = new District();
				d_item.setName(t);
				item_list.add(d_item);
			}
			lv_popu_category.setAdapter(catory_adapter);
		}
		/**
		 * PopupWindow隐藏后执行的响应事件
		 */
		private class WinOnDismissListener implements PopupWindow.OnDismissListener{
			@Override
			public void onDismiss() {
				//退出后将当前界面设置为1f
				WindowManager.LayoutParams lp=getWindow().getAttributes();  
		        lp.alpha=1f;              
		        getWindow().setAttributes(lp); 
			}
		}
		
		/**
		 * Closes any earlier loading dialog before making a new one, so mDialog holds only one at
		 * a time. The new dialog cannot be closed by a touch outside it.
		 */
		private void showRequestDialog(){
			if (mDialog!=null) {
				mDialog.dismiss();
				mDialog=null;
			}
			mDialog= LoadingDialog.creatRequestDialog(CreateActActivity.this, getString(R.string.upload_txt));
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}
		
		/**
		 * 监听键盘是否被弹出
		 * @param root
		 * @param scrollToView
		 */
		private void controlKeyboardLayout(final View root, final View scrollToView){
			// Runs on every layout pass. Space hidden below the visible frame of more than 100
			// pixels is taken as the keyboard being open. For example, a 1920-pixel root with
			// rect.bottom at 1100 hides 820 pixels, and if scrollToView ends at y 1500 the scroll
			// is 400. It scrolls only while the add-content input has focus, and scrolls back to 0
			// once the keyboard is gone.
			root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					
					Rect rect=new Rect();
					root.getWindowVisibleDisplayFrame(rect);
					//判断键盘是否被弹出的阈值，此处为100 
					int rootInvisivleHeight=root.getRootView().getHeight()-rect.bottom;
					if (rootInvisivleHeight>100) {
						//若不可视区域高度大于100，则键盘显示
						int[] location=new int[2];
						//获取scrollToView在窗体的坐标，location[0]为x坐标，location[1]为y坐标
						scrollToView.getLocationInWindow(location);
						//计算要滚动的点
						int srollHeight=(location[1]+scrollToView.getHeight())-rect.bottom;
						
						//取消出现图片粘贴到输入框键盘下方的情况
						if (et_add_content.isFocused()) {
							/**
							 * 让布局滚动指定的point(x, y)点，参数代表要滚动到的x、y坐标
							 * 滚动后目标View的顶部或左边位于滚动容器的内容区域，
							 * 内容区域不包容滚动条以及padding
							 */
							root.scrollTo(0, srollHeight);
						}
					}else {
						root.scrollTo(0, 0);//回归之前的位置
					}
				} 
			});
		}
		
		
}
