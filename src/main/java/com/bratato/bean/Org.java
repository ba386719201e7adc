/*
 * Holds an organization for display, on top of the Common base: title, content, leader, icon,
 * creation time and member count.
 */
package com.bratato.bean;

/**
 * 组织（界面用，由 OrgBean 转换）
 */
public class Org extends Common {
	/**
	 * Public and also settable; there is no getter, so readers use the field directly.
	 */
	public int id;
	private String title;
	private String content;
	private String leader;
	private String icon;
	private String create_time;
	private int num;

	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLeader() {
		return leader;
	}
	public void setLeader(String leader) {
		this.leader = leader;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	// 成员数 显示用
	public String getNum() {
		return num + "";
	}
	public void setNum(int num) {
		this.num = num;
	}
}
