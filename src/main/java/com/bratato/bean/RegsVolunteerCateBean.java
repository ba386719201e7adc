/*
 * Selection entry whose display text is the volunteer_cate_name field.
 */
package com.bratato.bean;

/**
 * 志愿者类别 get_volunteer_cate
 */
public class RegsVolunteerCateBean extends RegsBaseBean {
	private String volunteer_cate_name;

	@Override
	public String getBeanString() {
		return volunteer_cate_name;
	}
}
