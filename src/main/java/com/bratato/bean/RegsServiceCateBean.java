/*
 * Selection entry whose display text is the vservice_cate_name field.
 */
package com.bratato.bean;

/**
 * 服务类别 get_vservice_cate
 */
public class RegsServiceCateBean extends RegsBaseBean {
	private String vservice_cate_name;

	@Override
	public String getBeanString() {
		return vservice_cate_name;
	}
}
