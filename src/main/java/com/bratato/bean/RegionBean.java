/*
 * Holds one region: id, parent id, name, merged name and coordinates, all as strings.
 */
package com.bratato.bean;

/**
 * 区域：接口 get_region 的 regions / region_parent，get_all_regions 的 regions
 */
public class RegionBean {
	private String id;
	private String region_pid;
	private String region_name;
	private String region_merger_name;
	private String region_lat;
	private String region_lng;

	public String getId() {
		return id;
	}
	/**
	 * Parent region id as a string; this class does no lookup on it.
	 */
	public String getRegion_pid() {
		return region_pid;
	}
	public String getRegion_name() {
		return region_name;
	}
	public String getRegion_merger_name() {
		return region_merger_name;
	}
	public String getRegion_lat() {
		return region_lat;
	}
	public String getRegion_lng() {
		return region_lng;
	}
	/**
	 * Prints only id, name and merged name, leaving out the parent id and the coordinates.
	 */
	@Override
	public String toString() {
		return "RegionBean [id=" + id + ", region_name=" + region_name
				+ ", region_merger_name=" + region_merger_name + "]";
	}
}
