/*
 * Selection entry whose display text is the edu_name field.
 */
package com.bratato.bean;

/**
 * 学历 get_education
 */
public class RegsEduBean extends RegsBaseBean {
	private String edu_name;

	@Override
	public String getBeanString() {
		return edu_name;
	}
}
