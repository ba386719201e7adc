/*
 * Holds an activity category's id and its display name.
 */
package com.bratato.bean;

/**
 * 接口 get_activity_category
 */
public class ActCategoryBean {
	private String id;
	private String act_cate_name;

	public String getId() {
		return id;
	}
	public String getAct_cate_name() {
		return act_cate_name;
	}
}
