/*
 * Shows the volunteer's profile from CacheHelper, sends each tap to an edit screen, and uploads a
 * new portrait. onCreate finds the views, attaches listeners, then runs initNetData, which reads
 * the cached values and hands off to updateInfo. Edited text returns through onActivityResult,
 * which writes the view, currentUser and the cache. Portrait bytes arrive in onNewIntent and go
 * through a two-request chain: upload the file, then commit its URL. On success it sets
 * GlobalApplication.isPersonInfoChanged and reruns initNetData, so updateInfo clears the flag and
 * resetPortrait logs in again to fetch the stored icon.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.VolunteerBean;
import com.king.photo.activity.AlbumActivity;
import com.king.photo.util.BitmapAndGlobalUtils;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Handles its own clicks; the views must exist before initListener registers this as their
 * listener.
 */
public class PersonInfoActivity extends BaseDetailActivity implements View.OnClickListener{
	public ImageView iv_portrait;
	private LinearLayout ll_portrait;
	private LinearLayout ll_real_name;
	private LinearLayout ll_phone;
	private LinearLayout ll_email;
	private LinearLayout ll_nick_name;
	private LinearLayout ll_more_infos;
	private TextView tv_nick_name;
	private TextView tv_real_name;
	private TextView tv_phone;
	private TextView tv_email;

	
	/**缓存存在本地的地址*/
	private String path;
	private LinearLayout ll_modify_psw;
	/**
	 * Profile values are first filled from the cache in initNetData. onActivityResult overwrites
	 * all four from the returned extras, so any field whose extra is absent becomes null.
	 */
	private String volunteer_nick_name;
	private String volunteer_email;
	private String volunteer_phone;
	private String volunteer_real_name;
	private String volunteer_icon;
	private String id;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. The init steps then run in this order because
		// listeners and data both need the views that initView finds.
		setContentView(R.layout.personal_info);
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		initNetData();
	}

	public void initView(){

		//在外部缓存目录中准备头像文件
		try {
			// Keeps the portrait file path in path and creates the file only if it is absent. An
			// IOException is only logged, so the screen still opens.
			File file = new File(getExternalCacheDir().toString()+"/potrait.jpeg");
			path = file.toString();
			
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		tv_title.setText(R.string.personal_info_title);
		//初始化控件
		tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
		tv_real_name = (TextView) findViewById(R.id.tv_real_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_email = (TextView) findViewById(R.id.tv_email);
		iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
		ll_portrait = (LinearLayout) findViewById(R.id.ll_portrait);
		ll_nick_name = (LinearLayout) findViewById(R.id.ll_nick_name);
		ll_real_name = (LinearLayout) findViewById(R.id.ll_real_name);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_email = (LinearLayout) findViewById(R.id.ll_email);
		ll_more_infos = (LinearLayout) findViewById(R.id.ll_more_infos);
		ll_modify_psw = (LinearLayout) findViewById(R.id.ll_modify_psw);
	}

	
	/**
	 * 为点击事件添加监听器
	 */
	private void initListener() {
		// The portrait image and the portrait row are separate targets: tapping the image previews
		// the portrait, tapping the row picks a new one.
		ll_nick_name.setOnClickListener(this);
		ll_real_name.setOnClickListener(this);
		ll_phone.setOnClickListener(this);
		ll_email.setOnClickListener(this);
		ll_portrait.setOnClickListener(this);
		iv_portrait.setOnClickListener(this);
		ll_more_infos.setOnClickListener(this);
		ll_modify_psw.setOnClickListener(this);

	}
	/**
	 * 我在修改过个人信息后再次进行界面展示
	 * 所以从storage里面取个人信息
	 */
	private void initNetData() {
		// thumb_path is the same cache key onNewIntent writes after an upload, so a later call
		// loads the new address. The target size is 50 dp converted to pixels.
		volunteer_icon = CacheHelper.getFromCacheAsString("thumb_path");
		int px = Utils.dip2px(this, 50);
		Utils.loadImage(iv_portrait, R.drawable.loading_img, volunteer_icon, px, px, this);
		// These cache keys match the ones onActivityResult writes, so values edited earlier show
		// up here.
		volunteer_nick_name = CacheHelper.getFromCacheAsString("nick_name");
		volunteer_real_name = CacheHelper.getFromCacheAsString("user_name");
		volunteer_phone = CacheHelper.getFromCacheAsString("phone");
		volunteer_email = CacheHelper.getFromCacheAsString("email");
		updateInfo();
	}

	/**
	 * 用缓存中取出的数据更新界面
	 */
	private void updateInfo() {
		tv_nick_name.setText(volunteer_nick_name);
		tv_email.setText(volunteer_email);
		tv_phone.setText(volunteer_phone);
		tv_real_name.setText(volunteer_real_name);
		// isPersonInfoChanged is a process-wide flag, cleared before resetPortrait so the re-login
		// runs once per change. The login name is read from the nick_name key and the password
		// from user_psw.
		if (GlobalApplication.isPersonInfoChanged){
			//如果数据被修改过
			Log.i("PersonInfoActivity", "PersonInfoActivity---personInfoChange--");
			String userName = CacheHelper.getFromCacheAsString("nick_name");
			String userPsw = CacheHelper.getFromCacheAsString("user_psw");
			GlobalApplication.isPersonInfoChanged = false;
			resetPortrait(userName, userPsw);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Switches on the tapped view's id. The four text rows pass their current text as oldData
		// with request code 0. The password and more-info screens are started without expecting a
		// result.
		switch(v.getId()){
		case R.id.iv_portrait:
			Intent show_img_intent = new Intent(this, AskHelp2MePreviewPhotoActivity.class);
			//先把需要显示的图片放到list里面
			ArrayList<String> img_list = new ArrayList<String>();
			
			// The preview gets a one-item list holding the cached portrait address and opens at
			// position 0.
			img_list.add(CacheHelper.getFromCacheAsString("thumb_path"));
			show_img_intent.putStringArrayListExtra("img_list", img_list);
			show_img_intent.putExtra("firstPosition", 0);
			startActivity(show_img_intent);
			break;
		case R.id.ll_portrait:
			//初始化一下回调以前的activity
			BitmapAndGlobalUtils.initSelectImgModule(PersonInfoActivity.class.getName(), this);
			Intent intent0 = new Intent(this, AlbumActivity.class);
			intent0.putExtra("isPortrait", true);
			startActivity(intent0);
			break;
			//修改用户名
		case R.id.ll_nick_name:
			Intent intent = new Intent(this, PersonModifyNickNameActivity.class);
			intent.putExtra("oldData", tv_nick_name.getText().toString());
			// All four edit screens share request code 0. onActivityResult tells them apart by
			// which extra comes back, not by the code.
			startActivityForResult(intent, 0);
			break;
			//修改邮箱
		case R.id.ll_email:
			Intent intent3 = new Intent(this, PersonModifyEmailActivity.class);
			intent3.putExtra("oldData", tv_email.getText().toString());
			startActivityForResult(intent3, 0);
			break;
			//修改真实姓名
		case R.id.ll_real_name:
			Intent intent1 = new Intent(this, PersonModifyRealNameActivity.class);
			intent1.putExtra("oldData", tv_real_name.getText().toString());
			startActivityForResult(intent1, 0);
			break;
			//修改手机号码
		case R.id.ll_phone:
			Intent intent2 = new Intent(this, PersonModifyPhoneActivity.class);
			intent2.putExtra("oldData", tv_phone.getText().toString());
			startActivityForResult(intent2, 0);
			break;
		case R.id.ll_modify_psw://修改密码
			Intent intent6 = new Intent(this, PersonModifyPsw.class);
			startActivity(intent6);
			break;
		case R.id.ll_more_infos://修改更多信息
			Intent intent5 = new Intent(this, PersonModifyMoreInfoActivity.class);
			startActivity(intent5);
			break;
		}
	}
	
	



	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//上传照片
		byte[] portraitBytes = intent.getByteArrayExtra("portraitBytes");
		// Intents without portrait bytes, or with an empty array, do nothing here.
		if (portraitBytes!=null&&portraitBytes.length>0){
			Utils.showRequestDialog(this, "正在上传头像");
			RequestParams params = new RequestParams();
			ByteArrayInputStream is = new ByteArrayInputStream(portraitBytes);
			// Sends the bytes as a multipart stream in the imgFile field with the file name
			// portrait.jpeg.
			params.put("imgFile", is,"portrait.jpeg");
			GlobalApplication.sendPost("/commit.php/upload_file?dir=image", params, new MyAsyncHttpResponseHandler() {
				@Override
				public void callSuccess(byte[] response) {
					StaLog.i(new String(response));

					//上传成功---提交其他参数
					//获取上传后的路径
					String url = GsonParser.getJsonValue(new String(response), "url");
					//更新本地头像
					CacheHelper.setToCache("thumb_path", url);
					StaLog.i(url);
					//把头像地址提交到服务器
					RequestParams params = new RequestParams();
					params.add("volunteer_icon", url);
					params.add("volunteer_id", String.valueOf(CacheHelper.getFromCacheAsString("id")));
					// Second request: ties the uploaded address to the cached volunteer id on the
					// profile commit endpoint.
					GlobalApplication.sendPost("/commit.php/commit_person_info", params, new MyAsyncHttpResponseHandler() {
						@Override
						public void callSuccess(byte[] response) {
							StaLog.i("请求修改的结果 "+new String(response));
							String result = GsonParser.getJsonValue(new String(response), "result");
							String msg = GsonParser.getJsonValue(new String(response), "msg");
							if("1".equals(result)){
								//如果修改成功
								GlobalApplication.isPersonInfoChanged = true;
								initNetData();
							}
							Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
						}
						@Override
						public void callFailure() {
							Toast.makeText(application, "上传失败", Toast.LENGTH_SHORT).show();
							Utils.closeRequestDialog();
						}
					});
					// The dialog closes as soon as the commit request is dispatched, not when it
					// completes.
					Utils.closeRequestDialog();
				}
				@Override
				public void callFailure() {
					Toast.makeText(application, "上传失败", Toast.LENGTH_SHORT).show();
					Utils.closeRequestDialog();
				}				
			});

		}
	}
	

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each edit screen returns a single extra named after its field, so only the non-null one
		// is applied. For example, volunteer_nick_name="Lee" sets tv_nick_name, currentUser's nick
		// name and the nick_name cache key; the other three stay unchanged on screen.
		if(data!=null){
			volunteer_nick_name = data.getStringExtra("volunteer_nick_name");
			volunteer_email = data.getStringExtra("volunteer_email");
			volunteer_phone = data.getStringExtra("volunteer_phone");
			volunteer_real_name = data.getStringExtra("volunteer_real_name");

			if(volunteer_nick_name != null){
				tv_nick_name.setText(volunteer_nick_name);
				currentUser.setNickName(volunteer_nick_name);
				CacheHelper.setToCache("nick_name", volunteer_nick_name);
			}
			if(volunteer_email != null){
				tv_email.setText(volunteer_email);
				currentUser.setEmail(volunteer_email);
				CacheHelper.setToCache("email", volunteer_email);
			}
			if(volunteer_phone != null){
				tv_phone.setText(volunteer_phone);
				currentUser.setPhone(volunteer_phone);
				CacheHelper.setToCache("phone", volunteer_phone);
			}
			if(volunteer_real_name != null){
				tv_real_name.setText(volunteer_real_name);
				currentUser.setUserName(volunteer_real_name);
				CacheHelper.setToCache("user_name", volunteer_real_name);
			}
		}
	}

	@Override
	public Drawable getDrawableBySourceId(int sourceId) {
		Drawable drawable = this.getResources().getDrawable(sourceId );
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return  drawable;
	}
	
	/**
	 * 再次登录并设置头像
	 * @param userName
	 * @param userPsw
	 */
	private void resetPortrait(String userName, String userPsw) {
		// Posts login_check with the cached password and nick name, then reads the volunteer
		// object's icon into the current user's thumb path. If reading it throws, the error is
		// only logged, and loadImage still runs with icon left null.
		RequestParams params = new RequestParams();
		params.add("volunteer_psw", userPsw);
		params.add("volunteer_nick_name", userName);
		GlobalApplication.sendPost("/api.php/login_check", params, new MyAsyncHttpResponseHandler() {
			@Override
			public void callSuccess(byte[] response) {
				VolunteerBean volunteerBean = GsonParser.getSpecify2Obj(new String(response), "volunteer", new VolunteerBean());
				String icon = null;
				
				try {
					icon = volunteerBean.getVolunteer_icon();
					GlobalApplication.getCurrentUser().setThumbPath(icon);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				int px = Utils.dip2px(PersonInfoActivity.this, 50);
				Utils.loadImage(iv_portrait, R.drawable.loading_img, icon, px, px, PersonInfoActivity.this);
			 }
			 @Override
			public void callFailure() {
				Toast.makeText(PersonInfoActivity.this, "设置头像失败", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
}
