/*
 * Lets the user edit a personal signature. The current one comes in as the currentSignature extra,
 * and saving returns the typed text as the signature extra with result code 2, then closes.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * 用户设置签名界面
 */
public class PersonInfoSetSignature extends BaseDetailActivity {
	//输入签名
	private EditText et_signature;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.personal_info_signature);
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}



	/**
	 * 初始化视图
	 */
	private void initView() {
		Intent intent = getIntent();
    	String current_signature = intent.getStringExtra("currentSignature");
		tv_title.setText("个性签名");
		showAddBtn("保存");
		et_signature = (EditText) findViewById(R.id.et_signature);
		// currentSignature must be present because equals is called on it directly. The
		// placeholder 未填写 leaves the box empty instead of prefilling it.
		if (!current_signature.equals("未填写")) {
			et_signature.setText(current_signature);
		}
	}
	/**
	 * 初始化监听器
	 */
	private void initListener() {
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获取输入框里面的内容
				Intent intent = new Intent();
				intent.putExtra("signature", et_signature.getText().toString());
				//签名结果码---2
				setResult(2, intent);
				finish();
			}
		});
	}
}
