/*
 * Describes one help-group category by its id, name, description and thumbnail, all read through
 * getters only.
 */
package com.bratato.bean;

/**
 * 接口 get_help（帮帮团分类）
 */
public class HelpGroupBean {
	private String id;
	private String thread_class_name;
	private String thread_class_desc;
	private String thread_class_thumb;

	public String getId() {
		return id;
	}
	public String getThread_class_name() {
		return thread_class_name;
	}
	public String getThread_class_desc() {
		return thread_class_desc;
	}
	public String getThread_class_thumb() {
		return thread_class_thumb;
	}
}
