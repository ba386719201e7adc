/*
 * Shows and edits a volunteer's extended profile. On creation it loads the saved record from
 * /api.php/get_form_info into labels and text fields. The user then changes values through
 * SelectInfoActivity picker screens, a shared date dialog, a sex dialog or a yes/no student
 * dialog. Picker results come back through onActivityResult, which keys on the result code to
 * update a label and store the chosen id in a field. Pressing tv_add gathers those ids and the
 * field texts into params and posts them to /commit.php/commit_form_info, closing the screen when
 * the reply's result is "1".
 */
package com.bratato.volunteer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.Constants;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.RegsBaseBean;
import com.bratato.bean.RegsCountryBean;
import com.bratato.bean.RegsServiceCateBean;
import com.bratato.bean.VolunteerBean;
import com.bratato.dialog.AlertDialogRewrite;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.unism.wang.widget.DatePicker;

/**
 * 更多信息修改界面
 * 
 * 
 */
public class PersonModifyMoreInfoActivity extends BaseDetailActivity implements
		View.OnClickListener {
	private TextView tv_graduate_year_desc;
	private DatePicker dp_born;
	private Dialog dialog_born;
	private Dialog dialog_graduate;
	private TextView tv_sex;
	private TextView tv_woman;
	private TextView tv_man;
	TextView tv_region;
	private TextView tv_born;
	private TextView tv_country;
	private TextView tv_origin;
	private TextView tv_certificate;
	private TextView tv_politics_face;
	private TextView tv_nation;
	private EditText et_certificate_num;
	private EditText et_qq;
	private EditText et_weibo;
	private EditText et_phone;
	private EditText et_school;
	private EditText et_address;
	RelativeLayout rl_edu;
	private TextView tv_edu;
	private TextView tv_category;
	private TextView tv_volunteer_category_id;
	Dialog sex_dialog;
	private String volunteerServCate_result;
	/**
	 * Display text of the current sex choice; the ll_sex branch of onClick reads it to decide
	 * which option gets the check mark.
	 */
	String str_sex_choose = "女";
	private String volunteerCate_result;
	private LinearLayout ll_sex;
	/**
	 * Chooses where the shared date dialog writes its confirmed date: true targets the birthday
	 * label, false targets the graduation-year label.
	 */
	private boolean isbornDialog;
	RelativeLayout rl_born_select;
	/**
	 * The id fields below are assigned only in onActivityResult; the record loaded by
	 * setPersonalInfo fills the text views but none of these ids.
	 */
	private String qq_id;
	private String weibo_id;
	private String idcard_detail_id;
	private String tele_id;
	private String detail_addr;
	private String region_id;
	private String volk_id;
	private String idcard_id;
	private String political_id;
	private String national_id;
	private String origin_id;
	private String job_id;
	private String edu_id;
	private String school_id;
	private String student_id;
	private String born_time;
	private String volunteerCate_id;
	private String volunteerServCate_id;
	/**
	 * Extra lists returned by multi-select pickers, joined into comma-separated strings in
	 * onActivityResult.
	 */
	private ArrayList<String> idResultList;
	private ArrayList<String> strResultList;
	private ArrayList<VolunteerBean> volunteerCateNameList;
	private ArrayList<RegsServiceCateBean> volunteerServiceCateBeanList;
	/**
	 * Sex code sent on submit: "0" for 男 and "1" otherwise, matching the default choice 女 above.
	 */
	private String sex = "1";
	private RelativeLayout rl_graduate_year;
	private AlertDialogRewrite dialog_edu;
	private TextView tv_is_student;
	private LinearLayout ll_is_student;
	private TextView tv_is_student_txt;
	/**
	 * Shared request parameters that tv_add fills before posting the form; it is a field, so it
	 * keeps its entries across clicks.
	 */
	RequestParams params = new RequestParams();
	private TextView tv_work_condition;
	TextView tv_stu_id;
	private EditText et_student_id;
	RelativeLayout rl_stu_id;
	private TextView tv_graduate_year;
	EditText et_stu_id;

	DatePicker.OnChangeListener dp_onchanghelistener;
	/**
	 * Created with no looper argument, so it posts to the thread that builds the activity. Message
	 * 0 marks the volunteer as not a student: it disables the graduation-year and student-id rows
	 * and clears their texts. Message 1 re-enables them and keeps their texts.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tv_graduate_year_desc.setEnabled(false);
				tv_graduate_year.setEnabled(false);
				rl_graduate_year.setEnabled(false);
				tv_graduate_year.setText("");
				et_stu_id.setText("");
				et_stu_id.setEnabled(false);
				tv_stu_id.setEnabled(false);
				rl_stu_id.setEnabled(false);
				break;

			case 1:
				tv_graduate_year_desc.setEnabled(true);
				tv_graduate_year.setEnabled(true);
				rl_graduate_year.setEnabled(true);
				et_stu_id.setEnabled(true);
				tv_stu_id.setEnabled(true);
				rl_stu_id.setEnabled(true);
				break;
			}
		};
	};

	/**
	 * The content view is set before super.onCreate. The init calls must keep their order:
	 * initView creates dialog_edu, which initDialog configures, and initDialog creates dp_born,
	 * which initListener registers on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.personal_info_more_modify);
		super.onCreate(savedInstanceState);
		initView();
		initDialog();
		initListener();
	}

	/**
	 * Besides binding views, it sets the inherited title and action labels and starts the
	 * asynchronous profile load, whose callback writes into the views bound here.
	 */
	private void initView() {
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_born = (TextView) findViewById(R.id.tv_born);
		tv_country = (TextView) findViewById(R.id.tv_country);
		tv_certificate = (TextView) findViewById(R.id.tv_certificate);
		et_certificate_num = (EditText) findViewById(R.id.et_certificate_num);
		tv_politics_face = (TextView) findViewById(R.id.tv_politics_face);
		tv_nation = (TextView) findViewById(R.id.tv_nation);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_qq = (EditText) findViewById(R.id.et_qq);
		et_weibo = (EditText) findViewById(R.id.et_weibo);
		et_address = (EditText) findViewById(R.id.et_address);
		tv_edu = (TextView) findViewById(R.id.tv_edu);
		et_school = (EditText) findViewById(R.id.et_school);
		et_student_id = (EditText) findViewById(R.id.et_stu_id);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_volunteer_category_id = (TextView) findViewById(R.id.tv_volunteer_category_id);
		ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
		rl_born_select = (RelativeLayout) findViewById(R.id.rl_born_select);
		tv_title.setText("信息修改");
		tv_add.setText("修改");
		rl_edu = (RelativeLayout) findViewById(R.id.rl_edu);
		et_stu_id = (EditText) findViewById(R.id.et_stu_id);
		tv_is_student = (TextView) findViewById(R.id.tv_is_student);
		dialog_edu = new AlertDialogRewrite(this);
		rl_stu_id = (RelativeLayout) findViewById(R.id.rl_stu_id);
		tv_graduate_year = (TextView) findViewById(R.id.tv_graduate_year);
		tv_stu_id = (TextView) findViewById(R.id.tv_stu_id);
		tv_work_condition = (TextView) findViewById(R.id.tv_work_condition);
		tv_region = (TextView) findViewById(R.id.tv_region);
		tv_origin = (TextView) findViewById(R.id.tv_origin);
		ll_is_student = (LinearLayout) findViewById(R.id.ll_is_student);
		tv_is_student_txt = (TextView) findViewById(R.id.tv_is_student_txt);
		rl_graduate_year = (RelativeLayout) findViewById(R.id.rl_graduate_year);
		tv_graduate_year_desc = (TextView) findViewById(R.id.tv_graduate_year_desc);
		setPersonalInfo();

	}

	/**
	 * Requests the record for the cached volunteer id and copies each property into its view,
	 * adding a Chinese prefix to several labels. Failures are ignored, so the views keep their
	 * layout defaults.
	 */
	private void setPersonalInfo() {
		RequestParams params = new RequestParams();
		params.add("volunteer_id", CacheHelper.getFromCacheAsString("id"));
		GlobalApplication.sendPost("/api.php/get_form_info", params,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] t) {
						VolunteerBean volunteerBean = GsonParser
								.getSpecify2Obj(new String(t), "Rows",
										new VolunteerBean());

						StaLog.i("volunteerBean  " + volunteerBean.toString());
						tv_sex.setText(volunteerBean.getVolunteer_sex());
						str_sex_choose = volunteerBean.getVolunteer_sex();
						// Derives the sex code from the loaded text: "男" gives "0", and any other
						// value, including null, gives "1".
						sex = "男".equals(str_sex_choose) ? "0" : "1";
						tv_country.setText("国籍  "
								+ volunteerBean.getVolunteer_national_id());
						tv_certificate.setText("证件类型  "
								+ volunteerBean.getVolunteer_idcard_id());
						et_certificate_num.setText(volunteerBean
								.getVolunteer_idcard_detail());
						tv_politics_face.setText("政治面貌  "
								+ volunteerBean.getVolunteer_political_id());
						tv_nation.setText("民族  "
								+ volunteerBean.getVolunteer_volk_id());
						et_phone.setText(volunteerBean.getVolunteer_tele());
						et_qq.setText(volunteerBean.getVolunteer_qq());
						et_weibo.setText(volunteerBean.getVolunteer_wb());
						et_address.setText(volunteerBean
								.getVolunteer_detail_addr());
						tv_edu.setText(volunteerBean.getVolunteer_edu_id());
						tv_is_student_txt.setText(volunteerBean
								.getVolunteer_student());
						// Only the exact strings "NO" and "YES" toggle the student rows; any other
						// value leaves them as the layout set them.
						if ("NO".equals(volunteerBean.getVolunteer_student())) {
							handler.sendEmptyMessage(0);
						} else if ("YES".equals(volunteerBean
								.getVolunteer_student())) {
							handler.sendEmptyMessage(1);
						}
						et_student_id.setText(volunteerBean
								.getVolunteer_student_id());
						tv_volunteer_category_id.setText("志愿者分类    "
								+ volunteerBean.getVolunteer_cate());

						tv_sex.setText(volunteerBean.getVolunteer_sex());
						tv_born.setText(volunteerBean.getVolunteer_birthday());
						et_stu_id.setText(volunteerBean
								.getVolunteer_student_id());
						// A graduation date equal to the string "2016" is shown blank; every other
						// value, including an empty one, is shown as received.
						if ("2016".equals(volunteerBean
								.getVolunteer_graduation_date())) {
							tv_graduate_year.setText("");
						} else {
							tv_graduate_year.setText(volunteerBean
									.getVolunteer_graduation_date());
						}
						et_school.setText(volunteerBean.getVolunteer_school());
						tv_work_condition.setText("从业状况   "
								+ volunteerBean.getVolunteer_job_id());
						tv_region.setText("区域  "
								+ volunteerBean.getVolunteer_region_id());
						tv_origin.setText("籍贯  "
								+ volunteerBean.getVolunteer_origin());
						tv_category.setText("服务类别  "
								+ volunteerBean.getVolunteer_service_cate());

					}

					@Override
					public void callFailure() {

					}
				});

	}

	/**
	 * The date listener has an empty body; dates are read from dp_born only when the dialog's
	 * confirm button is pressed.
	 */
	private void initListener() {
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
		ll_is_student.setOnClickListener(this);
		rl_graduate_year.setOnClickListener(this);
		tv_add.setOnClickListener(this);
	}

	/**
	 * Single click dispatcher for the activity's views and for the buttons inside the dialogs,
	 * which initDialog registers with this same listener.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Confirm in the date dialog joins the picker's year, month and day with "-". For example
		// 1995, 3 and 7 give "1995-3-7". Only the birthday branch also keeps the text in
		// born_time.
		case R.id.tv_surce_time:
			if (isbornDialog) {
				born_time = dp_born.getYear() + "-"
						+ dp_born.getMonth() + "-" + dp_born.getDay();
				tv_born.setText(born_time);
			} else {
				tv_graduate_year.setText(dp_born.getYear() + "-"
						+ dp_born.getMonth() + "-" + dp_born.getDay());
			}
			dialog_born.cancel();
			break;
		case R.id.tv_cancle_time:
			dialog_born.cancel();
			break;
		case R.id.ll_sex:
			// Puts a check mark on the option matching the current choice before showing the
			// dialog.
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
		case R.id.rl_born_select:
			isbornDialog = true;
			dialog_born.show();
			break;
		// Each picker launch passes an InfoType constant, which comes back as the result code in
		// onActivityResult and selects the branch that stores the choice. Some launches also pass
		// the list endpoint as url, while origin and region pass none.
		case R.id.tv_country:
			Intent intentCountry = new Intent(this, SelectInfoActivity.class);
			intentCountry.putExtra("url", "/api.php/get_national");
			intentCountry.putExtra("InfoType", Constants.REGS_COUNTRY);
			startActivityForResult(intentCountry, 0);
			break;
		case R.id.tv_origin:
			Intent intentOrigin = new Intent(this, SelectInfoActivity.class);
			intentOrigin.putExtra("InfoType", Constants.REGS_ORIGIN);
			startActivityForResult(intentOrigin, 0);
			break;
		case R.id.tv_certificate:

			Intent intentCertificate = new Intent(this, SelectInfoActivity.class);
			intentCertificate.putExtra("url", "/api.php/get_idcard");
			intentCertificate.putExtra("InfoType", Constants.REGS_CERTIFITY_CATE);
			startActivityForResult(intentCertificate, 0);

			break;
		case R.id.tv_politics_face:

			Intent intentPolitics = new Intent(this, SelectInfoActivity.class);
			intentPolitics.putExtra("url", "/api.php/get_political");
			intentPolitics.putExtra("InfoType", Constants.REGS_POLICITY_FACE);
			startActivityForResult(intentPolitics, 0);

			break;
		case R.id.tv_nation:

			Intent intentNation = new Intent(this, SelectInfoActivity.class);
			intentNation.putExtra("url", "/api.php/get_volk");
			intentNation.putExtra("InfoType", Constants.REGS_NATION);
			startActivityForResult(intentNation, 0);

			break;
		case R.id.tv_region:

			Intent intentRegion = new Intent(this, SelectInfoActivity.class);
			intentRegion.putExtra("InfoType", Constants.REGS_REGIONS);
			startActivityForResult(intentRegion, 0);

			break;
		case R.id.tv_work_condition:
			Intent intentWork = new Intent(this, SelectInfoActivity.class);
			intentWork.putExtra("url", "/api.php/get_volunteer_job");
			intentWork.putExtra("InfoType", Constants.REGS_WORK_CONDITION);
			startActivityForResult(intentWork, 0);
			break;
		case R.id.ll_is_student:
		case R.id.tv_is_student_txt:
		case R.id.tv_is_student:
			dialog_edu.show();
			break;
		// Choosing graduation year reuses the birth date dialog with isbornDialog cleared, so
		// confirm writes into tv_graduate_year.
		case R.id.rl_graduate_year:
		case R.id.tv_graduate_year:
		case R.id.tv_:
			isbornDialog = false;
			dialog_born.show();
			break;
		case R.id.rl_edu:
			Intent intentEdu = new Intent(this, SelectInfoActivity.class);
			intentEdu.putExtra("InfoType", Constants.REGS_EDICATION);
			intentEdu.putExtra("url", "/api.php/get_education");// 学历
			startActivityForResult(intentEdu, 0);
			break;
		case R.id.tv_category:
			Intent intentCategory = new Intent(this, SelectInfoActivity.class);
			intentCategory.putExtra("url", "/api.php/get_vservice_cate");
			intentCategory.putExtra("InfoType", Constants.REGS_SERVE_CATE_MUTI);
			startActivityForResult(intentCategory, 0);
			break;
		case R.id.tv_volunteer_category_id:
			Intent intentVolunteerCategory = new Intent(this,
					SelectInfoActivity.class);
			intentVolunteerCategory.putExtra("url",
					"/api.php/get_volunteer_cate");
			intentVolunteerCategory.putExtra("InfoType", Constants.REGS_VOLUNTEER_CATE_MUTI);
			startActivityForResult(intentVolunteerCategory, 0);
			break;
		// Picking a sex clears the other option's mark, updates the label and the code, then
		// closes the dialog.
		case R.id.tv_man:
			tv_woman.setCompoundDrawables(null, null, null, null);
			tv_man.setCompoundDrawables(null, null,
					getDrawableBySourceId(R.drawable.choose), null);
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

		// The birthday and graduation date are sent as the labels' current texts, not from
		// born_time.
		case R.id.tv_add:
			params.add("volunteer_sex", sex);
			params.add("volunteer_birthday", tv_born.getText().toString());
			params.add("volunteer_national_id", national_id);
			params.add("volunteer_origin", origin_id);
			params.add("volunteer_idcard_id", idcard_id);
			params.add("volunteer_idcard_detail", et_certificate_num.getText()
					.toString());
			params.add("volunteer_political_id", political_id);
			params.add("volunteer_volk_id", volk_id);
			params.add("volunteer_tele", et_phone.getText().toString());
			params.add("volunteer_qq", et_qq.getText().toString());
			params.add("volunteer_wb", et_weibo.getText().toString());
			params.add("volunteer_region_id", region_id);
			params.add("volunteer_detail_addr", et_address.getText().toString());
			params.add("volunteer_job_id", job_id);
			params.add("volunteer_edu_id", edu_id);
			params.add("volunteer_school", et_school.getText().toString());
			params.add("volunteer_service_cate", volunteerServCate_id);
			params.add("volunteer_cate", volunteerCate_id);
			params.add("volunteer_graduation_date", tv_graduate_year.getText()
					.toString());
			params.add("volunteer_student_id", et_stu_id.getText().toString());
			params.add("volunteer_sex", sex);
			// Student status is read back from the label text: "NO" sends "0", and anything else,
			// including "YES" or an empty label, sends "1".
			if ("NO".equals(tv_is_student_txt.getText().toString())) {
				params.add("volunteer_student", "0");
			} else {
				params.add("volunteer_student", "1");
			}
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id")
					+ "");

			GlobalApplication.sendPost("/commit.php/commit_form_info", params,
					new MyAsyncHttpResponseHandler() {

						@Override
						public void callSuccess(byte[] t) {
							StaLog.i("修改结果  " + new String(t));
							Utils.showRequestDialog(
									PersonModifyMoreInfoActivity.this, "正在提交");
							String result = GsonParser.getJsonValue(new String(
									t), "result");
							String msg = GsonParser.getJsonValue(
									new String(t), "msg");
							// On result "1" the server message is toasted and the activity
							// finishes; on any other result only the message is shown, so the user
							// can edit and resubmit.
							if ("1".equals(result)) {
								Toast.makeText(PersonModifyMoreInfoActivity.this, msg,
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(PersonModifyMoreInfoActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}
							Utils.closeRequestDialog();

						}

						// A transport failure is only logged; the form stays open with its input
						// intact.
						@Override
						public void callFailure() {
							StaLog.i("修改失败  ");
							Utils.closeRequestDialog();
						}
					});

			break;
		default:
			break;

		}

	}

	/**
	 * Posts to url, parses the reply's rows into beans of bean's runtime type, and collects each
	 * bean's display string. Only when the reply's result is "1" does it open SelectInfoActivity
	 * with that list and info as InfoType, so the choice returns through onActivityResult. A
	 * network failure shows a toast through the inherited application context.
	 */
	private void setBaseInfos(String url, RequestParams params,
			final RegsBaseBean bean, final int info) {
		GlobalApplication.sendPost(url, params, new MyAsyncHttpResponseHandler() {

			@Override
			public void callSuccess(byte[] t) {
				ArrayList<RegsBaseBean> arrList = GsonParser
						.parseRows2ObjList(t, bean);
				String result = GsonParser.getJsonValue(new String(t), "result");
				ArrayList<String> list = new ArrayList<String>();
				for (RegsBaseBean l : arrList) {
					list.add(l.getBeanString());
					if (l instanceof RegsCountryBean) {

					}
				}
				if ("1".equals(result)) {
					Intent intent = new Intent(PersonModifyMoreInfoActivity.this,
							SelectInfoActivity.class);
					intent.putStringArrayListExtra("StringList", list);
					intent.putExtra("InfoType", info);
					startActivityForResult(intent, 0);
				}
			}

			@Override
			public void callFailure() {
				Toast.makeText(application, "连接网络失败", Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * Builds the three dialogs once per activity. The date and sex dialogs send their buttons to
	 * onClick. The student dialog handles its own buttons, writing "NO" or "YES" into
	 * tv_is_student_txt, which submit later reads back.
	 */
	private void initDialog() {
		dialog_born = new Dialog(this);
		dialog_born.requestWindowFeature(Window.FEATURE_NO_TITLE);

		final View view = View.inflate(this, R.layout.date_time_dialog_born, null);
		dialog_born.setContentView(view);
		dp_born = (DatePicker) view.findViewById(R.id.dp_born);
		TextView tv_source = (TextView) view.findViewById(R.id.tv_surce_time);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancle_time);
		tv_source.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);

		sex_dialog = new Dialog(this);
		View sex_dialog_view = LayoutInflater.from(this).inflate(
				R.layout.personal_info_sex_select_dialog, null);
		sex_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sex_dialog.setContentView(sex_dialog_view);
		tv_man = (TextView) sex_dialog_view.findViewById(R.id.tv_man);
		tv_woman = (TextView) sex_dialog_view.findViewById(R.id.tv_woman);
		tv_man.setOnClickListener(this);
		tv_woman.setOnClickListener(this);
		dialog_edu.setTitle("是否是在校学生?").setMsg("是否是在校学生?")
				.setOnNegativeListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog_edu.dismiss();
						handler.sendEmptyMessage(0);
						tv_is_student_txt.setText("NO");
					}
				}).setOnPositiveListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog_edu.dismiss();
						handler.sendEmptyMessage(1);
						tv_is_student_txt.setText("YES");
					}
				}).setPositiveTxt("是").setNegativeTxt("否");
	}

	/**
	 * Every picker is started with request code 0, so the branch is chosen by resultCode, which
	 * matches the InfoType sent at launch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		String selectInfo = null;
		String id = null;
		// If data is null, the NullPointerException is caught and printed, and the extras stay
		// null.
		try {
			id = data.getStringExtra("id");
			selectInfo = data.getStringExtra("SelectInfo");
			idResultList = (ArrayList<String>) data
					.getStringArrayListExtra("idResulList");
			strResultList = (ArrayList<String>) data
					.getStringArrayListExtra("strResultList");
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (resultCode) {
		case Constants.REGS_CERTIFITY_CATE:
			tv_certificate.setText("证件类型  " + selectInfo);
			idcard_id = id;
			break;
		case Constants.REGS_POLICITY_FACE:
			tv_politics_face.setText("政治面貌  " + selectInfo);
			political_id = id;
			break;
		case Constants.REGS_NATION:
			tv_nation.setText("民族  " + selectInfo);
			volk_id = id;
			break;
		case Constants.REGS_REGIONS:
			tv_region.setText("区域  " + selectInfo);
			region_id = id;
			break;
		case Constants.REGS_EDICATION:
			tv_edu.setText(selectInfo);
			edu_id = id;
			break;
		case Constants.REGS_SERVE_CATE_MUTI:
			try {
				tv_category.setText("服务类别  " + selectInfo);
				// Appends every returned name and id after a comma. For example, with id null and
				// idResultList ["3","7"], concatenation gives "null,3,7", and substring(5) leaves
				// "3,7". A null list throws inside the loop, and the catch resets the label to its
				// bare prefix.
				for (String selectInfo_ : strResultList) {
					selectInfo += "," + selectInfo_;
				}
				for (String id_ : idResultList) {
					id += "," + id_;
				}
				id = id.substring(5);
				selectInfo = selectInfo.substring(5);
				tv_category.setText("服务类别   " + selectInfo);
				volunteerServCate_id = id;
			} catch (Exception e) {
				tv_category.setText("服务类别");
				e.printStackTrace();
			}

			break;

		// Same joining as the service categories, but the label is written only after both strings
		// are built, so a failure leaves just the prefix.
		case Constants.REGS_VOLUNTEER_CATE_MUTI:
			try {
				for (String selectInfo_ : strResultList) {
					selectInfo += "," + selectInfo_;
				}
				for (String id_ : idResultList) {
					id += "," + id_;
				}
				id = id.substring(5);
				selectInfo = selectInfo.substring(5);
				volunteerCate_id = id;
				tv_volunteer_category_id.setText("志愿者分类   " + selectInfo);
			} catch (Exception e) {
				tv_volunteer_category_id.setText("志愿者分类 ");
				e.printStackTrace();
			}
			break;

		case Constants.REGS_WORK_CONDITION:
			tv_work_condition.setText("从业状况  " + selectInfo);
			job_id = id;
			break;

		// Unlike the other branches, origin_id stores the returned display text rather than the id
		// extra.
		case Constants.REGS_ORIGIN:
			tv_origin.setText("籍贯  " + selectInfo);
			origin_id = selectInfo;
			break;
		case Constants.REGS_COUNTRY:
			tv_country.setText("国籍  " + selectInfo);
			national_id = id;
			break;
		default:
			break;
		}
	}

}
