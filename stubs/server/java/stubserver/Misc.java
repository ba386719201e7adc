/*
 * The stub server's remaining endpoints: the detailed registration form, feedback, the about
 * text, and the river clean-up page with its reports.
 */
package stubserver;

import static stubserver.VolunteerServer.status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Misc {

	static void register(final VolunteerServer server) {
		server.on("api", "get_about_volunteer", r -> status("1",
				server.store.first("site_text", "key", "about").get("text")));

		server.on("commit", "commit_suggestion_msg", r -> {
			if (Accounts.empty(r.get("sug_title")) || Accounts.empty(r.get("sug_desc"))) {
				return status("0", "请填写标题和内容");
			}
			server.store.insert("suggestion", Store.row("volunteer_id", r.get("volunteer_id"),
					"region_id", r.get("region_id"), "sug_title", r.get("sug_title"), "sug_desc", r.get("sug_desc"),
					"create_time", Store.now()));
			return status("1", "感谢您的反馈");
		});

		server.on("api", "get_form_info", r -> {
			Map<String, String> volunteer = server.store.byId("volunteer", r.id("volunteer_id"));
			if (volunteer == null) {
				return status("0", "用户不存在");
			}
			// the form shows the picked values by their names
			Map<String, String> form = Accounts.open(volunteer);
			String[][] named = { { "volunteer_national_id", "national", "national_name" },
					{ "volunteer_idcard_id", "idcard", "idcard_name" }, { "volunteer_political_id", "political", "political_name" },
					{ "volunteer_volk_id", "volk", "volk_name" }, { "volunteer_edu_id", "education", "edu_name" },
					{ "volunteer_job_id", "volunteer_job", "job_name" }, { "volunteer_region_id", "region", "region_name" },
					{ "volunteer_service_cate", "vservice_cate", "vservice_cate_name" },
					{ "volunteer_cate", "volunteer_cate", "volunteer_cate_name" } };
			for (String[] field : named) {
				List<String> names = new ArrayList<String>();
				for (String id : Activities.orElse(volunteer.get(field[0]), "").split(",")) {
					Map<String, String> row = server.store.byId(field[1], id.trim());
					if (row != null) {
						names.add(row.get(field[2]));
					}
				}
				form.put(field[0], String.join(",", names));
			}
			Map<String, Object> answer = status("1", "");
			answer.put("Rows", form);
			return answer;
		});

		server.on("commit", "commit_form_info", r -> {
			Map<String, String> volunteer = server.store.byId("volunteer", r.id("volunteer_id"));
			if (volunteer == null) {
				return status("0", "用户不存在");
			}
			for (String field : Accounts.FORM) {
				if (r.get(field) != null) {
					volunteer.put(field, r.get(field));
				}
			}
			return status("1", "保存成功");
		});

		server.on("commit", "commit_river_clean", r -> {
			if (server.store.byId("volunteer", r.id("river_clean_creator_id")) == null) {
				return status("0", "请先登录");
			}
			server.store.insert("river_clean", Store.row("river_clean_creator_id", r.get("river_clean_creator_id"),
					"river_clean_title", r.get("river_clean_title"), "river_clean_place", r.get("river_clean_place"),
					"river_clean_desc", r.get("river_clean_desc"), "river_clean_pic", r.get("river_clean_pic"),
					"river_clean_lng", r.get("river_clean_lng"), "river_clean_lat", r.get("river_clean_lat"),
					"create_time", Store.now()));
			return status("1", "提交成功，感谢您的参与");
		});

		server.on("api", "get_river_clean", r -> {
			StringBuilder reports = new StringBuilder();
			for (Map<String, String> report : server.store.table("river_clean")) {
				reports.append("<li>").append(escape(report.get("river_clean_title"))).append(" — ")
						.append(escape(report.get("river_clean_place"))).append(" (").append(report.get("create_time"))
						.append(")</li>");
			}
			return new VolunteerServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
					+ "<meta name=\"viewport\" content=\"width=device-width\"><title>河道清理志愿行动</title>"
					+ "<script>function AppCallback(v){document.getElementById('answer').innerText=v;}</script>"
					+ "</head><body><h3>河道清理志愿行动</h3>"
					+ "<p>守护一江碧水，欢迎志愿者报名参加河道清理，并上传清理前后的照片。</p>"
					+ "<p><a href=\"kedao://join_activity\">我要参加</a></p>"
					+ "<p><a href=\"kedao://upload\">上传照片</a> <a href=\"kedao://login_status\">我的登录状态</a></p>"
					+ "<p><a href=\"kedao://alert=%E7%A1%AE%E5%AE%9A%E6%8F%90%E4%BA%A4%E5%90%97%EF%BC%9F\">确认提交</a> "
					+ "<a href=\"kedao://toatast=%E6%84%9F%E8%B0%A2%E5%8F%82%E4%B8%8E\">致谢</a> "
					+ "<a href=\"kedao://pushback\">返回</a></p><p id=\"answer\"></p>"
					+ "<h4>已提交的清理报告</h4><ul>" + reports + "</ul></body></html>");
		});
	}

	static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
