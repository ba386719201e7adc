/*
 * Shared single-field edit screen. It reads the oldData extra, prefills the box, and binds save if
 * a modifyType extra names a field. Subclasses call initSaveListener after super.onCreate with
 * their own field, replacing any earlier listener. Saving posts the field with the cached
 * volunteer id and, on result "1", returns the new text under the same name and closes.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.loopj.android.http.RequestParams;

public class PersonModifyInfoBaseActivity extends BaseDetailActivity {
	//输入修改内容的输入框
	protected EditText et_modify_content;
	//文字提示
	protected TextView tv_modfy_tip;
	//之前的内容
	protected String oldData;
	protected String modifyType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.personal_info_set_name);
		super.onCreate(savedInstanceState);
		// oldData must be read before initView, which uses it to prefill the box.
		initOldData();
		initView();
		initModifyType();
		
	}
	/**
	 * 从上个界面获取参数
	 */
	private void initModifyType() {
		// A non-empty modifyType extra names the field to post and sets a generic prompt. A
		// subclass can overwrite both after super.onCreate.
		String modifyType = getIntent().getStringExtra("modifyType");
		if (!TextUtils.isEmpty(modifyType)) {
			initSaveListener(modifyType);
			tv_modfy_tip.setText("请输入");
		}
	}
	protected void initOldData(){
		oldData = getIntent().getStringExtra("oldData");
	}
	protected void initView(){
		showAddBtn("保存");
		tv_modfy_tip = (TextView) findViewById(R.id.tv_modfy_tip);
		et_modify_content = (EditText) findViewById(R.id.et_modify_content);
		if(!TextUtils.isEmpty(oldData)){
			StaLog.i("OldData-----"+oldData);
			et_modify_content.setText(oldData);
		}
	}
	
	/**
	 * 保存的监听器
	 */
	protected void initSaveListener(final String info) {
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty box sends no request and only shows a toast.
				if (!TextUtils.isEmpty(et_modify_content.getText().toString())) {
				RequestParams params = new RequestParams();
				params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
				// info is both the POST parameter name and the result extra name. For example,
				// volunteer_phone makes PersonInfoActivity update tv_phone and the phone cache
				// key.
				params.add(info, et_modify_content.getText().toString());
				StaLog.i("提交的内容是-----"+info+"-----"+et_modify_content.getText().toString());
				GlobalApplication.sendPost("/commit.php/commit_person_info", params, new MyAsyncHttpResponseHandler() {
				@Override
				public void callSuccess(byte[] response) {
					String result = GsonParser.getJsonValue(new String(response), "result");
					String msg = GsonParser.getJsonValue(new String(response), "msg");
					//如果修改成功
					if("1".equals(result)){
						Intent intent = new Intent();
						intent.putExtra(info, et_modify_content.getText().toString());
						//把修改后的内容返回上个界面
						setResult(RESULT_CANCELED, intent);
						finish();
					}
					// The server's msg is shown whatever the result. A result other than "1" keeps
					// the screen open.
					Toast.makeText(PersonModifyInfoBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
				}			
				@Override
				public void callFailure() {
					Toast.makeText(PersonModifyInfoBaseActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				}
			});
			}else {
				Toast.makeText(PersonModifyInfoBaseActivity.this, "请不要填写的内容", Toast.LENGTH_SHORT).show();
			}
		}
	});
}
}
