/*
 * Carries one activity-detail response for the interface named in the class comment, with every
 * value kept as a String, including flags, counts, times and coordinates. Each getter returns the
 * stored reference and each setter replaces it with no parsing, trimming or null check. So null
 * stays null, and malformed numbers surface only where something later parses them. toString
 * concatenates every field for logging. Several names match int fields of Act, such as id and the
 * join and sign statuses, so moving values between the two types needs explicit conversion.
 */
package com.bratato.bean;

/**
 *
 *  接口 v2_activity_detail;
 */
public class ActBean {
    /**
     * Holds text, not a boolean; Boolean.parseBoolean would read "true" in any letter case as
     * true, and null or any other text as false.
     */
    private String act_apply;  // true/false 是否申请
    private String  act_appraise; // true/false 是否评论
    private String  act_score;  // 积分
    private String  act_start; // 订阅，1订阅
    private String  act_serv_time; // 服务时间
    /**
     * Kept as text, while Act keeps a field of the same name as an int compared with
     * Constants.ACT_SIGN_*, so the value must be parsed before it can drive Act.getDetailActivity.
     */
    private String  act_sign_status; // 签到（签出状态）签出1，签入2 , 0待检查（检测签到）
    /**
     * Also text; Act's int act_join_status is what getDetailActivity compares with ACT_JOIN_IN and
     * ACT_JOIN_OUT.
     */
    private String  act_join_status; //  0 未参加活动
    private String  act_institution_id; // institution id
    private String  act_title; // 标题
    /**
     * The activity span and the registration span below are independent pairs of raw text; nothing
     * here checks that either one starts before it ends.
     */
    private String  act_time_from; // 活动开始时间
    private String  act_time_to; // 活动结束时间
    private String  act_join_time_from; // 报名开始时间
    private String  act_join_time_to; // 报名结束时间
    private String  act_place; // place
    private String  act_desc; // 描述
    private String  act_cate_id; // 种类id
    /**
     * Counts kept as text: compared as strings, "10" sorts before "9", so the minimum and maximum
     * must be parsed before they are compared.
     */
    private String  act_min_num; // 最少参与人数
    private String  act_max_num; // 最多参与人数
    private String  act_ext_score;
    private String  act_serv_time_active;
    private String  act_score_active;
    private String  act_creator_id;
    private String  act_charger_id; // 负责人id
    private String  act_process_status;
    private String  act_join_skill_id;
    private String  act_region_id;
    private String  act_org_id;
    /**
     * Coordinates are text here, as in Act.act_lng and act_lat, so they can be copied across
     * without conversion.
     */
    private String  act_lng; // 经度
    private String  act_lat; // 纬度
    private String  act_pic; // pic url
    private String  act_thumb;
    /**
     * Text, like Act.joined_num, so it can be copied across directly.
     */
    private String  act_joined_num; // 报名人数
    private String  act_sign_num;  //签到
    private String  act_signout_num; // 签出
    private String  act_visit_num; // 浏览
    private String  act_collection_num; // 收藏
    private String  act_share_num; // 分享
    private String  act_comment_num; // 评论
    private String  act_prefert_num; // 点赞
    
    private String  act_create_time; // 数据创建时间
    private String  act_update_time; // 更新时间
    private String  status;
    /**
     * Text here but an int in Act, so copying needs Integer.parseInt, which throws
     * NumberFormatException for null or non-digit text.
     */
    private String  id; // 活动id

	


	
	/**
	 * Every accessor in this class only passes the reference through; none copies, validates or
	 * derives a value, and a setter accepts null.
	 */
	public String getAct_apply() {
		return act_apply;
	}

	public void setAct_apply(String act_apply) {
		this.act_apply = act_apply;
	}

	public String getAct_appraise() {
		return act_appraise;
	}

	public void setAct_appraise(String act_appraise) {
		this.act_appraise = act_appraise;
	}

	public String getAct_score() {
		return act_score;
	}

	public void setAct_score(String act_score) {
		this.act_score = act_score;
	}

	public String getAct_start() {
		return act_start;
	}

	public void setAct_start(String act_start) {
		this.act_start = act_start;
	}

	public String getAct_serv_time() {
		return act_serv_time;
	}

	public void setAct_serv_time(String act_serv_time) {
		this.act_serv_time = act_serv_time;
	}

	public String getAct_sign_status() {
		return act_sign_status;
	}

	public void setAct_sign_status(String act_sign_status) {
		this.act_sign_status = act_sign_status;
	}

	public String getAct_join_status() {
		return act_join_status;
	}

