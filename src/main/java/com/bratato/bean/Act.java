/*
 * Holds one volunteer activity for list and detail screens and turns its numeric codes into UI
 * choices. actStats selects a status label resource, a gray colour for finished or timed-out
 * activities, and whether the distance text is blanked. Together with act_charge_auth,
 * act_join_status, act_sign_status and a cached login flag, it also selects which detail Activity
 * class to open. The remaining members are getters and setters, a few of them aliases that read or
 * write the same field under another name. Derived getters read the fields on every call, so a
 * later setActStats changes every derived result.
 */
package com.bratato.bean;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.Constants;
import com.valmevik.util.StaLog;
import com.bratato.volunteer.activity.ActCancleActivity;
import com.bratato.volunteer.activity.ActCompleteActivity;
import com.bratato.volunteer.activity.ActCompleteWithoutLoginActivity;
import com.bratato.volunteer.activity.ActDetailLeaderBeginActivity;
import com.bratato.volunteer.activity.ActDetailLeaderCancleActivity;
import com.bratato.volunteer.activity.ActDetailLeaderFinishActivity;
import com.bratato.volunteer.activity.ActDetailLeaderRecruitmentEndActivity;
import com.bratato.volunteer.activity.ActDetailLeaderRecruittmentActivity;
import com.bratato.volunteer.activity.ActDetailLeaderTimeOutActivity;
import com.bratato.volunteer.activity.ActJoinActivity;
import com.bratato.volunteer.activity.ActJoinEndActivity;
import com.bratato.volunteer.activity.ActSignInActivity;
import com.bratato.volunteer.activity.ActSignOutActivity;
import com.bratato.volunteer.activity.ActTimeOutActivity;
import com.bratato.volunteer.activity.ActUnJoinActivity;
import com.bratato.volunteer.activity.ActUnderWayActivity;
import com.bratato.volunteer.activity.R;

import java.io.Serializable;

/**
 * 
 * 活动信息
 */
public class Act extends Common implements Serializable{

	public int id;
	
	public String title;
	
	public String content;
	
	/**
	 * Stored as an int, but getNum hands it out as text; for example, 12 becomes "12".
	 */
	public int num;
	
	public String joined_num; // 参与人数
	
	public String timeFrom; // 报名开始时间
	
	public String timeTo; // 报名截止时间
	
	public String place;
	
	public int x;
	
	public int y;

	/**
	 * Distance display text: setDistinct(int) formats it, the String overload stores it raw, and
	 * getDistinct blanks it for some statuses.
	 */
	public String distinct;
	
	private String actPlace;
	
	private String act_charger_id; // 负责人id
 
	/**
	 * Status code compared against the Constants ACT_* values by getActStatus, getSourceId,
	 * getDistinct and getDetailActivity; getRawStatus and getActStats both return it unchanged.
	 */
	public int  actStats;
	
	/**
	 * getUserActStats and setUserActStats read and write this field, not actStats; the code
	 * compares it only with Constants.ACT_CHARGE_AUTH_NO, and any other value takes the leader
	 * branch.
	 */
	public int act_charge_auth; // 用户活动权限，0为队员，非0为负责人
	
	public int act_join_status;  // 参加状态
	
	/**
	 * Read only in getDetailActivity, for a non-leader in the ACT_BEGIN state whose join status is
	 * not ACT_JOIN_OUT.
	 */
	public int act_sign_status;
	
	public String act_desc;
	
	public String volunteer_real_name;
	
	private String  act_lng; // lng经度
	
	private String  act_lat; // lat纬度
	
	private String leaderPhone; // 负责人手机号码
	
	private String  signInNum; // 签到列表
	
	private String  signOutNum; // 签退列表
	

	
	public  String getAct_desc() {
		return act_desc;
	}

	public  void setAct_desc(String act_desc) {
		this.act_desc = act_desc;
	}

	public String getLeaderPhone() {
		return leaderPhone;
	}

	public void setLeaderPhone(String leaderPhone) {
		this.leaderPhone = leaderPhone;
	}

	public String getSignInNum() {
		return signInNum;
	}


	public void setSignInNum(String signInNum) {
		this.signInNum = signInNum;
	}


	public String getSignOutNum() {
		return signOutNum;
	}


	public void setSignOutNum(String signOutNum) {
		this.signOutNum = signOutNum;
	}


	/**
	 * Alias of getSignInNum; setScanIn also writes signInNum, so a value set through either pair
	 * is seen by both.
	 */
	public String getScanIn() {
		return signInNum;
	}

	public void setScanIn(String scanIn) {
		this.signInNum = scanIn;
	}

	public String getVolunteer_real_name() {
		return volunteer_real_name;
	}

	public void setVolunteer_real_name(String volunteer_real_name) {
		this.volunteer_real_name = volunteer_real_name;
	}

	public int getAct_charge_auth() {
		return act_charge_auth;
	}

