/*
 * Holds one help-group post summary: author id, nickname and icon, creation time, summary, comment
 * and prefect counts, picture and region id. Counts and ids are strings, so callers must parse
 * them before any arithmetic. Only the prefect count and the region id can be changed after the
 * object is filled.
 */
package com.bratato.bean;

/**
 * 接口 get_help_title（帖子）
 */
public class HelpTitleBean {
	private String id;
	private String thread_volunteer_id;
	private String volunteer_nick_name;
	private String volunteer_icon;
	private String thread_create_time;
	private String thread_summary;
	private String thread_comment_num;
	private String thread_prefect_num;
	private String thread_pic;
	private String thread_region_id;

	public String getId() {
		return id;
	}
	public String getThread_volunteer_id() {
		return thread_volunteer_id;
	}
	public String getVolunteer_nick_name() {
		return volunteer_nick_name;
	}
	public String getVolunteer_icon() {
		return volunteer_icon;
	}
	public String getThread_create_time() {
		return thread_create_time;
	}
	public String getThread_summary() {
		return thread_summary;
	}
	public String getThread_comment_num() {
		return thread_comment_num;
	}
	public String getThread_prefect_num() {
		return thread_prefect_num;
	}
	/**
	 * Replaces the stored count string as given; nothing is parsed or checked here.
	 */
	public void setThread_prefect_num(String thread_prefect_num) {
		this.thread_prefect_num = thread_prefect_num;
	}
	public String getThread_pic() {
		return thread_pic;
	}
	/**
	 * Only a setter exists for the region id in this class.
	 */
	public void setThread_region_id(String thread_region_id) {
		this.thread_region_id = thread_region_id;
	}
}
