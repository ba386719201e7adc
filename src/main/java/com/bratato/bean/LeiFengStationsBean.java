/*
 * Holds a station's title, address and coordinates; latitude and longitude are strings, so map
 * code must parse them into numbers.
 */
package com.bratato.bean;

/**
 * 接口 get_map_act 的 Stations（雷锋之家）
 */
public class LeiFengStationsBean {
	private String lei_feng_title;
	private String lei_feng_address;
	private String lei_feng_lat;
	private String lei_feng_lng;

	public String getLei_feng_title() {
		return lei_feng_title;
	}
	public String getLei_feng_address() {
		return lei_feng_address;
	}
	public String getLei_feng_lat() {
		return lei_feng_lat;
	}
	public String getLei_feng_lng() {
		return lei_feng_lng;
	}
}
