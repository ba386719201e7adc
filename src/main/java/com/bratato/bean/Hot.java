/*
 * Holds one hot item for display, with public fields and accessors. The numeric getters return
 * text: for example, num 37 gives "37" from getNum.
 */
package com.bratato.bean;

public class Hot {
	public String thumbPath; //缩略图 
	public String title;      //标题
	public String content;    //内容
	public int distinct;      //区域
	public int type;          //活动类型
	public int num;          //热度
	
	/**
	 * Sets every field. The explicit super() call runs only Object's constructor.
	 */
	public Hot(String thumbPath, String title, String content,
			int distinct, int type, int num) {
		super();
		this.thumbPath = thumbPath;
		this.title = title;
		this.content = content;
		this.distinct = distinct;
		this.type = type;
		this.num = num;
	}
	public Hot(){
		
	}
	public String getThumbPath() {
		return thumbPath;
	}
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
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
	public String getDistinct() {
		return distinct+"";
	}
	public void setDistinct(int distinct) {
		this.distinct = distinct;
	}
	/**
	 * Types 3 and 4 both return the same recruiting label. Every other value, including an unset
	 * 0, returns an empty string.
	 */
	public String getType() {
		String str = "";
		// 1 日常活动    2 树洞    3 一次性爱心    4  长期爱心
		switch (type) {
		case 3:
			str = "招募中";
			break;
		case 4:
			str = "招募中";
			break;
		default:
			break;
		}
		return str;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getNum() {
		return num+"";
	}
	public void setNum(int num) {
		this.num = num;
	}
	
	
}
