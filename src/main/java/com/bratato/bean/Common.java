/*
 * Holds shared display and ownership data for an item: thumbnail, region and organization names
 * and ids, creator and person in charge, timestamps and a status code. Every field is public and
 * also has accessors. Callers can therefore bypass the setters, and both paths read and write the
 * same storage.
 */
package com.bratato.bean;

public class Common {
	//缩略图 	
	public String thumbPath;
	//区域名称 	
	public String regionName;
	//机构名称 
	public String orgName;
	//区域id  	
	public int    regionId;
	//机构id    	
	public int    orgId;												
	//创建id 
	public  int     institution_id;	
	/**
	 * createUserId is an int like the other ids, so an unset value reads as 0 rather than null.
	 */
	public  int    createUserId;
	//负责人id    
	public  int    chargeUserId;	
	//创建时间 	
	public  String createTime;
	//更新时间 	
	public  String updateTime;
	//定义服务状态    	
	public  int    stats;	
	
	
	/**
	 * Prints every field, with ints as decimal numbers and null strings as the text null.
	 */
	@Override
	public String toString() {
		return "Common [thumbPath=" + thumbPath + ", regionName=" + regionName
				+ ", orgName=" + orgName + ", regionId=" + regionId + ", orgId="
				+ orgId + ", institution_id=" + institution_id
				+ ", createUserId=" + createUserId + ", chargeUserId="
				+ chargeUserId + ", createTime=" + createTime + ", updateTime="
				+ updateTime + ", stats=" + stats + "]";
	}
	public String getThumbPath() {
		return thumbPath;
	}
	public int getRegionId() {
		return regionId;
	}
	public int getOrgId() {
		return orgId;
	}
	public int getCreateUserId() {
		return createUserId;
	}
	public int getChargeUserId() {
		return chargeUserId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public int getStats() {
		return stats;
	}
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}
	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}
	public void setCreateUserId(int createUserId) {
		this.createUserId = createUserId;
	}
	public void setChargeUserId(int chargeUserId) {
		this.chargeUserId = chargeUserId;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setStats(int stats) {
		this.stats = stats;
	}
	public String getRegionName() {
		return regionName;
	}
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public int getInstitution_id() {
		return institution_id;
	}
	public void setInstitution_id(int institution_id) {
		this.institution_id = institution_id;
	}	
	
}
