/*
 * Selection entry whose display text is the political_name field.
 */
package com.bratato.bean;

/**
 * 政治面貌 get_political
 */
public class RegsPolityFaceBean extends RegsBaseBean {
	private String political_name;

	@Override
	public String getBeanString() {
		return political_name;
	}
}
