/*
 * Post summary extended with one extra thumbnail string field.
 */
package com.bratato.bean;

/**
 * 接口 get_hot_help（首页热门帖子）：帖子字段加上发帖人头像
 */
public class HotHelpBean extends HelpTitleBean {
	private String thread_thumb;

	public String getThread_thumb() {
		return thread_thumb;
	}
}
