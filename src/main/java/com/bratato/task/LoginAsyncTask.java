/*
 * Logs in a volunteer. onPreExecute shows a dialog; doInBackground posts the nickname and password
 * synchronously to login_check and sleeps until the minimum time passed to execute has elapsed;
 * onPostExecute parses the reply. The reply string passes from the HTTP callback to the UI thread
 * through the response field. On success the volunteer's profile is written to CacheHelper, a User
 * is set on the application, and MainActivity is started with CLEAR_TOP before this activity
 * finishes.
 */
package com.bratato.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bratato.bean.User;
import com.bratato.bean.VolunteerBean;
import com.bratato.volunteer.activity.GlobalApplication;
import com.bratato.volunteer.activity.MainActivity;
import com.loopj.android.http.RequestParams;
import com.valmevik.util.CacheHelper;
import com.valmevik.util.Const;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.Utils;

/**
 * 登录：用昵称和密码请求 login_check，成功后写入登录缓存并回到主界面。
 * execute 的参数是登录提示框最少显示的毫秒数
 */
public class LoginAsyncTask extends AsyncTask<Object, Object, Object> {
	private final Activity activity;
	private final String userName;
	private final String userPsw;
	/**
	 * Set by the success callback and left null on failure, which onPostExecute reports as a
	 * network error.
	 */
	private String response;

	public LoginAsyncTask(Activity activity, String userName, String userPsw) {
		this.activity = activity;
		this.userName = userName;
		this.userPsw = userPsw;
	}

	@Override
	protected void onPreExecute() {
		Utils.showRequestDialog(activity, "正在登录...");
	}

	@Override
	protected Object doInBackground(Object... params) {
		long start = System.currentTimeMillis();
		RequestParams requestParams = new RequestParams();
		requestParams.add("volunteer_nick_name", userName);
		requestParams.add("volunteer_psw", userPsw);
		((GlobalApplication) activity.getApplication()).sendSyncPost(
				GlobalApplication.getRemoteUrl("/api.php/login_check"), requestParams,
				new MyAsyncHttpResponseHandler() {
					@Override
					public void callSuccess(byte[] responseBody) {
						response = new String(responseBody);
					}

					@Override
					public void callFailure() {
					}
				});
		// params[0] must be an Integer: with a 1500 ms minimum, a 400 ms request sleeps 1100 ms
		// and a 2000 ms request does not sleep. Calling execute with no argument throws here.
		long left = (Integer) params[0] - (System.currentTimeMillis() - start);
		if (left > 0) {
			try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the interruption is not lost.
				Thread.currentThread().interrupt();
			}
		}
		// onPostExecute reads the response field rather than this return value; both hold the same
		// string.
		return response;
	}

	@Override
	protected void onPostExecute(Object result) {
		Utils.closeRequestDialog();
		if (response == null) {
			Toast.makeText(activity, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		// The result must be the string "1"; any other value, including a missing key, shows the
		// reply's msg text.
		if (!"1".equals(GsonParser.getJsonValue(response, "result"))) {
			Toast.makeText(activity, GsonParser.getJsonValue(response, "msg"), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		VolunteerBean volunteer = GsonParser.getSpecify2Obj(response, "volunteer",
				new VolunteerBean());
		CacheHelper.setKeyTail(volunteer.getId());
		CacheHelper.setToCache(Const.IS_LOGINED, "1");
		CacheHelper.setToCache(Const.USER_ID, volunteer.getId());
		// Nickname and password are cached as the user typed them, not taken from the reply.
		CacheHelper.setToCache(Const.NICK_NAME, userName);
		CacheHelper.setToCache(Const.USER_PSW, userPsw);
		CacheHelper.setToCache(Const.USER_NAME, volunteer.getVolunteer_real_name());
		CacheHelper.setToCache(Const.PHONE, volunteer.getVolunteer_phone());
		CacheHelper.setToCache(Const.EMAIL, volunteer.getVolunteer_email());
		CacheHelper.setToCache(Const.THUMB_PATH, volunteer.getVolunteer_icon());
		CacheHelper.setToCache(Const.VOLUNTEER_TYPE, GsonParser.getJsonValue(response, "volunteer_type"));
		CacheHelper.setToCache(Const.STARS, volunteer.getVolunteer_start());
		CacheHelper.setToCache(Const.LEVEL, GsonParser.getJsonValue(response, "level"));
		CacheHelper.setToCache(Const.USER_SUM_TIME, volunteer.getVolunteer_servtime());
		CacheHelper.setToCache(Const.USER_SUM_SCORE, volunteer.getVolunteer_credits());
		CacheHelper.setToCache(Const.USER_CAN_USE_SCORE, volunteer.getVolunteer_credits_activity());
		CacheHelper.setToCache(Const.TOME4HELPCOUNT, GsonParser.getJsonValue(response, "to_my_help_count"));
		CacheHelper.setToCache(Const.FROM_MY_HELP_COUNT, GsonParser.getJsonValue(response, "from_my_help_count"));
		// The region id comes from the static GlobalApplication field, not from the reply.
		CacheHelper.setToCache(Const.REGION_ID, GlobalApplication.region_id);

		User user = new User();
		// parseInt throws on a null or non-numeric id or star string, after the cache writes above
		// have already happened.
		user.setId(Integer.parseInt(volunteer.getId()));
		user.setNickName(userName);
		user.setUserName(volunteer.getVolunteer_real_name());
		user.setPhone(volunteer.getVolunteer_phone());
		user.setEmail(volunteer.getVolunteer_email());
		user.setThumbPath(volunteer.getVolunteer_icon());
		user.setStars(Integer.parseInt(volunteer.getVolunteer_start()));
		GlobalApplication application = (GlobalApplication) activity.getApplication();
		application.setUser(user);
		application.setIsLogined(true);

		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP removes any activities above an existing MainActivity in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
