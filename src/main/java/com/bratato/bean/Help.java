/*
 * Models one help request for display. It holds the sender and target volunteer ids, the
 * originating title id, the request text, counters, status, type, voice and picture data, and an
 * attached User. Fields are public and also exposed through accessors, and some getters convert on
 * the way out. The count getters return the int as a String, and getStats turns the numeric status
 * into a label using Constants. Neither constructor sets the ids, voice data or picture list, so
 * these stay null or 0 until set.
 */
package com.bratato.bean;

import com.valmevik.util.Constants;

import java.util.ArrayList;

public class Help {
	/**
	 * from_volunteer_id:发出求助人
	 * to_volunteer_id ：将被求助人的志愿者id
	 * act_title_id:其他用户通过哪个事业标题id发出的求助
	 * id:每条求助项的id
	 */
	public String from_volunteer_id;
	public String to_volunteer_id;
	public String act_title_id;
	/**
	 * isVoice is a boolean kept apart from the voice String. setVoice is overloaded, so a boolean
	 * argument sets this flag and a String argument sets the voice field.
	 */
	public boolean isVoice;
	public int id;
	/**
	 * 发出求助的志愿者姓名
	 */
	public String volunteer_name;
	public String volunteer_nick_name;
	public String getVolunteer_nick_name() {
		return volunteer_nick_name;
	}
	public void setVolunteer_nick_name(String volunteer_nick_name) {
		this.volunteer_nick_name = volunteer_nick_name;
	}
	public String getTo_volunteer_id() {
		return to_volunteer_id;
	}
	public void setTo_volunteer_id(String to_volunteer_id) {
		this.to_volunteer_id = to_volunteer_id;
	}
	public String getAct_title_id() {
		return act_title_id;
	}
	public void setAct_title_id(String act_title_id) {
		this.act_title_id = act_title_id;
	}
	public User user;          //用户信息

	public String title;       //求助标题
	public String content;     //求助内容
	public int    position;
	public String date;        //创建时间
	

	public int good;           //点赞次数
	public int replay;         //回复次数
	public int stats;          //服务状态 
	public int type;           //服务类型 
	public String getVoice() {
		return voice;
	}
	public void setVoice(String voice) {
		this.voice = voice;
	}
	/**
	 * 从服务器端取出的原始数据
	 */
	public String voice;    //音频小地址
	public String thumbPath; //缩略图
	/**
	 * picList holds whatever list was passed to setPicList, not a copy, and stays null unless set.
	 */
	public ArrayList<String>  picList; 
	public String voice_path_local; //音频本地地址
	public String getVoice_path_local() {
		return voice_path_local;
	}
	public void setVoice_path_local(String voice_path_local) {
		this.voice_path_local = voice_path_local;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getVolunteer_name() {
		return volunteer_name;
	}
	public void setVolunteer_name(String volunteer_name) {
		this.volunteer_name = volunteer_name;
	}
	public ArrayList<String> getPicList() {
		return picList;
	}
	public void setPicList(ArrayList<String> picList) {
		this.picList = picList;
	}
	public Help(){
		
	}
	public Help(User user,String thumbPath,String title,String content,String date,int good,int replay,int stats,int type){
		this.user = user;
		this.thumbPath = thumbPath;
		this.title = title;
		this.content = content;
		this.date = date;
		this.good = good;
		this.replay = replay;
		this.stats = stats;
		this.type = type;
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
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * Returns the count as text by concatenation. For example, good 12 gives "12", and an unset
	 * count gives "0".
	 */
	public String getGood() {
		return good+"";
	}
	public void setGood(int good) {
		this.good = good;
	}
	public String getReplay() {
		return replay+"";
	}
	public void setReplay(int replay) {
		this.replay = replay;
	}
	/**
	 * Maps the status code to a Chinese label through the three Constants values: waiting for a
	 * reply, passed or refused. Any value that matches none of them yields an empty string.
	 */
	public String getStats() {
		String str = "";
		switch (stats) {
		case Constants.ASK_HELP_WAITTING:
			str = "等待回复";
			break;
		case Constants.ASK_HELP_PASS:
			str = "已通过";
			break;
		case Constants.ASK_HELP_REFUSE:
			str = "未通过";
			break;
		default:
			break;
		}
		return str;
	}
	public int getType() {
		return type;
	}
	public void setStats(int stats) {
		this.stats = stats;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	
	
	public boolean isVoice() {
		return isVoice;
	}
	public void setVoice(boolean isVoice) {
		this.isVoice = isVoice;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getFrom_volunteer_id() {
		return from_volunteer_id;
	}
	public void setFrom_volunteer_id(String from_volunteer_id) {
		this.from_volunteer_id = from_volunteer_id;
	}
	/**
	 * Prints most fields, with user printed through its own toString. stats appears as the raw
	 * int, not the label from getStats, and volunteer_nick_name is not included.
	 */
	@Override
	public String toString() {
		return "Help [from_volunteer_id=" + from_volunteer_id
				+ ", to_volunteer_id=" + to_volunteer_id + ", isVoice="
				+ isVoice + ", id=" + id + ", volunteer_name=" + volunteer_name
				+ ", user=" + user + ", title=" + title + ", content="
				+ content + ", date=" + date + ", good=" + good + ", replay="
				+ replay + ", stats=" + stats + ", type=" + type + ", voice="
				+ voice + ", thumbPath=" + thumbPath + ", picList=" + picList
				+ ", voice_path_local=" + voice_path_local + ", position="
				+ position + ", act_title_id=" + act_title_id + "]";
	}
	

}
