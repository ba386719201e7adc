/*
 * Plain mutable holder for the signed-in user's id, names, phone, email, thumbnail path, score and
 * stars. Getters and setters do no checking, so an unset int reads as zero and an unset string as
 * null.
 */
package com.bratato.bean;

/**
 * 界面用的用户信息（由 VolunteerBean 等手工填充）
 */
public class User {
	/**
	 * Numeric id; LoginAsyncTask fills it by parsing the reply's string id.
	 */
	private int id;
	private String userName;
	private String nickName;
	private String phone;
	private String email;
	private String thumbPath;
	/**
	 * Not set by LoginAsyncTask, so after login it stays zero.
	 */
	private int score;
	private int stars;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getThumbPath() {
		return thumbPath;
	}
	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getStars() {
		return stars;
	}
	public void setStars(int stars) {
		this.stars = stars;
	}
}
