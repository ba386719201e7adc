/*
 * Holds one volunteer's profile as a plain mutable bean whose every field is a String, including
 * dates, times, counts, credits and status codes, so nothing is parsed or checked on the way in or
 * out. Callers fill it through the setters and read it back through the getters; most pairs pass
 * the value through unchanged. The two exceptions are getVolunteer_student and getVolunteer_sex,
 * which turn a stored "0" or "1" code into a display label. toString dumps every field with the
 * raw stored codes, not the labels, which helps when comparing what was set with what the getters
 * show.
 */
package com.bratato.bean;

public class VolunteerBean {

	/**
	 * Like most accessors below, this pair stores and returns the reference as given, with no
	 * trimming, validation or null check, so a null set here comes back as null.
	 */
	public String getVolunteer_national_id() {
		return volunteer_national_id;
	}
	public void setVolunteer_national_id(String volunteer_national_id) {
		this.volunteer_national_id = volunteer_national_id;
	}
	public String getVolunteer_origin() {
		return volunteer_origin;
	}
	public void setVolunteer_origin(String volunteer_origin) {
		this.volunteer_origin = volunteer_origin;
	}
	public String getVolunteer_idcard_id() {
		return volunteer_idcard_id;
	}
	public void setVolunteer_idcard_id(String volunteer_idcard_id) {
		this.volunteer_idcard_id = volunteer_idcard_id;
	}
	public String getVolunteer_idcard_detail() {
		return volunteer_idcard_detail;
	}
	public void setVolunteer_idcard_detail(String volunteer_idcard_detail) {
		this.volunteer_idcard_detail = volunteer_idcard_detail;
	}
	public String getVolunteer_political_id() {
		return volunteer_political_id;
	}
	public void setVolunteer_political_id(String volunteer_political_id) {
		this.volunteer_political_id = volunteer_political_id;
	}
	public String getVolunteer_volk_id() {
		return volunteer_volk_id;
	}
	public void setVolunteer_volk_id(String volunteer_volk_id) {
		this.volunteer_volk_id = volunteer_volk_id;
	}
	public String getVolunteer_tele() {
		return volunteer_tele;
	}
	public void setVolunteer_tele(String volunteer_tele) {
		this.volunteer_tele = volunteer_tele;
	}
	public String getVolunteer_qq() {
		return volunteer_qq;
	}
	public void setVolunteer_qq(String volunteer_qq) {
		this.volunteer_qq = volunteer_qq;
	}
	public String getVolunteer_wb() {
		return volunteer_wb;
	}
	public void setVolunteer_wb(String volunteer_wb) {
		this.volunteer_wb = volunteer_wb;
	}

