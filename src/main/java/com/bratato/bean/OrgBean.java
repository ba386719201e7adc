/*
 * Holds one organization record as private String fields with plain getters and setters and a
 * toString. Tree position, display and enrolment flags, timestamps and the volunteer count are all
 * kept as text. Flags such as org_isleaf and org_app_show must be compared as strings, and the
 * count must be parsed before any arithmetic. Nothing is validated, so null, empty or out-of-range
 * codes are stored as given.
 */
package com.bratato.bean;

public class OrgBean {
	private String id;
	/**
	 * org_code is stored apart from id, and the class never derives one from the other.
	 */
	private String org_name;
	private String org_code;
	/**
	 * 机构创建人
	 */
	private String org_create_institution;
	/**
	 * 机构创建负责人姓名
	 */
	private String org_charger_name;
	/**
	 * 机构负责人id
	 */
	private String org_create_user_id;
	/**
	 * 机构所在区域id
	 */
	private String org_region_id;
	/**
	 * 机构父id
	 */
	private String org_pid;
	/**
	 * 机构是否为跟节点 
	 * 0，跟节点,1.子节点
	 */
	private String org_isleaf;
	/**
	 * 机构商标连接地址
	 */
	private String org_icon;
	/**
	 * 机构缩略图
	 */
	private String org_thumb;
	/**
	 * 机构描述
	 */
	private String org_desc;
	/**
	 * app是否显示
	 * 1,是；2，否
	 */
	private String org_app_show;
	/**
	 * 机构创建时间
	 */
	private String org_create_time;
	/**
	 * 机构修改时间
	 */
	private String org_update_time;
	/**
	 * 机构是否允许招募志愿者
	 */
	private String org_allow_apply;
	/**
	 * 机构状态
	 */
	private String status;
	/**
	 * 机构成立时间
	 */
	private String org_establish_time;
	/**
	 * 机构注册的志愿者人数
	 */
	private String org_volunteer_count;
	
	/**
	 * The accessors do not follow field order. This has no effect on behaviour or on toString,
	 * which uses its own order.
	 */
	public String getOrg_establish_time() {
		return org_establish_time;
	}

	public void setOrg_establish_time(String org_establish_time) {
		this.org_establish_time = org_establish_time;
	}

	public String getOrg_charger_name() {
		return org_charger_name;
	}

	public void setOrg_charger_name(String org_charger_name) {
		this.org_charger_name = org_charger_name;
	}

	/**
	 * The volunteer count is a String, so a value such as "25" must go through Integer.parseInt
	 * before any numeric use. A null or non-numeric value makes that parse throw
	 * NumberFormatException.
	 */
	public String getOrg_volunteer_count() {
		return org_volunteer_count;
	}

	public void setOrg_volunteer_count(String org_volunteer_count) {
		this.org_volunteer_count = org_volunteer_count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public String getOrg_code() {
		return org_code;
	}

	public void setOrg_code(String org_code) {
		this.org_code = org_code;
	}

	public String getOrg_create_institution() {
		return org_create_institution;
	}

	public void setOrg_create_institution(String org_create_institution) {
		this.org_create_institution = org_create_institution;
	}

	public String getOrg_create_user_id() {
		return org_create_user_id;
	}

	public void setOrg_create_user_id(String org_create_user_id) {
		this.org_create_user_id = org_create_user_id;
	}

	public String getOrg_region_id() {
		return org_region_id;
	}

	public void setOrg_region_id(String org_region_id) {
		this.org_region_id = org_region_id;
	}

	public String getOrg_pid() {
		return org_pid;
	}

	public void setOrg_pid(String org_pid) {
		this.org_pid = org_pid;
	}

	/**
	 * Per its field comment, org_isleaf holds 0 for a root and 1 for a child, as text. Compare it
	 * with equals, not with ==, since == tests object identity.
	 */
	public String getOrg_isleaf() {
		return org_isleaf;
	}

	public void setOrg_isleaf(String org_isleaf) {
		this.org_isleaf = org_isleaf;
	}

	public String getOrg_icon() {
		return org_icon;
	}

	public void setOrg_icon(String org_icon) {
		this.org_icon = org_icon;
	}

	public String getOrg_thumb() {
		return org_thumb;
	}

	public void setOrg_thumb(String org_thumb) {
		this.org_thumb = org_thumb;
	}

	public String getOrg_desc() {
		return org_desc;
	}

	public void setOrg_desc(String org_desc) {
		this.org_desc = org_desc;
	}

	/**
	 * org_app_show is text, with 1 meaning shown and 2 hidden. Any other value, including null,
	 * matches neither.
	 */
	public String getOrg_app_show() {
		return org_app_show;
	}

	public void setOrg_app_show(String org_app_show) {
		this.org_app_show = org_app_show;
	}

	public String getOrg_create_time() {
		return org_create_time;
	}

	public void setOrg_create_time(String org_create_time) {
		this.org_create_time = org_create_time;
	}

	public String getOrg_update_time() {
		return org_update_time;
	}

	public void setOrg_update_time(String org_update_time) {
		this.org_update_time = org_update_time;
	}

	public String getOrg_allow_apply() {
		return org_allow_apply;
	}

	public void setOrg_allow_apply(String org_allow_apply) {
		this.org_allow_apply = org_allow_apply;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Prints fields in declaration order except at the end, where org_volunteer_count comes before
	 * status. org_establish_time is not printed.
	 */
	@Override
	public String toString() {
		return "OrgBean [id=" + id + ", org_name=" + org_name + ", org_code="
				+ org_code + ", org_create_institution="
				+ org_create_institution + ", org_charger_name="
				+ org_charger_name + ", org_create_user_id="
				+ org_create_user_id + ", org_region_id=" + org_region_id
				+ ", org_pid=" + org_pid + ", org_isleaf=" + org_isleaf
				+ ", org_icon=" + org_icon + ", org_thumb=" + org_thumb
				+ ", org_desc=" + org_desc + ", org_app_show=" + org_app_show
				+ ", org_create_time=" + org_create_time
				+ ", org_update_time=" + org_update_time
				+ ", org_allow_apply=" + org_allow_apply
				+ ", org_volunteer_count=" + org_volunteer_count
				+ ", status=" + status + "]";
	}
	
	
	
}