	public void setAct_charge_auth(int act_charge_auth) {
		this.act_charge_auth = act_charge_auth;
	}

	public int getAct_join_status() {
		return act_join_status;
	}


	public void setAct_join_status(int act_join_status) {
		this.act_join_status = act_join_status;
	}


	public int getAct_sign_status() {
		return act_sign_status;
	}


	public void setAct_sign_status(int act_sign_status) {
		this.act_sign_status = act_sign_status;
	}


	public String getAct_lng() {
		return act_lng;
	}

	public void setAct_lng(String act_lng) {
		this.act_lng = act_lng;
	}

	public String getAct_lat() {
		return act_lat;
	}

	public void setAct_lat(String act_lat) {
		this.act_lat = act_lat;
	}

	public String getJoined_num() {
		return joined_num;
	}

	public void setJoined_num(String joined_num) {
		this.joined_num = joined_num;
	}

	public String getAct_charger_id() {
		return act_charger_id;
	}

	public void setAct_charger_id(String act_charger_id) {
		this.act_charger_id = act_charger_id;
	}

	public String getActPlace() {
		return actPlace;
	}

	public void setActPlace(String actPlace) {
		this.actPlace = actPlace;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	//转换活动状态
	public int getActStatus(){
		// Starts from the audit label, so any actStats outside the six listed codes yields
		// R.string.act_audit_txt; the result is a string resource id, not text.
		int resId = R.string.act_audit_txt;
		switch (actStats) {
		case Constants.ACT_RECRUITMENT:
			resId = R.string.act_recruitment_txt;
			break;
		case Constants.ACT_RECRUITMENT_END:
			resId = R.string.act_recruitment_end_txt;
			break;
		case Constants.ACT_BEGIN:
			resId = R.string.act_begin_txt;
			break;
		case Constants.ACT_FINISH:
			resId = R.string.act_finish_txt;
			break;
		case Constants.ACT_TIME_OUT:
			resId = R.string.act_timeout_txt;
			break;
		case Constants.ACT_CANCLE:
			resId = R.string.act_cancle_txt;
			break;
			
		}
		return resId;
	}
	
	//获取原始的活动状态代码
	public int getRawStatus(){
		return actStats;
	}
	
	//获取显示颜色
	public int getSourceId(){
		// Color.GRAY for finished or timed-out activities; every other status, known or not,
		// returns -1.
		int resId = -1;
		switch (actStats) {
		case Constants.ACT_FINISH:
		case Constants.ACT_TIME_OUT:
			resId = android.graphics.Color.GRAY;
			break;
		}
		return resId;
	}
	
	/**活动详情
	 * 权限 act_join_status 0未关联，1已关联 act_sign_status，1 签出，2 签入  0待签到 ，act_charge_auth 0:队员 非0:负责人
	 * 活动状态 + 权限
	 */	
	public Class getDetailActivity(){

		// Starts null, and every branch below assigns a class except the ACT_BEGIN member path
		// with an unmatched sign code; that path falls into the ACT_FINISH case, which always
		// assigns one, so the method never returns null.
		Class mClass = null;
		switch (actStats) {
		case Constants.ACT_RECRUITMENT:
			// Logs the charge flag on each recruitment lookup through StaLog.i, which prints to
			// standard output.
			StaLog.i("招募中:" + act_charge_auth);
		
			// For members, only ACT_JOIN_OUT opens ActJoinActivity; ACT_JOIN_IN and any other join
			// code both open ActUnJoinActivity.
			if (act_charge_auth == Constants.ACT_CHARGE_AUTH_NO) {
				if (act_join_status == Constants.ACT_JOIN_IN) {
					mClass = ActUnJoinActivity.class;
				}else if (act_join_status == Constants.ACT_JOIN_OUT) {
					mClass = ActJoinActivity.class;
				}else {
					mClass = ActUnJoinActivity.class;
				}
			}else {
				mClass = ActDetailLeaderRecruittmentActivity.class;
			}
			
			
		
			break;
		case Constants.ACT_RECRUITMENT_END:
			if (act_charge_auth==Constants.ACT_CHARGE_AUTH_NO) {
				mClass = ActJoinEndActivity.class;
			}else {
				mClass = ActDetailLeaderRecruitmentEndActivity.class;
			}
			break;
		case Constants.ACT_BEGIN:
			// For members, join status is checked first, so ACT_JOIN_OUT wins whatever the sign
			// status is; otherwise ACT_SIGN_IN opens the sign-out screen, and ACT_SIGN_OUT and
			// ACT_SIGN_NONE both open the sign-in screen.
			if (act_charge_auth==Constants.ACT_CHARGE_AUTH_NO) {
				if(act_join_status==Constants.ACT_JOIN_OUT){
					mClass = ActUnderWayActivity.class;
				}else if (act_sign_status==Constants.ACT_SIGN_IN) {
					mClass = ActSignOutActivity.class;       //用户签出
				}else if(act_sign_status==Constants.ACT_SIGN_OUT){
					mClass = ActSignInActivity.class;
				}else if (act_sign_status==Constants.ACT_SIGN_NONE) {
					mClass = ActSignInActivity.class;
				}
			}else{
				mClass = ActDetailLeaderBeginActivity.class;
			}
			// Breaks only when a class was chosen; otherwise the member goes through the login
			// check below and gets one of the completion screens.
			if (mClass != null) {
				break;
			}
			// 未知签到状态时按已结束处理
		case Constants.ACT_FINISH:
			if (act_charge_auth==Constants.ACT_CHARGE_AUTH_NO) {
				// The cache value must equal "1" exactly; a missing or null entry fails equals and
				// counts as logged out. Only a logged-in member with ACT_JOIN_IN gets
				// ActCompleteActivity.
				if("1".equals(CacheHelper.getFromCacheAsString("is_logined"))) {			
					if (act_join_status==Constants.ACT_JOIN_IN) {
						mClass = ActCompleteActivity.class;
					}else {
						mClass = ActCompleteWithoutLoginActivity.class;
					}
				}else {
					mClass = ActCompleteWithoutLoginActivity.class;
				}
			}else{
				mClass = ActDetailLeaderFinishActivity.class;
			}
		
			break;
		case Constants.ACT_TIME_OUT:
			if (act_charge_auth==Constants.ACT_CHARGE_AUTH_NO) {
				mClass = ActTimeOutActivity.class;
			}else{
				mClass = ActDetailLeaderTimeOutActivity.class;
			}
			break;
		case Constants.ACT_CANCLE:
			if (act_charge_auth==Constants.ACT_CHARGE_AUTH_NO) {
				mClass = ActCancleActivity.class;
			}else{
				mClass = ActDetailLeaderCancleActivity.class;
			}
			break;
		default:
			// Any status outside the listed codes opens ActJoinActivity, whatever the role.
			mClass =  ActJoinActivity.class;
			break;
			
			
		}
		return mClass;
	}
	
	public String getDistinct() {
		// Returns an empty string for the begin, finish, timeout and cancel statuses; recruitment
		// states and unknown codes return the stored text, which is null if it was never set.
		String mDistinct =  distinct;
		switch (actStats) {
		case Constants.ACT_BEGIN:
			mDistinct = "";
			break;
		case Constants.ACT_FINISH:
			mDistinct ="";
			break;
		case Constants.ACT_TIME_OUT:
			mDistinct = "";
			break;
		case Constants.ACT_CANCLE:
			mDistinct = "";
			break;
		}
		return mDistinct;
	}

	public void setDistinct(int distinct) {
		// Formats metres as an upper bound; for example, 350 gives "<350m".
		this.distinct = "<" + distinct +"m";
	}

	public String getTitle() {
		return title;
	}
	
	public String getContent() {
		return content;
	}
	
	public String getNum() {
		// Concatenation with "" turns the int into text, so the result is never null; for example,
		// 0 gives "0".
		return num+"";
	}
	
	public String getTimeFrom() {
		return timeFrom;
	}
	
	public String getTimeTo() {
		return timeTo;
	}
	
	public String getPlace() {
		return place;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public int getActStats() {
		return actStats;
	}
	
	public int getUserActStats(){
		// Returns act_charge_auth, the role flag, not actStats.
		return act_charge_auth;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setTimeFrom(String timeFrom) {
		this.timeFrom = timeFrom;
	}

	public void setTimeTo(String timeTo) {
		this.timeTo = timeTo;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setDistinct(String distinct) {
		this.distinct = distinct;
	}

	public void setActStats(int actStats) {
		this.actStats = actStats;
	}

	public void setUserActStats(int userActStats) {
		this.act_charge_auth = userActStats;
	}

	@Override
	public String toString() {
		// Prints every field of this class, using the stored distinct rather than the
		// status-filtered getDistinct value; null fields print as "null".
		return "Act [id=" + id + ", title=" + title + ", content=" + content
				+ ", num=" + num + ", joined_num=" + joined_num
				+ ", timeFrom=" + timeFrom + ", timeTo=" + timeTo + ", place="
				+ place + ", x=" + x + ", y=" + y + ", distinct=" + distinct
				+ ", actPlace=" + actPlace + ", act_charger_id="
				+ act_charger_id + ", actStats=" + actStats
				+ ", act_charge_auth=" + act_charge_auth + ", act_join_status="
				+ act_join_status + ", act_sign_status=" + act_sign_status
				+ ", act_desc=" + act_desc + ", volunteer_real_name="
				+ volunteer_real_name + ", act_lng=" + act_lng + ", act_lat="
				+ act_lat + ", signInNum=" + signInNum + ", leaderPhone="
				+ leaderPhone + ", signOutNum=" + signOutNum + "]";
	}

	
}
