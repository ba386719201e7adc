/*
 * Holds a post's full body text along with the id of the post title it belongs to.
 */
package com.bratato.bean;

/**
 * 接口 get_help_detail 的 thread_content 节点
 */
public class HelpTitleDetailContentBean {
	private String thread_title_id;
	private String thread_content;

	public String getThread_title_id() {
		return thread_title_id;
	}
	public String getThread_content() {
		return thread_content;
	}
}
