/*
 * Holds one news article for both list and detail screens: ids, title, summary, thumbnail and
 * picture, the from and source fields, body and creation time. Title, picture and body have
 * setters, so a caller can overwrite them after parsing; the other fields are read through getters
 * only.
 */
package com.bratato.bean;

/**
 * 接口 get_news / get_news_content
 */
public class NewsInfoBean {
	private String id;
	/**
	 * Kept separately from id; this class does not relate the two values.
	 */
	private String art_id;
	private String art_title;
	private String art_summary;
	private String art_thumb;
	private String art_pic;
	private String art_from;
	private String art_source;
	private String art_content;
	private String art_create_time;

	public String getId() {
		return id;
	}
	public String getArt_id() {
		return art_id;
	}
	public String getArt_title() {
		return art_title;
	}
	public void setArt_title(String art_title) {
		this.art_title = art_title;
	}
	public String getArt_summary() {
		return art_summary;
	}
	public String getArt_thumb() {
		return art_thumb;
	}
	public String getArt_pic() {
		return art_pic;
	}
	public void setArt_pic(String art_pic) {
		this.art_pic = art_pic;
	}
	public String getArt_from() {
		return art_from;
	}
	public String getArt_source() {
		return art_source;
	}
	public String getArt_content() {
		return art_content;
	}
	public void setArt_content(String art_content) {
		this.art_content = art_content;
	}
	public String getArt_create_time() {
		return art_create_time;
	}
}
