/*
 * Registration form. The send-code link posts the phone number to the server and toasts the
 * message it returns. The register button copies every field into static strings and opens
 * LoginRegisterCompleteActivity through a static Intent. Because the strings are static, onResume
 * refills the form from them when the user comes back. Both back paths blank them and open
 * LoginActivity.
 */
package com.bratato.volunteer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 注册
 * 
 */
public class LoginRegisterActivity extends BaseDetailActivity implements
		View.OnClickListener {

	EditText et_regs_phone_num;// 电话号码

	EditText et_regs_idcode;// 验证码

	EditText et_regs_mima;// 密码

	Button btn_regs;// 注册

	EditText et_nick_name;// 昵称

	EditText et_real_name;// 真实姓名

	EditText et_email;// 电子邮箱

	TextView regs_send_idcode;// 点击发送验证码
	TextView tv_regs_login;

	public static  RequestParams params0;
	/**
	 * These statics outlive each instance. The register click writes all of them, the send-code
	 * click writes the phone number, and back clears them to "".
	 */
	static String str_phone_num;
	static String str_id_code;
	static String str_nick_name;
	static String str_real_name;
	static String str_psw;
	static String str_emial;
	static String str_psw_comfir;

	EditText et_regs_psw_comfir;

	/**
	 * Created once in initView and reused for every register click while the class stays loaded.
	 */
	public static Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_register);
		super.onCreate(savedInstanceState);
		// init and initView run after super.onCreate because they use the inherited tv_title.
		init();
		initView();
		initListener();
	}

	/**
	 * 设置监听
	 */
	private void initListener() {
		regs_send_idcode.setOnClickListener(this);
		btn_regs.setOnClickListener(this);

	}

	/**
	 * 初始化ＵＩ
	 */
	private void initView() {
		et_regs_phone_num = (EditText) findViewById(R.id.et_regs_phone_num);// 电话号码
		// Phone keypad for the number; the code field below uses the same keypad.
		et_regs_phone_num.setInputType(InputType.TYPE_CLASS_PHONE);
		et_regs_idcode = (EditText) findViewById(R.id.et_regs_idcode);// 验证码
		et_regs_idcode.setInputType(InputType.TYPE_CLASS_PHONE);
		regs_send_idcode = (TextView) findViewById(R.id.regs_send_idcode);// 点击发送验证码
		et_regs_mima = (EditText) findViewById(R.id.et_regs_psw); // 密码
		et_nick_name = (EditText) findViewById(R.id.et_nick_name);
		et_email = (EditText) findViewById(R.id.et_email);
		et_email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		et_real_name = (EditText) findViewById(R.id.et_real_name);

		btn_regs = (Button) findViewById(R.id.btn_regs);// 注册
		et_regs_psw_comfir = (EditText) findViewById(R.id.et_regs_psw_comfir);

		// Built only on first use, so later instances reuse the Intent made by the first one.
		if (intent == null) {
			intent = new Intent(LoginRegisterActivity.this,
					LoginRegisterCompleteActivity.class);
		}
	}

	protected void onResume() {
		super.onResume();
		// Restores the last saved entries, so returning from the completion screen shows what was
		// typed.
		et_regs_phone_num.setText(str_phone_num);
		et_regs_idcode.setText(str_id_code);
		et_email.setText(str_emial);
		et_real_name.setText(str_real_name);
		et_nick_name.setText(str_nick_name);
		et_regs_mima.setText(str_psw);
		et_regs_psw_comfir.setText(str_psw_comfir);
	}

	/**
	 * 初始化标题
	 */
	@SuppressWarnings("deprecation")
	private void init() {
		tv_title.setText(R.string.regiter);
	}

	/**
	 * 点击效果
	 */
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.regs_send_idcode:

			// Also saved statically, so onResume keeps the number after the code request.
			str_phone_num = et_regs_phone_num.getText().toString();

			RequestParams params = new RequestParams();

			params.add("phone_number", str_phone_num);
			GlobalApplication.sendPost("/commit.php/commit_phone_validate",
					params, new MyAsyncHttpResponseHandler() {

						@SuppressWarnings("deprecation")
						@Override
						public void callSuccess(byte[] response) {
							String result = GsonParser.getJsonValue(
									new String(response), "result");
							// Only the server's msg is shown, whatever the result value.
							String msg = GsonParser.getJsonValue(
									new String(response), "msg");
							Toast.makeText(LoginRegisterActivity.this,
									msg, Toast.LENGTH_SHORT).show();
						}

						// A failed request shows nothing.
						@Override
						public void callFailure() {
						}
					});
			break;

		case R.id.btn_regs:
			/* 注册 */
			str_phone_num = et_regs_phone_num.getText().toString();
			// Fields are copied without checks; the password and its confirmation are not compared
			// here.
			str_id_code = et_regs_idcode.getText().toString();
			str_psw = et_regs_mima.getText().toString();
			str_nick_name = et_nick_name.getText().toString();
			str_real_name = et_real_name.getText().toString();
			str_emial = et_email.getText().toString();
			str_psw_comfir = et_regs_psw_comfir.getText().toString();

			// Reuses the one static Intent created in initView.
			startActivity(intent);

			break;
		}
	}

	@Override
	public void back(View view) {
		// Clears the static fields so a later visit starts empty, then opens login and finishes this
		// screen.
		Intent intent = new Intent(LoginRegisterActivity.this,
				LoginActivity.class);
		// Cleared to "" rather than null, so the next onResume shows empty fields.
		str_phone_num = "";
		str_id_code = "";
		str_psw = "";
		str_psw_comfir = "";
		str_nick_name = "";
		str_real_name = "";
		str_emial = "";
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(LoginRegisterActivity.this,
				LoginActivity.class);
		// Same reset and redirect as back, for the hardware back key.
		str_phone_num = "";
		str_id_code = "";
		str_psw = "";
		str_psw_comfir = "";
		str_nick_name = "";
		str_real_name = "";
		str_emial = "";
		startActivity(intent);
		finish();
	}
}
