/*
 * Selection entry whose display text is the idcard_name field.
 */
package com.bratato.bean;

/**
 * 证件类型 get_idcard
 */
public class RegsCertificateBean extends RegsBaseBean {
	private String idcard_name;

	@Override
	public String getBeanString() {
		return idcard_name;
	}
}
