/*
 * The stub server's activity endpoints. Each activity keeps its state as the app's Constants name
 * it (3 recruiting, 4 recruitment ended, 5 under way, 6 finished, 7 timed out, 8 cancelled); before
 * any read or write the state moves on by the activity's own times and counts: recruitment ends when
 * the join time is over or the activity is full, and an activity whose time passed with nobody
 * joined times out. Leaders start, end and cancel it; the applyers' sign-in and sign-out times give
 * their service hours.
 */
package stubserver;

import static stubserver.VolunteerServer.grow;
import static stubserver.VolunteerServer.list;
import static stubserver.VolunteerServer.status;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Activities {
	static final String RECRUITING = "3", RECRUITMENT_END = "4", UNDER_WAY = "5", FINISHED = "6",
			TIMED_OUT = "7", CANCELLED = "8";

	static void register(final VolunteerServer server) {
		server.on("api", "get_activity_category", r -> list(server.store.table("act_category")));

		server.on("api", "get_skill", r -> list(server.store.where("skill", "status", "1")));

		server.on("commit", "commit_activity_detail", r -> {
			Store s = server.store;
			Map<String, String> creator = s.byId("volunteer", r.id("act_creator_id"));
			String[] required = { "act_title", "act_time_from", "act_time_to", "act_join_time_from",
					"act_join_time_to", "act_place", "act_min_num", "act_max_num" };
			for (String field : required) {
				if (Accounts.empty(r.get(field))) {
					return status("0", "活动信息不完整");
				}
			}
			if (creator == null) {
				return status("0", "请先登录");
			}
			if (time(r.get("act_time_from")) == null || time(r.get("act_join_time_to")) == null
					|| time(r.get("act_time_to")) == null) {
				return status("0", "时间格式不正确");
			}
			try {
				if (Integer.parseInt(r.get("act_min_num")) > Integer.parseInt(r.get("act_max_num"))) {
					return status("0", "最少人数不能大于最多人数");
				}
			} catch (NumberFormatException e) {
				return status("0", "人数不正确");
			}
			Map<String, String> region = s.byId("region", r.get("act_region_id"));
			String charger = r.id("act_charger_id") != null ? r.get("act_charger_id") : creator.get("id");
			Map<String, String> act = Store.row("act_title", r.get("act_title"), "act_desc", r.get("act_desc"),
					"act_content", r.get("act_content"), "act_place", r.get("act_place"),
					"act_lng", orElse(r.get("act_lng"), region == null ? "" : region.get("region_lng")),
					"act_lat", orElse(r.get("act_lat"), region == null ? "" : region.get("region_lat")),
					"act_time_from", r.get("act_time_from"), "act_time_to", r.get("act_time_to"),
					"act_join_time_from", r.get("act_join_time_from"), "act_join_time_to", r.get("act_join_time_to"),
					"act_min_num", r.get("act_min_num"), "act_max_num", r.get("act_max_num"),
					"act_cate_id", r.get("act_cate_id"), "act_join_skill_id", r.get("act_join_skill_id"),
					"act_creator_id", creator.get("id"), "act_charger_id", charger,
					"act_region_id", r.get("act_region_id"), "act_org_id", creator.get("volunteer_org_id"),
					"act_pic", orElse(r.get("act_pic"), ""), "act_thumb", orElse(r.get("act_pic"), ""),
					"act_process_status", RECRUITING, "status", "1", "act_create_time", Store.now());
			act = s.insert("activity", act);
			return status("1", act.get("id"));
		});

		server.on("api", "get_activity", r -> {
			List<Map<String, String>> hot = shown(server.store, r.get("region_id"), RECRUITING, RECRUITMENT_END, UNDER_WAY);
			hot.sort(Comparator.comparing((Map<String, String> a) -> Integer.parseInt(a.get("act_joined_num")))
					.reversed());
			return list(hot.subList(0, Math.min(4, hot.size())));
		});

		// the app's page_size is its list's row count, which holds the list's one title row
		server.on("api", "get_all_activity", r -> grow(shown(server.store, r.get("region_id"), RECRUITING,
				RECRUITMENT_END, UNDER_WAY, FINISHED, TIMED_OUT, CANCELLED), r, 1));

		server.on("api", "get_my_activity", r -> {
			Map<String, String> me = Accounts.login(server.store, r);
			if (me == null) {
				Map<String, Object> refused = list(new ArrayList<Object>());
				refused.put("result", "0");
				return refused;
			}
			List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
			for (Map<String, String> act : shown(server.store, null, RECRUITING, RECRUITMENT_END, UNDER_WAY,
					FINISHED, TIMED_OUT, CANCELLED)) {
				if (applyer(server.store, act.get("id"), me.get("id")) != null) {
					mine.add(act);
				}
			}
			return list(mine);
		});

		server.on("api", "get_create_act", r -> {
			Map<String, String[]> types = Map.of("recruiting", new String[] { RECRUITING, RECRUITMENT_END },
					"activing", new String[] { UNDER_WAY }, "completed", new String[] { FINISHED, TIMED_OUT },
					"canceled", new String[] { CANCELLED });
			String[] wanted = types.getOrDefault(r.get("type"), new String[0]);
			String me = r.id("volunteer_id");
			List<Map<String, String>> led = new ArrayList<Map<String, String>>();
			for (Map<String, String> act : shown(server.store, null, wanted)) {
				if (me != null && (me.equals(act.get("act_creator_id")) || me.equals(act.get("act_charger_id")))) {
					led.add(act);
				}
			}
			// the app's page_size is its tab's row count, which holds the tab's one title row
			return grow(led, r, 1);
		});

		server.on("api", "get_activity_detail", r -> {
			Store s = server.store;
			Map<String, String> act = s.byId("activity", r.get("act_title_id"));
			if (act == null) {
				Map<String, Object> none = status("0", "活动不存在");
				none.put("act_charge_auth", "0");
				return none;
			}
			advance(s, act);
			String me = r.id("volunteer_id");
			Map<String, Object> answer = status("1", "");
			answer.put("act_charge_auth", leads(act, me) ? "1" : "0");
			answer.put("act_title", row(s, act));
			answer.put("act_content", Store.row("id", act.get("id"), "act_content", act.get("act_content")));
			answer.put("act_charger", Accounts.open(s.byId("volunteer", act.get("act_charger_id"))));
			Map<String, String> apply = applyer(s, act.get("id"), me);
			if (apply != null) {
				answer.put("act_apply", apply);
			}
			return answer;
		});

		server.on("api", "get_map_act", r -> {
			List<Map<String, String>> acts = new ArrayList<Map<String, String>>();
			for (Map<String, String> act : shown(server.store, r.get("region_id"), RECRUITING, RECRUITMENT_END, UNDER_WAY)) {
				if (!act.get("act_lat").isEmpty() && !act.get("act_lng").isEmpty()) {
					acts.add(act);
				}
			}
			List<Map<String, String>> stations = new ArrayList<Map<String, String>>();
			for (Map<String, String> station : server.store.table("leifeng_station")) {
				if (server.store.inRegion(station.get("region_id"), r.get("region_id"), true)) {
					stations.add(station);
				}
			}
			Map<String, Object> answer = list(acts);
			answer.put("Stations", stations);
			if (acts.isEmpty() && stations.isEmpty()) {
				answer.put("result", "0");
				answer.put("msg", "没有当前区域的活动");
			}
			return answer;
		});

		server.on("api", "get_act_applyers", r -> {
			Map<String, String> act = server.store.byId("activity", r.get("act_title_id"));
			List<Map<String, String>> people = new ArrayList<Map<String, String>>();
			if (act == null || !leads(act, r.id("volunteer_id"))) {
				Map<String, Object> refused = list(people);
				refused.put("result", "0");
				return refused;
			}
			for (Map<String, String> apply : server.store.where("applyer", "act_title_id", act.get("id"))) {
				Map<String, String> volunteer = Accounts.open(server.store.byId("volunteer", apply.get("act_applyer_id")));
				volunteer.put("act_start", apply.get("act_start"));
				people.add(volunteer);
			}
			return list(people);
		});

		server.on("api", "get_applyer_info", r -> {
			Map<String, String> apply = applyer(server.store, r.get("act_title_id"), r.id("act_applyer_id"));
			if (apply == null) {
				return status("0", "没有报名");
			}
			Map<String, Object> answer = status("1", "");
			answer.put("volunteer", Accounts.open(server.store.byId("volunteer", apply.get("act_applyer_id"))));
			answer.put("act_apply", apply);
			return answer;
		});

		server.on("commit", "commit_act_apply", r -> {
			Store s = server.store;
			Map<String, String> act = s.byId("activity", r.get("act_title_id"));
			Map<String, String> me = s.byId("volunteer", r.id("act_applyer_id"));
			if (act == null || me == null) {
				return status("0", act == null ? "活动不存在" : "请先登录");
			}
			advance(s, act);
			if (!RECRUITING.equals(act.get("act_process_status"))) {
				return status("0", "活动不在报名中");
			}
			if (applyer(s, act.get("id"), me.get("id")) != null) {
				return status("0", "你已经报名了");
			}
			s.insert("applyer", Store.row("act_title_id", act.get("id"), "act_applyer_id", me.get("id"),
					"act_join_status", "1", "act_sign_status", "0", "sign_in_time", "", "sign_out_time", "",
					"act_serv_time", "0", "act_score", "0", "act_appraise", "", "act_start", "0"));
			advance(s, act);
			return status("1", "报名成功");
		});

		server.on("commit", "commit_cancel_act", r -> {
			Store s = server.store;
			Map<String, String> act = s.byId("activity", r.get("act_title_id"));
			Map<String, String> apply = act == null ? null : applyer(s, act.get("id"), r.id("act_applyer_id"));
			if (apply == null) {
				return status("0", "你没有报名这个活动");
			}
			advance(s, act);
			if (!"0".equals(apply.get("act_sign_status")) || !Arrays.asList(RECRUITING, RECRUITMENT_END)
					.contains(act.get("act_process_status"))) {
				return status("0", "活动已开始，不能取消报名");
			}
			s.table("applyer").remove(apply);
			return status("1", "已取消报名");
		});

		server.on("commit", "commit_unpreocess_act", r -> leader(server.store, r, "取消",
				new String[] { RECRUITING, RECRUITMENT_END }, CANCELLED));
		server.on("commit", "commit_begin_activity", r -> leader(server.store, r, "开始",
				new String[] { RECRUITMENT_END, RECRUITING }, UNDER_WAY));
		server.on("commit", "commit_end_activity", r -> {
			Map<String, Object> answer = leader(server.store, r, "结束",
					new String[] { UNDER_WAY, RECRUITMENT_END }, FINISHED);
			if ("1".equals(answer.get("result"))) {
				// whoever is still signed in is signed out as the activity ends
				for (Map<String, String> apply : server.store.where("applyer", "act_title_id", r.get("act_title_id"))) {
					if ("1".equals(apply.get("act_sign_status"))) {
						signOut(server.store, apply);
					}
				}
			}
			return answer;
		});

		server.on("commit", "commit_signin_act", r -> sign(server.store, r, "0", "1"));
		server.on("commit", "commit_signout_act", r -> sign(server.store, r, "1", "2"));

		server.on("commit", "commit_act_appraise", r -> {
			Store s = server.store;
			Map<String, String> apply = applyer(s, r.get("act_title_id"), r.id("volunteer_id"));
			if (apply == null) {
				return status("0", "没有这个参与者");
			}
			String star = orElse(r.get("act_star"), "1");
			if (!star.matches("[1-5]")) {
				return status("0", "评分应为1到5星");
			}
			apply.put("act_appraise", orElse(r.get("appraise_content"), ""));
			apply.put("act_start", star);
			// the volunteer's stars are the rounded average of the stars received
			int sum = 0, count = 0;
			for (Map<String, String> rated : s.where("applyer", "act_applyer_id", apply.get("act_applyer_id"))) {
				if (!"0".equals(rated.get("act_start"))) {
					sum += Integer.parseInt(rated.get("act_start"));
					count++;
				}
			}
			s.byId("volunteer", apply.get("act_applyer_id")).put("volunteer_start",
					String.valueOf(Math.round((float) sum / count)));
			return status("1", "评价成功");
		});
	}

	static String orElse(String value, String otherwise) {
		return value == null || value.isEmpty() ? otherwise : value;
	}

	static Date time(String text) {
		try {
			return text == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** Moves the activity's state on by its times and counts. */
	static void advance(Store store, Map<String, String> act) {
		String state = act.get("act_process_status");
		int joined = store.where("applyer", "act_title_id", act.get("id")).size();
		Date now = new Date();
		Date joinEnd = time(act.get("act_join_time_to"));
		Date end = time(act.get("act_time_to"));
		if (RECRUITING.equals(state) && ((joinEnd != null && !now.before(joinEnd))
				|| joined >= Integer.parseInt(act.get("act_max_num")))) {
			state = RECRUITMENT_END;
		}
		if ((RECRUITING.equals(state) || RECRUITMENT_END.equals(state)) && joined == 0 && end != null && now.after(end)) {
			state = TIMED_OUT;
		}
		act.put("act_process_status", state);
	}

	/** The activity as the lists show it, with its counts. */
	static Map<String, String> row(Store store, Map<String, String> act) {
		Map<String, String> shown = new LinkedHashMap<String, String>(act);
		int joined = 0, signed = 0, signedOut = 0;
		for (Map<String, String> apply : store.where("applyer", "act_title_id", act.get("id"))) {
			joined++;
			signed += "0".equals(apply.get("act_sign_status")) ? 0 : 1;
			signedOut += "2".equals(apply.get("act_sign_status")) ? 1 : 0;
		}
		shown.put("act_joined_num", String.valueOf(joined));
		shown.put("act_sign_num", String.valueOf(signed));
		shown.put("act_signout_num", String.valueOf(signedOut));
		return shown;
	}

	/** The region's activities in the given states, newest first. */
	static List<Map<String, String>> shown(Store store, String region, String... states) {
		List<Map<String, String>> acts = new ArrayList<Map<String, String>>();
		for (Map<String, String> act : store.table("activity")) {
			advance(store, act);
			if (Arrays.asList(states).contains(act.get("act_process_status"))
					&& store.inRegion(act.get("act_region_id"), region, false)) {
				acts.add(row(store, act));
			}
		}
		acts.sort(Comparator.comparing((Map<String, String> a) -> Integer.parseInt(a.get("id"))).reversed());
		return acts;
	}

	static Map<String, String> applyer(Store store, String act, String volunteer) {
		for (Map<String, String> apply : store.where("applyer", "act_title_id", act)) {
			if (apply.get("act_applyer_id").equals(volunteer)) {
				return apply;
			}
		}
		return null;
	}

	static boolean leads(Map<String, String> act, String volunteer) {
		return volunteer != null && (volunteer.equals(act.get("act_charger_id")) || volunteer.equals(act.get("act_creator_id")));
	}

	/** A leader's move of the activity from one of the given states to the next. */
	static Map<String, Object> leader(Store store, VolunteerServer.Request r, String what, String[] from, String to) {
		Map<String, String> act = store.byId("activity", r.get("act_title_id"));
		if (act == null) {
			return status("0", "活动不存在");
		}
		if (!leads(act, r.id("volunteer_id"))) {
			return status("0", "只有活动负责人才能" + what + "活动");
		}
		advance(store, act);
		if (!Arrays.asList(from).contains(act.get("act_process_status"))) {
			return status("0", "活动现在不能" + what);
		}
		act.put("act_process_status", to);
		return status("1", "活动已" + what);
	}

	/** Signs a joined volunteer of an activity under way in or out. */
	static Map<String, Object> sign(Store store, VolunteerServer.Request r, String from, String to) {
		Map<String, String> act = store.byId("activity", r.get("act_title_id"));
		Map<String, String> apply = act == null ? null : applyer(store, act.get("id"), r.id("volunteer_id"));
		if (apply == null) {
			return status("0", "该志愿者没有报名这个活动");
		}
		if (!UNDER_WAY.equals(act.get("act_process_status"))) {
			return status("0", "活动没有在进行中");
		}
		if (!from.equals(apply.get("act_sign_status"))) {
			return status("0", "1".equals(from) ? "该志愿者还没有签到" : "该志愿者已经签到过了");
		}
		if ("1".equals(to)) {
			apply.put("act_sign_status", "1");
			apply.put("sign_in_time", String.valueOf(System.currentTimeMillis()));
			return status("1", "签到成功");
		}
		signOut(store, apply);
		return status("1", "签出成功，服务时长" + apply.get("act_serv_time") + "小时");
	}

	/** Signs out: the hours since sign-in are the service time, ten points an hour, credited to the volunteer. */
	static void signOut(Store store, Map<String, String> apply) {
		double hours = (System.currentTimeMillis() - Long.parseLong(apply.get("sign_in_time"))) / 3600000.0;
		hours = Math.round(hours * 10) / 10.0;
		int score = (int) Math.round(hours * 10);
		apply.put("act_sign_status", "2");
		apply.put("sign_out_time", String.valueOf(System.currentTimeMillis()));
		apply.put("act_serv_time", String.valueOf(hours));
		apply.put("act_score", String.valueOf(score));
		Map<String, String> volunteer = store.byId("volunteer", apply.get("act_applyer_id"));
		volunteer.put("volunteer_servtime", String.valueOf(
				Math.round((Double.parseDouble(volunteer.get("volunteer_servtime")) + hours) * 10) / 10.0));
		volunteer.put("volunteer_credits", String.valueOf(Integer.parseInt(volunteer.get("volunteer_credits")) + score));
		volunteer.put("volunteer_credits_activity",
				String.valueOf(Integer.parseInt(volunteer.get("volunteer_credits_activity")) + score));
	}
}