	public void setAct_join_status(String act_join_status) {
		this.act_join_status = act_join_status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAct_institution_id() {
		return act_institution_id;
	}

	public void setAct_institution_id(String act_institution_id) {
		this.act_institution_id = act_institution_id;
	}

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

	public String getAct_desc() {
		return act_desc;
	}

	public void setAct_desc(String act_desc) {
		this.act_desc = act_desc;
	}

	public String getAct_cate_id() {
		return act_cate_id;
	}

	public void setAct_cate_id(String act_cate_id) {
		this.act_cate_id = act_cate_id;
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

	public String getAct_ext_score() {
		return act_ext_score;
	}

	public void setAct_ext_score(String act_ext_score) {
		this.act_ext_score = act_ext_score;
	}

	public String getAct_serv_time_active() {
		return act_serv_time_active;
	}

	public void setAct_serv_time_active(String act_serv_time_active) {
		this.act_serv_time_active = act_serv_time_active;
	}

	public String getAct_score_active() {
		return act_score_active;
	}

	public void setAct_score_active(String act_score_active) {
		this.act_score_active = act_score_active;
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

	public String getAct_process_status() {
		return act_process_status;
	}

	public void setAct_process_status(String act_process_status) {
		this.act_process_status = act_process_status;
	}

	public String getAct_join_skill_id() {
		return act_join_skill_id;
	}

	public void setAct_join_skill_id(String act_join_skill_id) {
		this.act_join_skill_id = act_join_skill_id;
	}

	public String getAct_region_id() {
		return act_region_id;
	}

	public void setAct_region_id(String act_region_id) {
		this.act_region_id = act_region_id;
	}

	public String getAct_org_id() {
		return act_org_id;
	}

	public void setAct_org_id(String act_org_id) {
		this.act_org_id = act_org_id;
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

	public String getAct_pic() {
		return act_pic;
	}

	public void setAct_pic(String act_pic) {
		this.act_pic = act_pic;
	}

	public String getAct_thumb() {
		return act_thumb;
	}

	public void setAct_thumb(String act_thumb) {
		this.act_thumb = act_thumb;
	}

	public String getAct_create_time() {
		return act_create_time;
	}

	public void setAct_create_time(String act_create_time) {
		this.act_create_time = act_create_time;
	}

	public String getAct_update_time() {
		return act_update_time;
	}

	public void setAct_update_time(String act_update_time) {
		this.act_update_time = act_update_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order as name=value; counts such as act_joined_num
		// appear as their raw text, and unset fields print as "null".
		return "ActBean [act_apply=" + act_apply + ", act_appraise="
				+ act_appraise + ", act_score=" + act_score + ", act_start="
				+ act_start + ", act_serv_time=" + act_serv_time
				+ ", act_sign_status=" + act_sign_status + ", act_join_status="
				+ act_join_status + ", act_institution_id="
				+ act_institution_id + ", act_title=" + act_title
				+ ", act_time_from=" + act_time_from + ", act_time_to="
				+ act_time_to + ", act_join_time_from=" + act_join_time_from
				+ ", act_join_time_to=" + act_join_time_to + ", act_place="
				+ act_place + ", act_desc=" + act_desc + ", act_cate_id="
				+ act_cate_id + ", act_min_num=" + act_min_num
				+ ", act_max_num=" + act_max_num + ", act_ext_score="
				+ act_ext_score + ", act_serv_time_active="
				+ act_serv_time_active + ", act_score_active="
				+ act_score_active + ", act_creator_id=" + act_creator_id
				+ ", act_charger_id=" + act_charger_id
				+ ", act_process_status=" + act_process_status
				+ ", act_join_skill_id=" + act_join_skill_id
				+ ", act_region_id=" + act_region_id + ", act_org_id="
				+ act_org_id + ", act_lng=" + act_lng + ", act_lat=" + act_lat
				+ ", act_pic=" + act_pic + ", act_thumb=" + act_thumb
				+ ", act_joined_num=" + act_joined_num + ", act_sign_num="
				+ act_sign_num + ", act_signout_num=" + act_signout_num
				+ ", act_visit_num=" + act_visit_num + ", act_collection_num="
				+ act_collection_num + ", act_share_num=" + act_share_num
				+ ", act_comment_num=" + act_comment_num + ", act_prefert_num="
				+ act_prefert_num + ", act_create_time=" + act_create_time
				+ ", act_update_time=" + act_update_time + ", status=" + status
				+ ", id=" + id + "]";
	}

	/**
	 * The accessors for the counters follow toString but behave like the others: the getter
	 * returns the raw text, and the setter stores what it is given.
	 */
	public String getAct_joined_num() {
		return act_joined_num;
	}

	public void setAct_joined_num(String act_joined_num) {
		this.act_joined_num = act_joined_num;
	}

	public String getAct_sign_num() {
		return act_sign_num;
	}

	public void setAct_sign_num(String act_sign_num) {
		this.act_sign_num = act_sign_num;
	}

	public String getAct_signout_num() {
		return act_signout_num;
	}

	public void setAct_signout_num(String act_signout_num) {
		this.act_signout_num = act_signout_num;
	}

	public String getAct_visit_num() {
		return act_visit_num;
	}

	public void setAct_visit_num(String act_visit_num) {
		this.act_visit_num = act_visit_num;
	}

	public String getAct_collection_num() {
		return act_collection_num;
	}

	public void setAct_collection_num(String act_collection_num) {
		this.act_collection_num = act_collection_num;
	}

	public String getAct_share_num() {
		return act_share_num;
	}

	public void setAct_share_num(String act_share_num) {
		this.act_share_num = act_share_num;
	}

	public String getAct_comment_num() {
		return act_comment_num;
	}

	public void setAct_comment_num(String act_comment_num) {
		this.act_comment_num = act_comment_num;
	}

	public String getAct_prefert_num() {
		return act_prefert_num;
	}

	public void setAct_prefert_num(String act_prefert_num) {
		this.act_prefert_num = act_prefert_num;
	}
}