	public String getVolunteer_detail_addr() {
		return volunteer_detail_addr;
	}
	public void setVolunteer_detail_addr(String volunteer_detail_addr) {
		this.volunteer_detail_addr = volunteer_detail_addr;
	}
	public String getVolunteer_job_id() {
		return volunteer_job_id;
	}
	public void setVolunteer_job_id(String volunteer_job_id) {
		this.volunteer_job_id = volunteer_job_id;
	}
	/**
	 * Returns a label, not the stored code. "0" gives "NO" and "1" gives "YES". The comparison is
	 * written as "0".equals(field), so a null field does not throw and simply falls through to the
	 * final return.
	 */
	public String getVolunteer_student() {
		if("0".equals(volunteer_student)){
			return "NO";
		}else if("1".equals(volunteer_student)){
			return "YES";
		}
		// Fallback for every other stored value: null, the empty string, a padded code such as "
		// 1", or any other code such as "2" all read back as 未知.
		return "未知";
	}
	/**
	 * Stores the raw code unchanged, so this setter and the getter above are not inverses. Setting
	 * "1" makes the getter return "YES". Passing that "YES" back into this setter stores the text
	 * "YES", which the getter then reports as 未知 because it matches neither "0" nor "1".
	 */
	public void setVolunteer_student(String volunteer_student) {
		this.volunteer_student = volunteer_student;
	}
	public String getVolunteer_student_id() {
		return volunteer_student_id;
	}
	public void setVolunteer_student_id(String volunteer_student_id) {
		this.volunteer_student_id = volunteer_student_id;
	}
	public String getVolunteer_graduation_date() {
		return volunteer_graduation_date;
	}
	public void setVolunteer_graduation_date(String volunteer_graduation_date) {
		this.volunteer_graduation_date = volunteer_graduation_date;
	}
	public String getVolunteer_edu_id() {
		return volunteer_edu_id;
	}
	public void setVolunteer_edu_id(String volunteer_edu_id) {
		this.volunteer_edu_id = volunteer_edu_id;
	}
	public String getVolunteer_school() {
		return volunteer_school;
	}
	public void setVolunteer_school(String volunteer_school) {
		this.volunteer_school = volunteer_school;
	}
	public String getVolunteer_service_cate() {
		return volunteer_service_cate;
	}
	public void setVolunteer_service_cate(String volunteer_service_cate) {
		this.volunteer_service_cate = volunteer_service_cate;
	}
	public String getVolunteer_cate() {
		return volunteer_cate;
	}
	public void setVolunteer_cate(String volunteer_cate) {
		this.volunteer_cate = volunteer_cate;
	}
	public String getVolunteer_skill_id() {
		return volunteer_skill_id;
	}
	public void setVolunteer_skill_id(String volunteer_skill_id) {
		this.volunteer_skill_id = volunteer_skill_id;
	}
	public String getVolunteer_birthday() {
		return volunteer_birthday;
	}
	public void setVolunteer_birthday(String volunteer_birthday) {
		this.volunteer_birthday = volunteer_birthday;
	}
	/**
	 * Maps the stored code to a label in the same way as getVolunteer_student: "0" gives 男 and "1"
	 * gives 女. The constant-first equals keeps a null field from throwing.
	 */
	public String getVolunteer_sex() {
		if("0".equals(volunteer_sex)){
			return "男";
		}else if("1".equals(volunteer_sex)){
			return "女";
		}
		// Any value other than exactly "0" or "1", including null and "", ends here. Code that
		// needs the raw sex value has no getter for it; toString is the only member that prints it
		// unchanged.
		return "未知";
	}
	/**
	 * Keeps the raw code rather than a label. Writing back a value read from getVolunteer_sex (for
	 * example 男) stores that text, and the getter then returns 未知 for it.
	 */
	public void setVolunteer_sex(String volunteer_sex) {
		this.volunteer_sex = volunteer_sex;
	}
	public String getAct_start() {
		return act_start;
	}
	public void setAct_start(String act_start) {
		this.act_start = act_start;
	}
	public String getVolunteer_cate_name() {
		return volunteer_cate_name;
	}
	public void setVolunteer_cate_name(String volunteer_cate_name) {
		this.volunteer_cate_name = volunteer_cate_name;
	}
	public String getVolunteer_icon() {
		return volunteer_icon;
	}
	public void setVolunteer_icon(String volunteer_icon) {
		this.volunteer_icon = volunteer_icon;
	}
	/**
	 * The identifier is held as a String like every other field. Any numeric comparison or
	 * ordering on it is left to callers, who must parse it first.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getVolunteer_real_name() {
		return volunteer_real_name;
	}
	public void setVolunteer_real_name(String volunteer_real_name) {
		this.volunteer_real_name = volunteer_real_name;
	}
	public String getVolunteer_nick_name() {
		return volunteer_nick_name;
	}
	public void setVolunteer_nick_name(String volunteer_nick_name) {
		this.volunteer_nick_name = volunteer_nick_name;
	}
	public String getVolunteer_psw() {
		return volunteer_psw;
	}
	public void setVolunteer_psw(String volunteer_psw) {
		this.volunteer_psw = volunteer_psw;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * The org, create and update times are opaque Strings. Whatever format the source provides is
	 * kept as is, and no ordering between them is enforced here.
	 */
	public String getVolunteer_org_time() {
		return volunteer_org_time;
	}
	public void setVolunteer_org_time(String volunteer_org_time) {
		this.volunteer_org_time = volunteer_org_time;
	}
	public String getVolunteer_create_time() {
		return volunteer_create_time;
	}
	public void setVolunteer_create_time(String volunteer_create_time) {
		this.volunteer_create_time = volunteer_create_time;
	}
	public String getVolunteer_update_time() {
		return volunteer_update_time;
	}
	public void setVolunteer_update_time(String volunteer_update_time) {
		this.volunteer_update_time = volunteer_update_time;
	}
	public String getVolunteer_phone_status() {
		return volunteer_phone_status;
	}
	public void setVolunteer_phone_status(String volunteer_phone_status) {
		this.volunteer_phone_status = volunteer_phone_status;
	}
	public String getVolunteer_email_status() {
		return volunteer_email_status;
	}
	public void setVolunteer_email_status(String volunteer_email_status) {
		this.volunteer_email_status = volunteer_email_status;
	}
	public String getVolunteer_add_help() {
		return volunteer_add_help;
	}
	public void setVolunteer_add_help(String volunteer_add_help) {
		this.volunteer_add_help = volunteer_add_help;
	}
	public String getVolunteer_add_act() {
		return volunteer_add_act;
	}
	public void setVolunteer_add_act(String volunteer_add_act) {
		this.volunteer_add_act = volunteer_add_act;
	}
	public String getVolunteer_add_topic() {
		return volunteer_add_topic;
	}
	public void setVolunteer_add_topic(String volunteer_add_topic) {
		this.volunteer_add_topic = volunteer_add_topic;
	}
	public String getVolunteer_add_comment() {
		return volunteer_add_comment;
	}
	public void setVolunteer_add_comment(String volunteer_add_comment) {
		this.volunteer_add_comment = volunteer_add_comment;
	}
	public String getVolunteer_phone() {
		return volunteer_phone;
	}
	public void setVolunteer_phone(String volunteer_phone) {
		this.volunteer_phone = volunteer_phone;
	}
	public String getVolunteer_email() {
		return volunteer_email;
	}
	public void setVolunteer_email(String volunteer_email) {
		this.volunteer_email = volunteer_email;
	}
	/**
	 * Credits, activity credits, service time and count are Strings, so arithmetic on them
	 * requires parsing by the caller. A null or non-numeric value passes through this bean
	 * untouched.
	 */
	public String getVolunteer_credits() {
		return volunteer_credits;
	}
	public void setVolunteer_credits(String volunteer_credits) {
		this.volunteer_credits = volunteer_credits;
	}
	public String getVolunteer_credits_activity() {
		return volunteer_credits_activity;
	}
	public void setVolunteer_credits_activity(String volunteer_credits_activity) {
		this.volunteer_credits_activity = volunteer_credits_activity;
	}
	public String getVolunteer_servtime() {
		return volunteer_servtime;
	}
	public void setVolunteer_servtime(String volunteer_servtime) {
		this.volunteer_servtime = volunteer_servtime;
	}
	public String getVolunteer_count() {
		return volunteer_count;
	}
	public void setVolunteer_count(String volunteer_count) {
		this.volunteer_count = volunteer_count;
	}
	public String getVolunteer_level_id() {
		return volunteer_level_id;
	}
	public void setVolunteer_level_id(String volunteer_level_id) {
		this.volunteer_level_id = volunteer_level_id;
	}
	public String getVolunteer_start() {
		return volunteer_start;
	}
	public void setVolunteer_start(String volunteer_start) {
		this.volunteer_start = volunteer_start;
	}
	public String getVolunteer_region_id() {
		return volunteer_region_id;
	}
	public void setVolunteer_region_id(String volunteer_region_id) {
		this.volunteer_region_id = volunteer_region_id;
	}
	/**
	 * The fields are declared after the accessors. Their order here has no effect on behaviour;
	 * toString uses its own fixed order, which starts with id and volunteer_real_name.
	 */
	private String id;
	private String volunteer_national_id;
	private String volunteer_origin;
	private String volunteer_birthday;
	
