/*
 * Opens the detail screen of the activity a help item points to. onClick shows a toast when the
 * item's activity id is "0"; otherwise it posts that id, the sending volunteer as charger and the
 * cached volunteer id. The callback rebuilds most of the supplied Act from the act_title,
 * act_content, act_charger and act_apply sections, then copies it into an Intent for the Act's
 * detail screen. onClick needs a Context and an Act, and only the three-argument constructor sets
 * them.
 */
package com.bratato.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valmevik.util.CacheHelper;
import com.valmevik.util.GsonParser;
import com.valmevik.util.MyAsyncHttpResponseHandler;
import com.valmevik.util.StaLog;
import com.valmevik.util.Utils;
import com.bratato.bean.Act;
import com.bratato.bean.ActApplyBean;
import com.bratato.bean.ActBean;
import com.bratato.bean.ActContentBean;
import com.bratato.bean.Help;
import com.bratato.bean.VolunteerBean;
import com.bratato.volunteer.activity.GlobalApplication;
import com.loopj.android.http.RequestParams;

public class HelpItemClickListener implements View.OnClickListener {

	ActBean actBean;
	public Help help;
	public Context context;
	public Act act;
	public String act_charge_auth;
	/**
	 * These empty beans are replaced by whatever the reply parses to, which may be null.
	 */
	ActContentBean actContentBean = new ActContentBean();
	ActApplyBean actApplyBean = new ActApplyBean();
	VolunteerBean volunteerBean = new VolunteerBean();

	/**
	 * Leaves context and act null, so onClick cannot use this instance.
	 */
	public HelpItemClickListener(Help help) {
		this.help = help;
	}

	public HelpItemClickListener(Help help, Context context, Act act) {
		this.context = context;
		this.help = help;
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// An activity id of "0" means the help item has no linked activity, and no request is
		// sent.
		if ("0".equals(help.getAct_title_id()))
			Toast.makeText(context, "没相应的活动", Toast.LENGTH_SHORT).show();
		else {
			RequestParams params = new RequestParams();
			params.add("act_title_id", help.getAct_title_id());
			params.add("act_charger_id", help.getFrom_volunteer_id() + "");
			// Unlike the activity list listener, the cached id is sent without checking the
			// logged-in flag.
			params.add("volunteer_id", CacheHelper.getFromCacheAsString("id") + "");
			StaLog.i("act_charger_id  " + help.getFrom_volunteer_id() + "");
			GlobalApplication.sendPost("/api.php/get_activity_detail", params,
					new MyAsyncHttpResponseHandler() {

						@Override
						public void callSuccess(byte[] response) {
							try {
								// act_title 跟Activity 对应上
								// act_charge_auth
								actBean = GsonParser.getSpecify2Obj(
										new String(response), "act_title",
										new ActBean());
								actContentBean = GsonParser.getSpecify2Obj(
										new String(response), "act_content",
										new ActContentBean());
								actApplyBean = GsonParser.getSpecify2Obj(
										new String(response), "act_apply",
										new ActApplyBean());
								volunteerBean = GsonParser.getSpecify2Obj(
										new String(response), "act_charger",
										new VolunteerBean());
								// act_charge_auth must parse as an integer; anything else throws
								// and is reported by the catch block.
								act_charge_auth = GsonParser
										.getJsonValue(new String(response),
												"act_charge_auth");
								act.setAct_charge_auth(Integer
										.parseInt(act_charge_auth));
								if (actContentBean != null) {
									act.setContent(actContentBean
											.getAct_content());

									// The id is set from act_content first and then overwritten by
									// act_title's id when that section is present.
									act.setId(Integer
											.parseInt(actContentBean.getId()));
								}
								if (actBean != null) {
									act.setActStats(Integer.parseInt(actBean
											.getAct_process_status()));
									act.setStats(Integer.parseInt(actBean
											.getStatus()));
									act.setTimeFrom(actBean.getAct_time_from());
									act.setTimeTo(actBean.getAct_time_to());
									act.setActPlace(actBean.getAct_place());
									act.setTitle(actBean.getAct_title());
									act.setJoined_num(actBean
											.getAct_joined_num());
									act.setThumbPath(actBean.getAct_pic());
									act.setAct_lat(actBean.getAct_lat());
									act.setAct_lng(actBean.getAct_lng());
									// The charger id from act_title is overwritten again below by
									// the charger's own id when act_charger is present.
									act.setAct_charger_id(actBean
											.getAct_charger_id());
									act.setId(Integer.parseInt(actBean.getId()));
								}
								if (volunteerBean != null) {
									act.setVolunteer_real_name(volunteerBean
											.getVolunteer_real_name());
									act.setLeaderPhone(volunteerBean
											.getVolunteer_phone());
									act.setAct_charger_id(volunteerBean.getId());
								}
								if (actApplyBean != null) {
									act.setAct_join_status(Integer
											.parseInt(actApplyBean
													.getAct_join_status()));
									act.setAct_sign_status(Integer
											.parseInt(actApplyBean
													.getAct_sign_status()));
									// Sign-in and sign-out counts come from act_title but are
									// copied only when act_apply is present.
									act.setSignInNum(actBean.getAct_sign_num());
									act.setSignOutNum(actBean
											.getAct_signout_num());
								}else{
									// Without act_apply the user counts as neither joined nor
									// signed, both 0.
									act.setAct_join_status(0);
									act.setAct_sign_status(0);
								}
								if (act.getDetailActivity() != null) {
									Intent intent = new Intent(context,
											act.getDetailActivity());
									if (act != null) {
										intent.putExtra("act_lng", act.getAct_lng());
										intent.putExtra("act_lat", act.getAct_lat());
										intent.putExtra("act_time_from", act.getTimeFrom());
										intent.putExtra("act_time_to", act.getTimeTo());
										// The id sent is whichever source was applied last above,
										// act_title winning over act_content.
										intent.putExtra("id", act.getId());
										intent.putExtra("act_place", act.getActPlace());
										intent.putExtra("act_title", act.getTitle());
										intent.putExtra("act_content", act.getContent());
										intent.putExtra("act_joined_num", act.getJoined_num());
										intent.putExtra("volunteer_real_name",
												act.getVolunteer_real_name());
										intent.putExtra("act_thumb", act.getThumbPath());
										intent.putExtra("leader_phone", act.getLeaderPhone());
										intent.putExtra("act_signout_num", act.getSignOutNum());
										intent.putExtra("act_sign_num", act.getSignInNum());
										// The charger id sent is the act_charger value when that
										// section was present.
										intent.putExtra("act_charger_id",
												act.getAct_charger_id());
										StaLog.i("act.getAct_charger_id() "
												+ act.getAct_charger_id());
										// Statuses go out as raw act_apply strings, and are left
										// out when that section is missing.
										if (actApplyBean != null) {
											intent.putExtra(
													"act_sign_status",
													actApplyBean
															.getAct_sign_status());
											intent.putExtra(
													"act_join_status",
													actApplyBean
															.getAct_join_status());
										}
									}
									// The dialog is closed just before the detail screen is
									// started.
									Utils.closeRequestDialog();
									context.startActivity(intent);
								}
							} catch (Exception e) {
								// Any exception while handling the reply closes the dialog and
								// shows a failure toast.
								Utils.closeRequestDialog();
								Toast.makeText(context,
										"MyHelpitemCLickListener1 加载失败",
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}

						@Override
						public void callFailure() {
							// A failed request closes the dialog and shows a toast, leaving the
							// Act unchanged.
							Utils.closeRequestDialog();
							Toast.makeText(context, "数据加载失败",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

}
