/*
 * Mutable holder for one help-group post: author thumbnail, name, content, publish time and
 * comment and prefect counts. It is filled one field at a time through setters.
 */
package com.bratato.bean;

/**
 * 帮帮团帖子（演示数据）
 */
public class BbsMsg {
	private String userThumb;
	private String userName;
	private String content;
	private String publishTime;
	/**
	 * These counts are ints, unlike the string counts in HelpTitleBean.
	 */
	private int commentCount;
	private int prefectCount;

	public void setUserThumb(String userThumb) {
		this.userThumb = userThumb;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public void setPrefectCount(int prefectCount) {
		this.prefectCount = prefectCount;
	}
}
