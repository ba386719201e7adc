/*
 * Selection entry whose display text is the region_name field.
 */
package com.bratato.bean;

/**
 * 区域 get_order_region
 */
public class RegsRegionBean extends RegsBaseBean {
	private String region_name;

	@Override
	public String getBeanString() {
		return region_name;
	}
}
