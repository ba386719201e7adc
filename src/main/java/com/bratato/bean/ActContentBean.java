package com.bratato.bean;

/**
 * 接口 get_activity_detail 的 act_content 节点
 */
public class ActContentBean {
	private String id;
	private String act_content;

	public String getId() {
		return id;
	}
	public String getAct_content() {
		return act_content;
	}
}
