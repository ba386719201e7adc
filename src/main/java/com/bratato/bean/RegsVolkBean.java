/*
 * Selection entry whose display text is the volk_name field.
 */
package com.bratato.bean;

/**
 * 民族 get_volk
 */
public class RegsVolkBean extends RegsBaseBean {
	private String volk_name;

	@Override
	public String getBeanString() {
		return volk_name;
	}
}
