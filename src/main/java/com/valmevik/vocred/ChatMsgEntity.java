package com.valmevik.vocred;

/**
 * 求助内容的一条：文字，或录音文件名及时长（秒）
 */
public class ChatMsgEntity {
	private String text;
	private int time;
	/**
	 * Plain setters: text, time and isVoice are never checked against each other here.
	 */
	private boolean isVoice;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public boolean isVoice() {
		return isVoice;
	}

	public void setVoice(boolean isVoice) {
		this.isVoice = isVoice;
	}
}
