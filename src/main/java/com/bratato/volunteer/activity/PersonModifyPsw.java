/*
 * Password change screen: both boxes must be non-empty before the old and new passwords are posted
 * with the cached volunteer id. The server's msg is always shown. On result "1" the new password
 * replaces the cached user_psw, which PersonInfoActivity uses for its re-login, and the profile
 * screen is opened.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.loopj.android.http.RequestParams;

/**
 * 修改密码界面
 */
public class PersonModifyPsw extends BaseDetailActivity{
	EditText  et_old_psw;
	EditText  et_new_psw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.personal_info_modify_psw);
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}
	private void initView() {
		et_old_psw = (EditText) findViewById(R.id.et_old_psw);
		et_new_psw = (EditText) findViewById(R.id.et_new_psw);
		showAddBtn("修改");
	}
	private void initListener() {
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must hold text; otherwise no request is sent and a toast asks for
				// input.
				if(et_old_psw!=null&&et_new_psw!=null
						&&!TextUtils.isEmpty(et_old_psw.getText().toString())
						&&!TextUtils.isEmpty(et_new_psw.getText().toString())){
					RequestParams params = new RequestParams();
					params.add("volunteer_psw_old", et_old_psw.getText().toString());
					params.add("volunteer_psw", et_new_psw.getText().toString());
					// String.valueOf turns a missing cached id into the text "null" rather than a
					// null value.
					params.add("volunteer_id", String.valueOf(CacheHelper.getFromCacheAsString("id")));
					GlobalApplication.sendPost("/commit.php/commit_person_info", params, new MyAsyncHttpResponseHandler() {
						@Override
						public void callSuccess(byte[] response) {
							StaLog.i("pswwwwwwwwwwww"+new String(response));
							//提示修改结果
							String msg = GsonParser.getJsonValue(new String(response), "msg");
							String result = GsonParser.getJsonValue(new String(response), "result");
							Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
							if ("1".equals(result)) {
								// Cached only after the server accepts it, so the re-login in
								// PersonInfoActivity uses the new password.
								CacheHelper.setToCache("user_psw", et_new_psw.getText().toString());
								//修改成功后回到个人信息界面
								PersonModifyPsw.this.startActivity(new Intent(PersonModifyPsw.this,PersonInfoActivity.class));
							}
						}
						@Override
						public void callFailure() {
						}
					});
				}else {
					Toast.makeText(application, "输入密码不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
