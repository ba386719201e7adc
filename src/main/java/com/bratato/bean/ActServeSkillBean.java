/*
 * Holds one service-skill record as plain String fields, each with a getter and setter pair, and a
 * toString that prints every field. The parent id and leaf flag carry a tree position. The class
 * itself neither links records nor checks values, so any string, including null, is stored as
 * given.
 */
package com.bratato.bean;

/**
 * 行动事业_服务技能表
 * 
 *
 */
public class ActServeSkillBean {
	/**
	 * 服务技能id
	 */
	private String id;
	
	/**
	 * 行动事业_服务技能父节点id
	 */
	private String skill_pid;

	/**
	 * 服务技能区域id
	 */
	private String skil_region_id;
	/**
	 * 是否为根节点
	 */
	private String skill_isleaf;
	/**
	 * 服务技能名称
	 */
	private String skill_name;
	/**
	 * 服务技能描述
	 */
	private String skill_desc;
	/**
	 * 服务创建人id
	 */
	private String skill_create_user_id;
	/**
	 * 服务技能创建时间
	 */
	private String skill_create_time;
	/**
	 * 服务技能内容更新时间
	 */
	private String skill_update_time;
	/**
	 * 服务技能状态（1：服务技能正常显示，2：服务技能撤消)
	 */
	private String status;
	
	
	
	
	
	/**
	 * Builds a bracketed, comma-separated dump of all ten fields in declaration order. A null
	 * field prints as the text null rather than throwing, because string concatenation converts
	 * null that way.
	 */
	@Override
	public String toString() {
		return "ActServeSkillBean [id=" + id + ", skill_pid=" + skill_pid
				+ ", skil_region_id=" + skil_region_id + ", skill_isleaf="
				+ skill_isleaf + ", skill_name=" + skill_name + ", skill_desc="
				+ skill_desc + ", skill_create_user_id="
				+ skill_create_user_id + ", skill_create_time="
				+ skill_create_time + ", skill_update_time="
				+ skill_update_time + ", status=" + status + "]";
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSkill_pid() {
		return skill_pid;
	}
	public void setSkill_pid(String skill_pid) {
		this.skill_pid = skill_pid;
	}
	public String getSkil_region_id() {
		return skil_region_id;
	}
	/**
	 * The accessor names follow the field name exactly, including its spelling, so any mapping by
	 * property name must use skil_region_id as written.
	 */
	public void setSkil_region_id(String skil_region_id) {
		this.skil_region_id = skil_region_id;
	}
	public String getSkill_isleaf() {
		return skill_isleaf;
	}
	public void setSkill_isleaf(String skill_isleaf) {
		this.skill_isleaf = skill_isleaf;
	}
	public String getSkill_name() {
		return skill_name;
	}
	public void setSkill_name(String skill_name) {
		this.skill_name = skill_name;
	}
	public String getSkill_desc() {
		return skill_desc;
	}
	public void setSkill_desc(String skill_desc) {
		this.skill_desc = skill_desc;
	}
	public String getSkill_create_user_id() {
		return skill_create_user_id;
	}
	public void setSkill_create_user_id(String skill_create_user_id) {
		this.skill_create_user_id = skill_create_user_id;
	}
	public String getSkill_create_time() {
		return skill_create_time;
	}
	public void setSkill_create_time(String skill_create_time) {
		this.skill_create_time = skill_create_time;
	}
	public String getSkill_update_time() {
		return skill_update_time;
	}
	public void setSkill_update_time(String skill_update_time) {
		this.skill_update_time = skill_update_time;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * The status is stored as a raw string. Nothing here limits it to the documented values 1 or
	 * 2, so callers must keep to them.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	

}
