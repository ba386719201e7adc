/*
 * Selection entry whose display text is the national_name field.
 */
package com.bratato.bean;

/**
 * 国籍 get_national
 */
public class RegsCountryBean extends RegsBaseBean {
	private String national_name;

	@Override
	public String getBeanString() {
		return national_name;
	}
}
