/*
 * Loads an activity's full detail from the server when its view is clicked, then opens that
 * activity's detail screen. onClick shows a loading dialog and posts the activity and charger ids
 * with the current volunteer id. The callback parses four sections of the JSON reply, copies them
 * into the Act given at construction and puts the merged values into an Intent. Parsed beans are
 * kept in fields, so the listener holds the last reply it received. A failed request or any
 * exception while handling the reply closes the dialog and shows a toast.
 */
package com.bratato.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.LogUtil;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.Utils;
import com.bratato.bean.Act;
import com.bratato.bean.ActApplyBean;
import com.bratato.bean.ActBean;
import com.bratato.bean.ActContentBean;
import com.bratato.bean.VolunteerBean;
import com.bratato.volunteer.activity.GlobalApplication;
import com.loopj.android.http.RequestParams;

/**
 * 活动点击事件监听器
 */
public class ActItemClickListener implements View.OnClickListener {
	private Context context;
	private int actId;
	private String charge_id;
	private Act act;
	private ActContentBean actContentBean;
	private ActApplyBean actApplyBean;
	private VolunteerBean volunteerBean;
	private ActBean actBean;
	/**
	 * Raw act_charge_auth string from the reply; it must parse as an integer or the catch block
	 * reports a failed load.
	 */
	private String act_charge_auth;
	/**
	 * actId and charge_id are read once here, so later changes to the Act's id or charger id do
	 * not reach the request.
	 */
	public ActItemClickListener(Context context, Act act) {
		this.context = context;
		actId = act.getId();
		this.act = act;
		charge_id = act.getAct_charger_id();
	}

	@Override
	public void onClick(View v) {
		Utils.showRequestDialog(context, "加载数据中");
		RequestParams params = new RequestParams();
		params.add("act_title_id", actId + "");
		params.add("act_charger_id", charge_id);
		// A logged-in user is identified by the cached id; anyone else is sent as volunteer 0.
		if ("1".equals(CacheHelper.getFromCacheAsString("is_logined")))
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id") + "");
		else
			params.add("volunteer_id", "0");
		GlobalApplication.sendPost("/api.php/get_activity_detail", params,
				new MyAsyncHttpResponseHandler() {

					@Override
					public void callSuccess(byte[] response) {
						// 1、加载所有数据
						// 2、然后进入下一个界面
						try {
							// Each section is parsed from a fresh String of the same bytes; a
							// section that comes back null is skipped below rather than failing.
							actContentBean = GsonParser.getSpecify2Obj(
									new String(response), "act_content",
									new ActContentBean());
							actApplyBean = GsonParser.getSpecify2Obj(new String(response),
									"act_apply", new ActApplyBean());
							volunteerBean = GsonParser.getSpecify2Obj(new String(response),
									"act_charger", new VolunteerBean());
							actBean = GsonParser.getSpecify2Obj(
									new String(response), "act_title",
									new ActBean());
							
							if(actBean!=null){
								act.setSignInNum(actBean.getAct_sign_num());
								act.setSignOutNum(actBean.getAct_signout_num());
								// Integer.parseInt throws on a missing or non-numeric status,
								// which lands in the catch block.
								act.setActStats(Integer.parseInt(actBean.getAct_process_status()));
								act.setJoined_num(actBean.getAct_joined_num());
								act.setAct_lat(actBean.getAct_lat());
								act.setAct_lng(actBean.getAct_lng());
							}
							// act_charge_auth is a top-level value in the reply, read separately
							// from the four sections.
							act_charge_auth = GsonParser.getJsonValue(
									new String(response), "act_charge_auth");
							act.setAct_charge_auth(Integer.parseInt(act_charge_auth));
							if (actContentBean != null)
								act.setContent(actContentBean.getAct_content());
							if (volunteerBean != null){
								act.setVolunteer_real_name(volunteerBean
										.getVolunteer_real_name());
								act.setLeaderPhone(volunteerBean.getVolunteer_phone());
								}
							// Without an act_apply section the user is treated as neither joined
							// nor signed, with both statuses 0.
							if (actApplyBean != null) {
								act.setAct_join_status(Integer
										.parseInt(actApplyBean.getAct_join_status()));
								act.setAct_sign_status(Integer
										.parseInt(actApplyBean.getAct_sign_status()));
							}else{
								act.setAct_join_status(0);
								act.setAct_sign_status(0);
							}
							// The Act supplies the screen class to open; when it is null no screen
							// is started.
							if (act.getDetailActivity() != null) {
								Intent intent = new Intent(context,
										act.getDetailActivity());
								if (act != null) {
									// The id sent is the one captured at construction, not re-read
									// from the Act.
									intent.putExtra("id", actId);
									intent.putExtra("act_lng", act.getAct_lng());
									intent.putExtra("act_lat", act.getAct_lat());
									intent.putExtra("act_thumb", act.getThumbPath());
									intent.putExtra("act_place", act.getActPlace());
									intent.putExtra("act_time_from", act.getTimeFrom());
									intent.putExtra("act_time_to", act.getTimeTo());
									intent.putExtra("act_title", act.getTitle());
									intent.putExtra("act_content", act.getContent());
									intent.putExtra("act_joined_num",
											act.getJoined_num());
									intent.putExtra("volunteer_real_name",
											act.getVolunteer_real_name());
									intent.putExtra("act_sign_num", act.getSignInNum());
									intent.putExtra("act_signout_num", act.getSignOutNum());
									intent.putExtra("leader_phone",
											act.getLeaderPhone());
									intent.putExtra("act_charger_id",charge_id);
									
									LogUtil.i("ActItemClickListener",
											"-act_lng-"+act.getAct_lng()+"-act_lat-"+act.getAct_lat()+"-activityName-"+act.getDetailActivity().getSimpleName());

									// volunteer_id follows the same logged-in rule as the request.
									if ("1".equals(CacheHelper.getFromCacheAsString("is_logined")))
										intent.putExtra("volunteer_id",
												CacheHelper.getFromCacheAsString("id"));
									else 
										intent.putExtra("volunteer_id","0");
									// Statuses are passed as the raw strings from act_apply and
									// left out when that section is missing.
									if (actApplyBean != null) {
										intent.putExtra("act_sign_status",
												actApplyBean.getAct_sign_status());
										intent.putExtra("act_join_status",
												actApplyBean.getAct_join_status());
									}
								}
								// The dialog is closed just before switching screens.
								Utils.closeRequestDialog();
								context.startActivity(intent);
							}
						} catch (Exception e) {
							Utils.closeRequestDialog();
							Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void callFailure() {
						Utils.closeRequestDialog();
						Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
					}
				});
		
		
	}

}
