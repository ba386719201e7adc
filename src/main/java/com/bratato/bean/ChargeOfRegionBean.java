/*
 * Carries an organization id and a free-text remark, with plain accessors and a toString that
 * prints both. Values are stored unchecked, so null or empty strings pass through.
 */
package com.bratato.bean;

/**
 * 管理一个区域内各项事业的机构
 * 
 *
 */
public class ChargeOfRegionBean {

	/**
	 * 机构id
	 */
	private String  charger_org_id;
	/**
	 * 备注
	 */
	private String remark;
	
	
	@Override
	public String toString() {
		return "ChargeOfRegionBean [charger_org_id=" + charger_org_id
				+ ", remark=" + remark + "]";
	}
	public String getCharger_org_id() {
		return charger_org_id;
	}
	public void setCharger_org_id(String charger_org_id) {
		this.charger_org_id = charger_org_id;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	
	
}