	private String volunteer_idcard_id;
	private String volunteer_idcard_detail;
	private String volunteer_political_id;
	private String volunteer_volk_id;
	private String volunteer_tele;
	private String volunteer_qq;
	private String volunteer_wb;
	private String volunteer_detail_addr;
	private String volunteer_job_id;
	private String volunteer_student_id;
	private String volunteer_edu_id;
	private String volunteer_graduation_date;
	private String volunteer_servtime;
	private String volunteer_service_cate;
	private String volunteer_cate;
	private String volunteer_skill_id;
	/**
	 * Stores the raw "0"/"1" code that getVolunteer_sex translates. The label is computed on every
	 * read and never stored.
	 */
	private String volunteer_sex;
	private String volunteer_icon;//头像地址
	private String volunteer_cate_name;
	private String volunteer_real_name;
	private String volunteer_nick_name;
	private String volunteer_psw;
	private String status;
	private String volunteer_org_time;
	private String volunteer_create_time;
	private String volunteer_update_time;
	private String volunteer_phone_status;
	private String volunteer_email_status;

	private String volunteer_add_help;
	private String volunteer_add_act;
	private String volunteer_add_topic;
	private String volunteer_add_comment;
	private String volunteer_phone;
	private String volunteer_email;
	private String volunteer_credits;
	private String volunteer_credits_activity;
	private String volunteer_count;
	private String volunteer_level_id;
	private String volunteer_start;
	private String volunteer_region_id;
	/**
	 * Stores the raw "0"/"1" code that getVolunteer_student maps to "NO" or "YES". Any other
	 * value, including null, shows as 未知 through the getter.
	 */
	private String volunteer_student;   //否是在校
	private String volunteer_school;

