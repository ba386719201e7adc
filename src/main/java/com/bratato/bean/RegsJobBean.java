/*
 * Selection entry whose display text is the job_name field.
 */
package com.bratato.bean;

/**
 * 职业 get_volunteer_job
 */
public class RegsJobBean extends RegsBaseBean {
	private String job_name;

	@Override
	public String getBeanString() {
		return job_name;
	}
}
