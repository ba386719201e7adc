/*
 * Lets a user send titled feedback. tv_add, relabelled as the send button, posts both fields along
 * with the region id and the cached volunteer id. The screen closes only when the server's result
 * field is "1"; otherwise the server's msg is toasted and the input stays for another try.
 */
package com.bratato.volunteer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class SettingFeedBackActivity extends BaseDetailActivity {
	private EditText et_feedback_title,et_feedback_desc;
	private String str_title,str_desc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.personal_info_feedback);
		super.onCreate(savedInstanceState);
		// initView must run before initListener, because the click reads the two edit texts that
		// initView looks up.
		initView();
		initListener();
	}

	
	private void initListener() {
		tv_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				//先获取输入框里的值
				str_desc = et_feedback_desc.getText().toString();
				str_title = et_feedback_title.getText().toString();
				
			
				
				// TextUtils.isEmpty only rejects null or zero length, so a title or text made of
				// just spaces is still sent.
				if (!TextUtils.isEmpty(str_desc) && !TextUtils.isEmpty(str_title)) {
					
				params.add("region_id", GlobalApplication.region_id);//获取省的id
				// If nothing is cached under id, concatenating with "" sends the text "null".
				params.add("volunteer_id",CacheHelper.getFromCacheAsString("id")+"");//登录才有,用户id
				params.add("sug_title", str_title);//反馈标题
				params.add("sug_desc", str_desc);//反馈内容
				GlobalApplication.sendPost("/commit.php/commit_suggestion_msg", params, new MyAsyncHttpResponseHandler() {
					
					@Override
					public void callSuccess(byte[] response) {
						String result = GsonParser.getJsonValue(new String(response), "result");
						String msg = GsonParser.getJsonValue(new String(response), "msg");
						// The server's msg is shown both on success and on rejection.
						Toast.makeText(SettingFeedBackActivity.this,msg, Toast.LENGTH_SHORT).show();
						if ("1".equals(result)) {
							finish();
						}
					}
					
					@Override
					public void callFailure() {
						Toast.makeText(SettingFeedBackActivity.this,"发送失败", Toast.LENGTH_SHORT).show();
					}
				});
				} else {
					Toast.makeText(SettingFeedBackActivity.this,"内容不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	private void initView() {
		tv_title.setText("意见反馈");
		tv_add.setText("发送");
		
		et_feedback_title = (EditText) findViewById(R.id.et_feedback_title);
		et_feedback_desc = (EditText) findViewById(R.id.et_feedback_desc);
	}
}
