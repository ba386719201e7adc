/*
 * One piece of a help request's content, with its type code kept as a string; toString prints both
 * fields.
 */
package com.bratato.bean;

/**
 * 求助内容的一项：ask_help_type 0文字 1语音 2图片
 */
public class HelpAskType {
	private String ask_help_type;
	private String ask_content;

	public String getAsk_help_type() {
		return ask_help_type;
	}
	public String getAsk_content() {
		return ask_content;
	}
	@Override
	public String toString() {
		return "HelpAskType [ask_help_type=" + ask_help_type + ", ask_content="
				+ ask_content + "]";
	}
}
