/*
 * Collects the second page of volunteer registration details and posts them, together with the
 * account fields held statically by LoginRegisterActivity, to the register endpoint. Most list
 * fields open SelectInfoActivity with a url and an InfoType constant. The pick comes back through
 * onActivityResult, which shows the text and stores the id in a static field that is read at
 * submit. One shared date dialog fills either the birth date or the graduation date, depending on
 * isbornDialog. A sex dialog sets the sex code, and a yes/no dialog toggles the student-only
 * fields through the handler.
 */
package com.bratato.volunteer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.GsonParser;
import com.valmevik.util.Constants;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.RegsBaseBean;
import com.bratato.bean.RegsServiceCateBean;
import com.bratato.bean.VolunteerBean;
import com.bratato.dialog.AlertDialogRewrite;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.unism.wang.widget.DatePicker;

/**
 * Acts as the click listener for every view and dialog button it registers, so onClick dispatches
 * purely on view id.
 */
public class LoginRegisterCompleteActivity extends BaseDetailActivity
		implements
			OnClickListener {

	private TextView tv_sex, tv_born, tv_country, tv_certificate, tv_politics_face, tv_nation, tv_category,
			tv_edu, tv_is_student, tv_work_condition, tv_origin, tv_volunteer_category_id, tv_is_student_txt;

	TextView tv_region, tv_stu_id;

	private TextView tv_man, tv_woman;

	private EditText et_certificate_num, et_phone, et_qq, et_weibo, et_address, et_school, et_student_id;

	private DatePicker dp_born;

	private Button btn_post;

	private Dialog dialog_select_time;

	/**
	 * True when the shared date dialog was opened from the birth row and false when opened from a
	 * graduation view; the confirm button reads it to decide which text to fill, so it must be set
	 * before each show.
	 */
	private boolean isbornDialog;

	private String tele_txt;

	private LinearLayout ll_sex, ll_is_student;

	private TextView tv_graduate_year, tv_;

	private RelativeLayout rl_graduate_year;

	/**
	 * Sex picker dialog; its two options, tv_man and tv_woman, mark the choice with a right-side
	 * drawable.
	 */
	Dialog sex_dialog;
	// 性别默认为女
	private static String sex = "1";
	
	/**
	 * Label of the current sex choice, kept in step with sex ("男" with "0", "女" with "1") and used
	 * to re-mark the matching option when the dialog reopens.
	 */
	String str_sex_choose = "女";

	private AlertDialogRewrite dialog_edu;

	/**
	 * These are static, so values outlive this activity instance and are seen by any later
	 * instance in the same process; the id fields are filled by onActivityResult, read at submit,
	 * and stay null for any picker never used.
	 */
	private static String qq_txt, weibo_txt, detail_addr_txt, is_student_txt, highest_edu_txt, idcard_detail_txt,
			school_graduate_txt;

	// UI端获取到的各个ID
	private static String idcard_id, political_id, volk_id, national_id, region_id, edu_id, job_id, volunteerCate_id,
			volunteerServCate_id, origin_id;

	// UI端获取的各个对应的结果名称
	private static String volunteerServCate_result, volunteerCate_result;

	/**
	 * Replaced with a fresh instance on every submit, so no parameters carry over between
	 * attempts.
	 */
	RequestParams params = new RequestParams();

	private ArrayList<RegsServiceCateBean> volunteerServiceCateBeanList;

	private ArrayList<VolunteerBean> volunteerCateNameList;

	/**
	 * Multi-select extras from the picker: the ids and their display names, which are joined into
	 * comma lists for the two category fields.
	 */
	private ArrayList<String> idResultList;

	private ArrayList<String> strResultList;

	RelativeLayout rl_stu_id, rl_edu;

	EditText et_stu_id;

	RelativeLayout rl_born_select;

	/**
	 * 出生年月日
	 */
	private String born_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_register_2);
		super.onCreate(savedInstanceState);
		// Order matters: initDialog configures dialog_edu, which initView creates, and
		// initListener attaches to dp_born, which only exists once initDialog inflates the date
		// dialog.
		initView();
		initDialog();
		initListener();
	}

	private void initView() {
		// 性别
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		// 出生日期
		tv_born = (TextView) findViewById(R.id.tv_born);
		// 国籍
		tv_country = (TextView) findViewById(R.id.tv_country);
		// 证件类型
		tv_certificate = (TextView) findViewById(R.id.tv_certificate);
		// 证件号码
		et_certificate_num = (EditText) findViewById(R.id.et_certificate_num);
		// 政治面貌
		tv_politics_face = (TextView) findViewById(R.id.tv_politics_face);
		// 民族
		tv_nation = (TextView) findViewById(R.id.tv_nation);
		// 手机号
		et_phone = (EditText) findViewById(R.id.et_phone);
		// QQ号
		et_qq = (EditText) findViewById(R.id.et_qq);
		// 微博号
		et_weibo = (EditText) findViewById(R.id.et_weibo);
		// 常住地址
		et_address = (EditText) findViewById(R.id.et_address);
		// 最高学历
		tv_edu = (TextView) findViewById(R.id.tv_edu);
		// 毕业学校
		et_school = (EditText) findViewById(R.id.et_school);
		// 学号
		et_student_id = (EditText) findViewById(R.id.et_stu_id);
		// 服务类别
		tv_category = (TextView) findViewById(R.id.tv_category);
		// 志愿者分类
		tv_volunteer_category_id = (TextView) findViewById(R.id.tv_volunteer_category_id);
		// 性别选择器
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		// 出生时间
		rl_born_select = (RelativeLayout) findViewById(R.id.rl_born_select);

		// tv_title is not declared here, so it is inherited from BaseDetailActivity.
		tv_title.setText("完善信息");
		rl_edu = (RelativeLayout) findViewById(R.id.rl_edu);
		et_stu_id = (EditText) findViewById(R.id.et_stu_id);
		tv_is_student = (TextView) findViewById(R.id.tv_is_student);
		dialog_edu = new AlertDialogRewrite(this);
		rl_stu_id = (RelativeLayout) findViewById(R.id.rl_stu_id);
		tv_graduate_year = (TextView) findViewById(R.id.tv_graduate_year);
		tv_stu_id = (TextView) findViewById(R.id.tv_stu_id);

		// 从业状况
		tv_work_condition = (TextView) findViewById(R.id.tv_work_condition);

		// 证件号码类型
		tv_certificate = (TextView) findViewById(R.id.tv_certificate);

		// 区域
		tv_region = (TextView) findViewById(R.id.tv_region);

		// 籍贯
		tv_origin = (TextView) findViewById(R.id.tv_origin);
		// 提交按钮
		btn_post = (Button) findViewById(R.id.btn_post);

		ll_is_student = (LinearLayout) findViewById(R.id.ll_is_student);

		tv_is_student_txt = (TextView) findViewById(R.id.tv_is_student_txt);
		
		rl_graduate_year = (RelativeLayout) findViewById(R.id.rl_graduate_year);
		
		tv_ = (TextView) findViewById(R.id.tv_);
		
		// The graduation-year row starts disabled; it becomes usable only when the student dialog
		// is answered yes, which sends handler message 1.
		rl_graduate_year.setEnabled(false);
		tv_.setEnabled(false);
		tv_graduate_year.setEnabled(false);
		
		rl_graduate_year.setEnabled(false);
		tv_.setEnabled(false);
		tv_graduate_year.setEnabled(false);
		
	}

	DatePicker.OnChangeListener dp_onchanghelistener;

	private void initListener() {
		// Left empty because the chosen date is read from dp_born only when the confirm button is
		// tapped.
		dp_onchanghelistener = new DatePicker.OnChangeListener() {

			@Override
			public void onChange(int year, int month, int day, int day_of_week) {

			}
		};

		tv_origin.setOnClickListener(this);
		tv_category.setOnClickListener(this);
		rl_born_select.setOnClickListener(this);
		ll_sex.setOnClickListener(this);
		tv_country.setOnClickListener(this);
		tv_work_condition.setOnClickListener(this);
		dp_born.setOnChangeListener(dp_onchanghelistener);
		rl_edu.setOnClickListener(this);
		tv_is_student.setOnClickListener(this);
		tv_volunteer_category_id.setOnClickListener(this);

		tv_politics_face.setOnClickListener(this);
		tv_graduate_year.setOnClickListener(this);
		tv_nation.setOnClickListener(this);

		rl_edu.setOnClickListener(this);
		tv_certificate.setOnClickListener(this);
		tv_region.setOnClickListener(this);
		btn_post.setOnClickListener(this);
		
		ll_is_student.setOnClickListener(this);
		
		rl_graduate_year.setOnClickListener(this);
	}

	/**
	 * 设置时间选择器
	 */
	private void initDialog() {
		// One date dialog serves both birth and graduation dates; the confirm and cancel buttons
		// route back to onClick by their ids.
		dialog_select_time = new Dialog(this);
		dialog_select_time.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.date_time_dialog_born, null);
		dialog_select_time.setContentView(view);
		dp_born = (DatePicker) view.findViewById(R.id.dp_born);
		TextView tv_source_time = (TextView) view.findViewById(R.id.tv_surce_time);
		TextView tv_cancel_time = (TextView) view.findViewById(R.id.tv_cancle_time);
		tv_source_time.setOnClickListener(this);
		tv_cancel_time.setOnClickListener(this);

		sex_dialog = new Dialog(this);
		View sex_dialog_view = LayoutInflater.from(this).inflate(R.layout.personal_info_sex_select_dialog, null);
		sex_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sex_dialog.setContentView(sex_dialog_view);
		tv_man = (TextView) sex_dialog_view.findViewById(R.id.tv_man);
		tv_woman = (TextView) sex_dialog_view.findViewById(R.id.tv_woman);
		tv_man.setOnClickListener(this);
		tv_woman.setOnClickListener(this);

		/**
		 * 设置选择是否是在校学生对话框
		 */
		dialog_edu.setTitle("是否是在校学生?").setMsg("是否是在校学生?").setOnNegativeListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_edu.dismiss();
				// Message 0 disables the student-id and graduation fields and clears their text;
				// the "NO" label is what the submit step checks to send volunteer_student=0.
				handler.sendEmptyMessage(0);
				tv_is_student_txt.setText("NO");
			}
		}).setOnPositiveListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_edu.dismiss();
				// Message 1 re-enables the student-only fields, and "YES" makes the submit step
				// send volunteer_student=1.
				handler.sendEmptyMessage(1);
				tv_is_student_txt.setText("YES");
			}
		}).setPositiveTxt("是").setNegativeTxt("否");

	}

	/**
	 * Created with no looper argument while the activity is being constructed, so it binds to that
	 * thread's looper and its messages can update views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0 :
					rl_stu_id.setEnabled(false);
					tv_stu_id.setEnabled(false);
					et_stu_id.setEnabled(false);
					et_stu_id.setText("");
					rl_graduate_year.setEnabled(false);
					tv_.setEnabled(false);

					tv_graduate_year.setEnabled(false);
					tv_graduate_year.setText("");
					break;
				case 1 :
					// Enabling does not bring back text that an earlier "no" cleared.
					rl_stu_id.setEnabled(true);
					tv_stu_id.setEnabled(true);
					et_stu_id.setEnabled(true);
					tv_graduate_year.setEnabled(true);
					
					rl_graduate_year.setEnabled(true);
					tv_.setEnabled(true);
					break;

				default :
					break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 确认选择的日期
			case R.id.tv_surce_time : {
				// Joins the picker's year, month and day with hyphens exactly as returned; for
				// example, 1990, 5 and 3 give "1990-5-3" with no zero padding.
				if (isbornDialog) {
					// 选择了出生年月日
					born_time = dp_born.getYear() + "-" + dp_born.getMonth() + "-" + dp_born.getDay();
					tv_born.setText(born_time);
				} else {
					// 选择了毕业时间
					tv_graduate_year.setText(dp_born.getYear() + "-" + dp_born.getMonth() + "-" + dp_born.getDay());
				}
				// Cancelling only hides the dialog, so dp_born keeps its last position the next
				// time either date is picked.
				dialog_select_time.cancel();
				break;
			}
			case R.id.tv_cancle_time : {
				dialog_select_time.cancel();
				break;
			}
			case R.id.ll_sex : {

				// Before showing the dialog, re-marks the option that matches the last choice;
				// with the default "女", the woman option is marked and sex stays "1".
				if (str_sex_choose.equals("男")) {

					tv_man.setCompoundDrawables(null, null,
							getDrawableBySourceId(R.drawable.choose), null);
					sex = "0";
				} else {
					tv_woman.setCompoundDrawables(null, null,
							getDrawableBySourceId(R.drawable.choose), null);
					sex = "1";
				}

				sex_dialog.show();
				break;
			}
			case R.id.rl_born_select : {
				// Marks the dialog as serving the birth date before showing it.
				isbornDialog = true;
				dialog_select_time.show();
				break;
			}

			case R.id.tv_country : {
				Intent intent_country = null;
				// Every picker uses request code 0. onActivityResult ignores the request code and
				// switches on the result code, so the picker is expected to return the InfoType
				// constant it was given.
				intent_country = new Intent(this, SelectInfoActivity.class);
				intent_country.putExtra("url", "/api.php/get_national");
				intent_country.putExtra("InfoType", Constants.REGS_COUNTRY);
				startActivityForResult(intent_country, 0);
				break;
			}

			case R.id.tv_origin : {
				// Origin and region pass no url extra, unlike the other pickers.
				Intent intent_origin = null;
				intent_origin = new Intent(this, SelectInfoActivity.class);
				intent_origin.putExtra("InfoType", Constants.REGS_ORIGIN);
				startActivityForResult(intent_origin, 0);
				break;
			}
			case R.id.tv_certificate : {
				Intent intent_certificate = null;
				intent_certificate = new Intent(this, SelectInfoActivity.class);
				intent_certificate.putExtra("url", "/api.php/get_idcard");
				intent_certificate.putExtra("InfoType", Constants.REGS_CERTIFITY_CATE);// 证件类型
				startActivityForResult(intent_certificate, 0);
				break;
			}
			case R.id.tv_politics_face : {
				Intent intent_politics_face = null;
				intent_politics_face = new Intent(this, SelectInfoActivity.class);
				intent_politics_face.putExtra("url", "/api.php/get_political");
				intent_politics_face.putExtra("InfoType", Constants.REGS_POLICITY_FACE);
				startActivityForResult(intent_politics_face, 0);
				break;
			}
			case R.id.tv_nation : {
				Intent nation_intent = null;
				nation_intent = new Intent(this, SelectInfoActivity.class);
				nation_intent.putExtra("url", "/api.php/get_volk");
				nation_intent.putExtra("InfoType", Constants.REGS_NATION);
				startActivityForResult(nation_intent, 0);
				break;
			}
			case R.id.tv_region : {
				Intent region_intent = null;
				region_intent = new Intent(this, SelectInfoActivity.class);
				region_intent.putExtra("InfoType", Constants.REGS_REGIONS);
				startActivityForResult(region_intent, 0);
				break;
			}

			case R.id.tv_work_condition : {
				Intent work_intent = null;
				work_intent = new Intent(this, SelectInfoActivity.class);
				work_intent.putExtra("url", "/api.php/get_volunteer_job");
				work_intent.putExtra("InfoType", Constants.REGS_WORK_CONDITION);
				startActivityForResult(work_intent, 0);
				break;
			}

			// The row, its label and its answer text all open the same yes/no dialog.
			case R.id.ll_is_student :
			case R.id.tv_is_student :
			case R.id.tv_is_student_txt :

				dialog_edu.show();
				break;

			// 选择毕业时间
			case R.id.rl_graduate_year :
			case R.id.tv_ : 
			case R.id.tv_graduate_year :

				// Clearing the flag routes the confirmed date into tv_graduate_year instead of the
				// birth date.
				isbornDialog = false;
				dialog_select_time.show();
				break;

			// 最高学历
			case R.id.rl_edu : {
				Intent edu_intent = null;
				edu_intent = new Intent(this, SelectInfoActivity.class);
				edu_intent.putExtra("InfoType", Constants.REGS_EDICATION);
				edu_intent.putExtra("url", "/api.php/get_education");
				startActivityForResult(edu_intent, 0);
				break;
			}
			case R.id.tv_category : {
				Intent service_intent = null;
				service_intent = new Intent(this, SelectInfoActivity.class);
				service_intent.putExtra("url", "/api.php/get_vservice_cate");
				// The _MUTI types are handled in onActivityResult as multi-select results and
				// joined into comma lists.
				service_intent.putExtra("InfoType", Constants.REGS_SERVE_CATE_MUTI);
				startActivityForResult(service_intent, 0);
				break;
			}

			case R.id.tv_volunteer_category_id : {

				Intent service_intent = null;
				service_intent = new Intent(this, SelectInfoActivity.class);
				service_intent.putExtra("url", "/api.php/get_volunteer_cate");
				service_intent.putExtra("InfoType", Constants.REGS_VOLUNTEER_CATE_MUTI);
				startActivityForResult(service_intent, 0);
				break;
			}

			case R.id.btn_post :
				params = new RequestParams();

				// The account fields are static values on LoginRegisterActivity, so that screen
				// must have set them earlier in the same process.
				params.add("phone_number", LoginRegisterActivity.str_phone_num); // 手机号
				params.add("phone_validate_code", LoginRegisterActivity.str_id_code); // 验证码
				params.add("volunteer_psw", LoginRegisterActivity.str_psw); // 密码
				params.add("volunteer_nick_name", LoginRegisterActivity.str_nick_name); // 昵称
				params.add("volunteer_email", LoginRegisterActivity.str_emial); // 邮箱地址
				params.add("volunteer_real_name", LoginRegisterActivity.str_real_name); // 真实姓名
				params.add("volunteer_sex", sex); // 性别
				// The birthday is sent as the displayed text, which is the hyphen-joined date or
				// whatever the view holds if no date was confirmed.
				params.add("volunteer_birthday", tv_born.getText().toString()); // 出生日期
				// Each id is whatever the matching picker last stored; for a picker never used,
				// the value is null.
				params.add("volunteer_national_id", national_id); // 国籍id
				params.add("volunteer_origin", origin_id); // 籍贯
				params.add("volunteer_idcard_id", idcard_id); // 证件类型id
				params.add("volunteer_idcard_detail", et_certificate_num.getText().toString()); // 证件号码
				params.add("volunteer_political_id", political_id); // 政治面貌id
				params.add("volunteer_volk_id", volk_id); // 民族id
				params.add("volunteer_tele", et_phone.getText().toString()); // 电话（手机号）
				params.add("volunteer_qq", et_qq.getText().toString()); // qq号
				params.add("volunteer_wb", et_weibo.getText().toString()); // 微博号
				params.add("volunteer_region_id", region_id); // 区域id
				params.add("volunteer_detail_addr", et_address.getText().toString()); // 详细地址

				params.add("volunteer_job_id", job_id); // 从业状况id
				params.add("volunteer_edu_id", edu_id); // 教育id
				params.add("volunteer_school", et_school.getText().toString()); // 学校名称
				params.add("volunteer_service_cate", volunteerServCate_id); // 服务类别id
				params.add("volunteer_cate", volunteerCate_id); // 志愿者类别id

				params.add("volunteer_graduation_date", tv_graduate_year.getText().toString());// 毕业时间

				params.add("volunteer_student_id", et_stu_id.getText().toString());// 学号

				params.add("volunteer_sex", sex); // 性别

				// Only the exact text "NO" sends "0"; "YES" or any other text, including what the
				// layout starts with, sends "1".
				if ("NO".equals(tv_is_student_txt.getText().toString())) {
					params.add("volunteer_student", "0");
				} else {
					params.add("volunteer_student", "1");
				}

				// The response handler decides the outcome only from the JSON "result" field; the
				// HTTP success callback alone does not mean the registration succeeded.
				GlobalApplication.sendPost("/commit.php/commit_user_register", params, new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] bytes) {
						StaLog.i("注册结果  " + new String(bytes));

						// The progress dialog is opened and closed within this same callback,
						// after the response has already arrived.
						Utils.showRequestDialog(LoginRegisterCompleteActivity.this, "正在提交");
						String result = GsonParser.getJsonValue(new String(bytes), "result");
						String msg = GsonParser.getJsonValue(new String(bytes), "msg");
						// Result "1" shows the server message and hands off to the login flow; any
						// other value only shows the message, so the user stays on this form.
						if ("1".equals(result)) {
							Toast.makeText(LoginRegisterCompleteActivity.this, msg, Toast.LENGTH_SHORT).show();
							application.gotoLogin(LoginRegisterCompleteActivity.this);
						} else {
							Toast.makeText(LoginRegisterCompleteActivity.this, msg, Toast.LENGTH_SHORT).show();
						}

						Utils.closeRequestDialog();
					}

					@Override
					public void callFailure() {
						StaLog.i("注册失败  ");
						// Closes any progress dialog on network failure; the user gets no toast in
						// this branch.
						Utils.closeRequestDialog();
					}
				});
				break;

			case R.id.tv_man :

				tv_woman.setCompoundDrawables(null, null, null, null);

				tv_man.setCompoundDrawables(null, null,
						getDrawableBySourceId(R.drawable.choose), null);

				// Updates both the label used for re-marking and the code that is sent, then
				// reflects the choice in tv_sex.
				str_sex_choose = "男";
				sex = "0";
				tv_sex.setText(str_sex_choose);
				sex_dialog.dismiss();
				break;
				case R.id.tv_woman:
					
					tv_man.setCompoundDrawables(null, null, null, null);
					
					tv_woman.setCompoundDrawables(null, null,
							getDrawableBySourceId(R.drawable.choose), null);
					str_sex_choose = "女";
					sex = "1";
					tv_sex.setText(str_sex_choose);
					sex_dialog.dismiss();
					break;
				default :
					break;
		}
	}

	@SuppressWarnings("unchecked")
	private void setBaseInfos(String url, RequestParams params, final RegsBaseBean bean, final int info) {

		GlobalApplication.sendPost(url, params, new MyAsyncHttpResponseHandler() {

			@Override
			public void callSuccess(byte[] bytes) {
				// Parses the rows with the passed bean as the type template; the loop variable
				// below shadows the parameter of the same name.
				ArrayList<RegsBaseBean> arrList = GsonParser.parseRows2ObjList(bytes, bean);
				String result = GsonParser.getJsonValue(new String(bytes), "result");

				ArrayList<String> beanStr_list = new ArrayList<String>();

				for (RegsBaseBean bean : arrList) {
					beanStr_list.add(bean.getBeanString());
				}

				if ("1".equals(result)) {

					Intent intent_idcard = new Intent(LoginRegisterCompleteActivity.this, SelectInfoActivity.class);
					intent_idcard.putStringArrayListExtra("StringList", beanStr_list);
					intent_idcard.putExtra("InfoType", info);

					startActivityForResult(intent_idcard, 0);

				}

			}

			@Override
			public void callFailure() {
				Toast.makeText(application, "连接网络失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both values stay null if data is null, for example when the picker closes without
		// setting a result. The null-pointer error is caught and printed, and the switch still
		// runs on resultCode.
		String idResultstr = null;
		String strIndex = null;
		try {
			idResultstr = data.getStringExtra("id");
			strIndex = data.getStringExtra("SelectInfo");
			idResultList = data.getStringArrayListExtra("idResulList");
			strResultList = data.getStringArrayListExtra("strResultList");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each single-select case shows the label plus the chosen name and stores the returned id
		// for the submit step.
		switch (resultCode) {
			case Constants.REGS_CERTIFITY_CATE :
				tv_certificate.setText("证件类型  " + strIndex); // 证件类型
				idcard_id = idResultstr; // 证件类型id
				break;
			case Constants.REGS_POLICITY_FACE :
				tv_politics_face.setText("政治面貌  " + strIndex); // 政治面貌
				political_id = idResultstr; // 政治面貌
				break;
			case Constants.REGS_NATION :
				tv_nation.setText("民族  " + strIndex); // 民族
				volk_id = idResultstr; // 民族id
				break;
			case Constants.REGS_REGIONS :
				tv_region.setText("区域  " + strIndex); // 区域
				region_id = idResultstr; // 区域id
				break;
			case Constants.REGS_EDICATION :
				tv_edu.setText(strIndex); // 学历
				edu_id = idResultstr; // 学历id
				break;

			case Constants.REGS_SERVE_CATE_MUTI :
				try {
					// 服务类别id
					tv_category.setText("服务类别  " + strIndex);

					// Appends each extra name after the single value. When that single extra is
					// absent, concatenation writes null as "null", so the string starts "null,".
					for (String strResult : strResultList) {
						strIndex = strIndex + "," + strResult;
					}

					for (String idResult : idResultList) {
						idResultstr = idResultstr + "," + idResult;
					}

					// Drops the first five characters, the "null," prefix. For example, a null id
					// with id list [3, 7] becomes "null,3,7" and then "3,7". A missing list throws
					// and falls to the catch, which resets the label.
					idResultstr = idResultstr.substring(5);
					strIndex = strIndex.substring(5);

					tv_category.setText("服务类别   " + strIndex);

					volunteerServCate_id = idResultstr;
				} catch (Exception e) {
					tv_category.setText("服务类别");
					e.printStackTrace();
				}

				break;
			case Constants.REGS_VOLUNTEER_CATE_MUTI :
				try {
					// Joins the volunteer categories the same way as service categories, with the
					// same five-character prefix removal.
					for (String strResult : strResultList) {
						strIndex = strIndex + "," + strResult;
					}
					for (String idResult : idResultList) {
						idResultstr = idResultstr + "," + idResult;
					}
					idResultstr = idResultstr.substring(5);
					strIndex = strIndex.substring(5);
					volunteerCate_id = idResultstr;
					tv_volunteer_category_id.setText("志愿者分类   " + strIndex);
				} catch (Exception e) {
					tv_volunteer_category_id.setText("志愿者分类 ");
					e.printStackTrace();
				}
				break;
			// 从业情况
			case Constants.REGS_WORK_CONDITION :
				tv_work_condition.setText("从业状况  " + strIndex); // 从业状况
				job_id = idResultstr; // 从业状况id
				break;
			case Constants.REGS_ORIGIN :
				tv_origin.setText("籍贯  " + strIndex);
				// Origin stores the selected display text from "SelectInfo" rather than the "id"
				// extra, so the submit step sends that text as volunteer_origin.
				origin_id = strIndex;
				break;
			case Constants.REGS_COUNTRY :
				StaLog.i("国籍就急急急急急急急急急");
				tv_country.setText("国籍  " + strIndex);
				national_id = idResultstr;
				break;

			default :
				break;
		}
	}

	@Override
	public void back(View view) {
		// Going back starts LoginRegisterActivity afresh and finishes this screen, instead of
		// relying on the back stack.
		Intent intent = new Intent(this,LoginRegisterActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
	      // The hardware back button takes the same route as the on-screen back action.
	      Intent intent = new Intent(this,LoginRegisterActivity.class);
	      startActivity(intent);
	      finish();
	}

}
