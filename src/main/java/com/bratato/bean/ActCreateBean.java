/*
 * Collects, all as Strings, the fields sent when an activity is created for the interface named in
 * the class comment. Setters store whatever they are given and getters return it, so presence,
 * number format and the order of times or counts are not checked here. toString prints every field
 * for logging.
 */
package com.bratato.bean;

/**
 * 活动
 * 接口v2_create_act
 */
public class ActCreateBean {

    private String act_title;    //活动标题
    /**
     * The activity span and the registration span are independent pairs; nothing here checks that
     * either one starts before it ends.
     */
    private String  act_time_from; // 开始时间
    private String act_time_to; // 结束时间
    private String  act_join_time_from; // 报名开始时间
    private String  act_join_time_to; // 报名结束时间
    private String  act_place; // 大概地址
    /**
     * Same text form as act_lng and act_lat in ActBean and Act, so coordinates can be copied
     * between them without conversion.
     */
    private String  act_lng; // 经度
    private String  act_lat; // 纬度
    private String  act_desc; // 活动描述
    /**
     * Counts kept as text: nothing here keeps the minimum at or below the maximum, and as strings
     * "10" sorts before "9".
     */
    private String  act_min_num; // 最少人数
    private String  act_max_num; // 最多人数
    private String  act_cate_id; // 活动类型
    private String  act_join_skill_id; // 活动标签
    /**
     * Held separately from act_charger_id, so the two may differ; nothing in this class copies one
     * into the other.
     */
    private String  act_creator_id;
    private String  act_charger_id; // 负责人 创建者
    private String  act_region_id; // region区县ID
    private String  act_pic; // 图地址
    /**
     * ActBean has no act_content field, only act_desc, so this value has no matching field in the
     * detail bean.
     */
    private String  act_content; // 活动内容

    /**
     *  活动标题
     */
    public String getAct_title() {
		return act_title;
	}

	public void setAct_title(String act_title) {
		this.act_title = act_title;
	}

	public String getAct_time_from() {
		return act_time_from;
	}

	public void setAct_time_from(String act_time_from) {
		this.act_time_from = act_time_from;
	}

	public String getAct_time_to() {
		return act_time_to;
	}

	public void setAct_time_to(String act_time_to) {
		this.act_time_to = act_time_to;
	}

	public String getAct_join_time_from() {
		return act_join_time_from;
	}

	public void setAct_join_time_from(String act_join_time_from) {
		this.act_join_time_from = act_join_time_from;
	}

	public String getAct_join_time_to() {
		return act_join_time_to;
	}

	public void setAct_join_time_to(String act_join_time_to) {
		this.act_join_time_to = act_join_time_to;
	}

	public String getAct_place() {
		return act_place;
	}

	public void setAct_place(String act_place) {
		this.act_place = act_place;
	}

	public String getAct_lng() {
		return act_lng;
	}

	public void setAct_lng(String act_lng) {
		this.act_lng = act_lng;
	}

	public String getAct_lat() {
		return act_lat;
	}

	public void setAct_lat(String act_lat) {
		this.act_lat = act_lat;
	}

	public String getAct_desc() {
		return act_desc;
	}

	public void setAct_desc(String act_desc) {
		this.act_desc = act_desc;
	}

	public String getAct_min_num() {
		return act_min_num;
	}

	public void setAct_min_num(String act_min_num) {
		this.act_min_num = act_min_num;
	}

	public String getAct_max_num() {
		return act_max_num;
	}

	public void setAct_max_num(String act_max_num) {
		this.act_max_num = act_max_num;
	}

	public String getAct_cate_id() {
		return act_cate_id;
	}

	public void setAct_cate_id(String act_cate_id) {
		this.act_cate_id = act_cate_id;
	}

	public String getAct_join_skill_id() {
		return act_join_skill_id;
	}

	public void setAct_join_skill_id(String act_join_skill_id) {
		this.act_join_skill_id = act_join_skill_id;
	}

	public String getAct_creator_id() {
		return act_creator_id;
	}

	public void setAct_creator_id(String act_creator_id) {
		this.act_creator_id = act_creator_id;
	}

	public String getAct_charger_id() {
		return act_charger_id;
	}

	public void setAct_charger_id(String act_charger_id) {
		this.act_charger_id = act_charger_id;
	}

	public String getAct_region_id() {
		return act_region_id;
	}

	public void setAct_region_id(String act_region_id) {
		this.act_region_id = act_region_id;
	}

	public String getAct_pic() {
		return act_pic;
	}

	public void setAct_pic(String act_pic) {
		this.act_pic = act_pic;
	}

	public String getAct_content() {
		return act_content;
	}

	public void setAct_content(String act_content) {
		this.act_content = act_content;
	}

	@Override
	public String toString() {
		// Prints every field as name=value in declaration order; unset fields appear as "null".
		return "ActCreateBean [act_title=" + act_title + ", act_time_from="
				+ act_time_from + ", act_time_to=" + act_time_to
				+ ", act_join_time_from=" + act_join_time_from
				+ ", act_join_time_to=" + act_join_time_to + ", act_place="
				+ act_place + ", act_lng=" + act_lng + ", act_lat=" + act_lat
				+ ", act_desc=" + act_desc + ", act_min_num=" + act_min_num
				+ ", act_max_num=" + act_max_num + ", act_cate_id="
				+ act_cate_id + ", act_join_skill_id=" + act_join_skill_id
				+ ", act_creator_id=" + act_creator_id + ", act_charger_id="
				+ act_charger_id + ", act_region_id=" + act_region_id
				+ ", act_pic=" + act_pic + ", act_content=" + act_content + "]";
	}

}
