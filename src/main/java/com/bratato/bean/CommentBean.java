/*
 * Holds one comment record, the display data of its author and two further text fields, msg and
 * result, all as Strings. Every field is private and reached through its own getter and setter.
 * None of these checks its value, so null or empty values pass through unchanged. toString lists
 * every field, so a whole record can be logged in one call.
 */
package com.bratato.bean;

public class CommentBean {
	/**
	 * msg and result live in the same object as the comment fields. Nothing here ties their values
	 * to the rest of the record.
	 */
	private String msg;
	private String comment_content;
	private String id;
	/**
	 * The creation time is a String, so any ordering or parsing depends on its text format, not on
	 * a date type.
	 */
	private String comment_create_time;
	private String comment_region_id;
	private String comment_volunteer_id;
	private String thread_title_id;
	private String thread_institution_id;
	/**
	 * status is a String here, not an int, so checks against a numeric code must compare text with
	 * equals.
	 */
	private String status;
	/**
	 * user_name and user_portrait are kept apart from the volunteer name and icon fields below.
	 * The class never fills one set from the other.
	 */
	private String user_name;
	private String user_portrait;
	private String result;
	/**
	 * 当前志愿者真实名
	 */
	private String volunteer_real_name;
	/**
	 *当前志愿者昵称
	 */
	private String volunteer_nick_name;
	
	/**
	 * 志愿者头像
	 */
	private String volunteer_icon;
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getComment_content() {
		return comment_content;
	}
	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_portrait() {
		return user_portrait;
	}
	public void setUser_portrait(String user_portrait) {
		this.user_portrait = user_portrait;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getComment_create_time() {
		return comment_create_time;
	}
	public void setComment_create_time(String comment_create_time) {
		this.comment_create_time = comment_create_time;
	}
	public String getComment_region_id() {
		return comment_region_id;
	}
	public void setComment_region_id(String comment_region_id) {
		this.comment_region_id = comment_region_id;
	}
	public String getComment_volunteer_id() {
		return comment_volunteer_id;
	}
	public void setComment_volunteer_id(String comment_volunteer_id) {
		this.comment_volunteer_id = comment_volunteer_id;
	}
	public String getThread_title_id() {
		return thread_title_id;
	}
	public void setThread_title_id(String thread_title_id) {
		this.thread_title_id = thread_title_id;
	}
	public String getThread_institution_id() {
		return thread_institution_id;
	}
	public void setThread_institution_id(String thread_institution_id) {
		this.thread_institution_id = thread_institution_id;
	}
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
	 * Prints all fifteen fields in declaration order. A null field appears as the text null, since
	 * concatenation converts it instead of throwing.
	 */
	@Override
	public String toString() {
		return "CommentBean [msg=" + msg + ", comment_content="
				+ comment_content + ", id=" + id + ", comment_create_time="
				+ comment_create_time + ", comment_region_id="
				+ comment_region_id + ", comment_volunteer_id="
				+ comment_volunteer_id + ", thread_title_id="
				+ thread_title_id + ", thread_institution_id="
				+ thread_institution_id + ", status=" + status
				+ ", user_name=" + user_name + ", user_portrait="
				+ user_portrait + ", result=" + result
				+ ", volunteer_real_name=" + volunteer_real_name
				+ ", volunteer_nick_name=" + volunteer_nick_name
				+ ", volunteer_icon=" + volunteer_icon + "]";
	}
	
	
	
	
}
