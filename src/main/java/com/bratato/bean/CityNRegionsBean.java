/*
 * Groups a list of RegionBean entries under one group id. The setter keeps the caller's list
 * reference rather than a copy, so later changes to that list show through getRegions.
 */
package com.bratato.bean;

import java.util.List;

/**
 * 解析由城市和区域组成的bean
 * 
 *
 */
public class CityNRegionsBean {
	
	   //区域对应的父id
		private String region_group;
		//区域信息集合
		private List<RegionBean> regions;
		
		public String getRegion_group() {
			return region_group;
		}
		public void setRegion_group(String region_group) {
			this.region_group = region_group;
		}
		public List<RegionBean> getRegions() {
			return regions;
		}
		public void setRegions(List<RegionBean> regions) {
			this.regions = regions;
		}
		@Override
		public String toString() {
			return "CityNRegionsBean [region_group=" + region_group
					+ ", regions=" + regions + "]";
		}
		
	
}
