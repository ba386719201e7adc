/*
 * Holds one region charger's volunteer id, real name, phone, address and icon, all strings read
 * through getters only.
 */
package com.bratato.bean;

/**
 * 接口 get_region_charger（网格员）
 */
public class RegionLeaderBean {
	private String charger_volunteer_id;
	private String charger_real_name;
	private String charger_phone;
	private String charger_addr;
	private String charger_icon;

	public String getCharger_volunteer_id() {
		return charger_volunteer_id;
	}
	public String getCharger_real_name() {
		return charger_real_name;
	}
	public String getCharger_phone() {
		return charger_phone;
	}
	public String getCharger_addr() {
		return charger_addr;
	}
	public String getCharger_icon() {
		return charger_icon;
	}
}
