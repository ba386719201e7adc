/*
 * Base for selectable list entries: a shared id plus display text supplied by each subclass.
 */
package com.bratato.bean;

/**
 * 注册信息选择列表的一项：id 和显示的文字
 */
public abstract class RegsBaseBean {
	private String id;

	public String getId() {
		return id;
	}

	public abstract String getBeanString();
}