	/**
	 * Unlike the other fields, act_start has no volunteer_ prefix. It is still a plain String
	 * pass-through, and toString appends it last.
	 */
	private String act_start;


	/**
	 * Concatenation turns each null field into the text "null" instead of throwing, so this method
	 * works on a bean that was only partly filled.
	 */
	@Override
	public String toString() {
		// Prints volunteer_sex and volunteer_student as their raw codes, so a bean showing
		// volunteer_sex=0 here is the one whose getVolunteer_sex returns 男. The field order
		// differs from the declaration order, which matters for anything that compares this output
		// as text.
		return "VolunteerBean [id=" + id + ", volunteer_real_name="
				+ volunteer_real_name + ", volunteer_nick_name="
				+ volunteer_nick_name + ", volunteer_psw=" + volunteer_psw
				+ ", status=" + status + ", volunteer_org_time="
				+ volunteer_org_time + ", volunteer_create_time="
				+ volunteer_create_time + ", volunteer_update_time="
				+ volunteer_update_time + ", volunteer_phone_status="
				+ volunteer_phone_status + ", volunteer_email_status="
				+ volunteer_email_status + ", volunteer_add_help="
				+ volunteer_add_help + ", volunteer_add_act=" + volunteer_add_act
				+ ", volunteer_add_topic=" + volunteer_add_topic
				+ ", volunteer_add_comment=" + volunteer_add_comment
				+ ", volunteer_phone=" + volunteer_phone + ", volunteer_email="
				+ volunteer_email + ", volunteer_credits=" + volunteer_credits
				+ ", volunteer_credits_activity=" + volunteer_credits_activity
				+ ", volunteer_servtime=" + volunteer_servtime
				+ ", volunteer_count=" + volunteer_count
				+ ", volunteer_level_id=" + volunteer_level_id
				+ ", volunteer_start=" + volunteer_start
				+ ", volunteer_region_id=" + volunteer_region_id
				+ ", volunteer_icon=" + volunteer_icon + ", volunteer_sex="
				+ volunteer_sex + ", volunteer_cate_name="
				+ volunteer_cate_name + ", volunteer_national_id="
				+ volunteer_national_id + ", volunteer_origin="
				+ volunteer_origin + ", volunteer_birthday="
				+ volunteer_birthday + ", volunteer_idcard_id="
				+ volunteer_idcard_id + ", volunteer_idcard_detail="
				+ volunteer_idcard_detail + ", volunteer_political_id="
				+ volunteer_political_id + ", volunteer_volk_id="
				+ volunteer_volk_id + ", volunteer_tele=" + volunteer_tele
				+ ", volunteer_qq=" + volunteer_qq + ", volunteer_wb="
				+ volunteer_wb + ", volunteer_detail_addr="
				+ volunteer_detail_addr + ", volunteer_job_id="
				+ volunteer_job_id + ", volunteer_student=" + volunteer_student
				+ ", volunteer_student_id=" + volunteer_student_id
				+ ", volunteer_graduation_date=" + volunteer_graduation_date
				+ ", volunteer_edu_id=" + volunteer_edu_id
				+ ", volunteer_school=" + volunteer_school
				+ ", volunteer_service_cate=" + volunteer_service_cate
				+ ", volunteer_cate=" + volunteer_cate
				+ ", volunteer_skill_id=" + volunteer_skill_id
				+ ", act_start=" + act_start + "]";
	}

	
}
