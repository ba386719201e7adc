/*
 * Holds one pending help request for processing. It keeps the ids of the request and of both
 * volunteers, the title id it came through, the request's own text and codes, and the sender's
 * display name and icon. All values are Strings in private fields with unchecked getters and
 * setters. Numeric codes such as status and type therefore keep their text form. toString prints
 * all twelve fields in declaration order.
 */
package com.bratato.bean;

/**
 * 待处理求助
 */
public class Help2ProcessBean {
	/**
	 * 求助id
	 */
	private String id;
	
	/**
	 * 被求助志愿者id
	 */
	private String to_volunteer_id;
	/**
	 * 发送求助志愿者id
	 */
	private String from_volunteer_id;
	/**
	 * 行动事业标题id
	 */
	private String act_title_id;
	/**
	 * 求助标题
	 */
	private String ask_help_title;
	/**
	 * 求助创建时间
	 */
	private String ask_help_create_time;
	/**
	 * 求助状态
	 */
	private String status;
	/**
	 * 发送求助志愿者真实名
	 */
	private String volunteer_real_name;
	/**
	 * 发送求助志愿者昵称
	 */
	private String volunteer_nick_name;
	/**
	 * 发送求助志愿者头像
	 */
	private String volunteer_icon;
	
	/**
	 * 求助类型
	 */
	private String ask_help_type;
	
	/**
	 * 求助内容
	 */
	private String ask_help_content;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * The setters accept any string for either volunteer id. Nothing here checks that the target
	 * and the sender differ or that either is present.
	 */
	public String getTo_volunteer_id() {
		return to_volunteer_id;
	}
	public void setTo_volunteer_id(String to_volunteer_id) {
		this.to_volunteer_id = to_volunteer_id;
	}
	public String getFrom_volunteer_id() {
		return from_volunteer_id;
	}
	public void setFrom_volunteer_id(String from_volunteer_id) {
		this.from_volunteer_id = from_volunteer_id;
	}
	
	public String getAct_title_id() {
		return act_title_id;
	}
	public void setAct_title_id(String act_title_id) {
		this.act_title_id = act_title_id;
	}
	public String getAsk_help_title() {
		return ask_help_title;
	}
	public void setAsk_help_title(String ask_help_title) {
		this.ask_help_title = ask_help_title;
	}
	public String getAsk_help_create_time() {
		return ask_help_create_time;
	}
	public void setAsk_help_create_time(String ask_help_create_time) {
		this.ask_help_create_time = ask_help_create_time;
	}
	/**
	 * status is text, so any check against a code must compare strings with equals rather than
	 * ints.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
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
	public String getVolunteer_icon() {
		return volunteer_icon;
	}
	public void setVolunteer_icon(String volunteer_icon) {
		this.volunteer_icon = volunteer_icon;
	}
	/**
	 * ask_help_type is also kept as text and not converted. Any mapping to a label has to happen
	 * in the caller.
	 */
	public String getAsk_help_type() {
		return ask_help_type;
	}
	public void setAsk_help_type(String ask_help_type) {
		this.ask_help_type = ask_help_type;
	}
	
	public String getAsk_help_content() {
		return ask_help_content;
	}
	public void setAsk_help_content(String ask_help_content) {
		this.ask_help_content = ask_help_content;
	}
	/**
	 * A null field appears as the text null because string concatenation converts it, so this does
	 * not throw on unset fields.
	 */
	@Override
	public String toString() {
		return "Help2ProcessBean [id=" + id + ", to_volunteer_id="
				+ to_volunteer_id + ", from_volunteer_id="
				+ from_volunteer_id + ", act_title_id="
				+ act_title_id + ", ask_help_title=" + ask_help_title
				+ ", ask_help_create_time=" + ask_help_create_time + ", status="
				+ status + ", volunteer_real_name=" + volunteer_real_name
				+ ", volunteer_nick_name=" + volunteer_nick_name
				+ ", volunteer_icon=" + volunteer_icon + ", ask_help_type="
				+ ask_help_type + ", ask_help_content=" + ask_help_content
				+ "]";
	}
	
	
	
}
