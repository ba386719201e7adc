/*
 * Login screen: it reads a user name and password, shows a dialog if either is empty, and
 * otherwise passes both to LoginAsyncTask. The register link opens LoginRegisterActivity, and the
 * forgot-password link opens a remote page in BrowserActivity. When started with isFromMain set to
 * true, onCreate opens the registration screen at once, leaving login behind it.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valmevik.util.StaLog;
import com.bratato.dialog.AlertDialogRewrite;
import com.bratato.task.LoginAsyncTask;

/**
 * 用户登录
 */
public class LoginActivity extends BaseDetailActivity implements View.OnClickListener {
	private EditText et_login_userName,et_login_user_pwd;
	private Button login_btn;
	private TextView textView_register,textView_forget ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 如果为true则跳转
		boolean isfrom_regs = getIntent().getBooleanExtra("isFromMain", false);
		StaLog.i("isFromMain-----" + isfrom_regs);
		// Registration opens before this screen's layout is set, so login stays underneath it in
		// the back stack.
		if (isfrom_regs) {
			startActivity(new Intent(LoginActivity.this, LoginRegisterActivity.class));
		}
		// The layout is set before super.onCreate; initView then uses the inherited tv_title.
		setContentView(R.layout.login);
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 组件初始化
	 */
	public void initView() {
		et_login_userName = (EditText)findViewById(R.id.et_login_userName);
		et_login_user_pwd = (EditText) findViewById(R.id.et_login_user_pwd);
		login_btn = (Button)findViewById(R.id.btn_login);
		tv_title.setText(R.string.login_header_txt);
		textView_register = (TextView) findViewById(R.id.textView_register);
		textView_forget =  (TextView) findViewById(R.id.textView_forget);
	}
	/**
	 * 设置监听事件
	 */
	public void initListener(){
		//设置登录
		login_btn.setOnClickListener(this);
		textView_register.setOnClickListener(this);
		textView_forget.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			//点击登录
			submit();
			break;
		case R.id.textView_forget:
			//忘记密码	
			Intent intent1 = new Intent(LoginActivity.this, BrowserActivity.class);
			// The page address is built by GlobalApplication.getRemoteUrl from this path.
			intent1.putExtra("url", GlobalApplication.getRemoteUrl("/api.php/find_pwd"));
			startActivity(intent1);
			break;
		case R.id.textView_register:
			//注册
			startActivity(new Intent(LoginActivity.this, LoginRegisterActivity.class));
			break;
		}
		
	}



	/**
	 * 提交验证
	 */
	private void submit() {
		// 获取用户名
		String userName = et_login_userName.getText().toString();
		// 获取密码
		String user_psw = et_login_user_pwd.getText().toString();
		//提示对话框，去掉取消按钮
		AlertDialogRewrite dialog = new AlertDialogRewrite(this);
		// Only the confirming button is kept, since the dialog is just a notice.
		dialog.removeNegative();
		// 非空判断
		if (userName.length() == 0 || user_psw.length() == 0) {
			// Lengths are not trimmed, so a name made of spaces passes this check.
			dialog.setMsgByRes(R.string.null_txt);
			dialog.show();
		} else {
			//登录异步访问
			AsyncTask<Object, Object, Object> task=new LoginAsyncTask(this, userName, user_psw);
			// The credentials reach the task through its constructor.
			task.execute(1000);
		}
	}
}
