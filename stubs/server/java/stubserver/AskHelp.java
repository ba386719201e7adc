/*
 * The stub server's requests for help (求助): a volunteer asks a region leader, who agrees (and an
 * activity is created for it), refuses or deletes.
 */
package stubserver;

import static stubserver.VolunteerServer.grow;
import static stubserver.VolunteerServer.status;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AskHelp {
	private static final Pattern ITEM = Pattern.compile(
			"\"ask_help_type\"\\s*:\\s*\"(\\d)\"\\s*,\\s*\"ask_content\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

	/** The requests that a volunteer's list shows: those from or to them (by key) that are not deleted. */
	static List<Map<String, String>> listed(Store store, String key, String volunteer) {
		List<Map<String, String>> asks = new ArrayList<Map<String, String>>();
		for (Map<String, String> ask : store.where("ask_help", key, volunteer)) {
			if ("0".equals(ask.get("deleted"))) {
				asks.add(ask);
			}
		}
		return asks;
	}

	static void register(final VolunteerServer server) {
		server.on("api", "get_askhelp_prompt", r -> status("1",
				server.store.first("site_text", "key", "askhelp_prompt").get("text")));

		server.on("commit", "commit_ask_help", r -> {
			Store store = server.store;
			String content = r.get("ask_help_content");
			if (store.byId("volunteer", r.id("from_volunteer_id")) == null) {
				return status("0", "请先登录");
			}
			if (store.byId("volunteer", r.id("to_volunteer_id")) == null) {
				return status("0", "请选择网格员");
			}
			// the content is kept as the app sent it; its first item gives the title and the type
			Matcher item = ITEM.matcher(content == null ? "" : content);
			if (!item.find()) {
				return status("0", "求助内容不能为空");
			}
			String type = item.group(1);
			String title = "0".equals(type) ? item.group(2) : "1".equals(type) ? "语音求助" : "图片求助";
			store.insert("ask_help", Store.row("from_volunteer_id", r.get("from_volunteer_id"),
					"to_volunteer_id", r.get("to_volunteer_id"), "region_id", r.get("region_id"),
					"ask_help_content", content, "ask_help_title", title.length() > 20 ? title.substring(0, 20) : title,
					"ask_help_type", type, "act_title_id", "0", "status", "0", "deleted", "0",
					"ask_help_create_time", Store.now()));
			return status("1", "求助已发送");
		});

		server.on("api", "get_ask_help", r -> {
			Store store = server.store;
			String key = "2".equals(r.get("type")) ? "to_volunteer_id" : "from_volunteer_id";
			List<Map<String, String>> asks = new ArrayList<Map<String, String>>();
			for (Map<String, String> ask : listed(store, key, r.id("volunteer_id"))) {
				Map<String, String> shown = new LinkedHashMap<String, String>(ask);
				Forum.author(store, shown, ask.get("from_volunteer_id"));
				asks.add(shown);
			}
			asks.sort(Comparator.comparing((Map<String, String> a) -> Integer.parseInt(a.get("id"))).reversed());
			Map<String, Object> answer = grow(asks, r);
			// "0" tells a refresh or a load-more that nothing is new
			if ("0".equals(answer.get("Total")) && !asks.isEmpty()) {
				answer.put("result", "0");
			}
			return answer;
		});

		server.on("commit", "commit_askhelp_status", r -> {
			Map<String, String> ask = server.store.byId("ask_help", r.get("help_id"));
			String action = r.get("action");
			if (ask == null || "1".equals(ask.get("deleted"))) {
				return status("0", "求助不存在");
			}
			if ("delete".equals(action)) {
				ask.put("deleted", "1");
				return status("1", "已删除");
			}
			if (!"0".equals(ask.get("status"))) {
				return status("0", "该求助已处理");
			}
			if ("agree".equals(action) && server.store.byId("activity", r.get("act_id")) != null) {
				ask.put("status", "1");
				ask.put("act_title_id", r.get("act_id"));
				return status("1", "已同意，活动已创建");
			}
			if ("reject".equals(action)) {
				ask.put("status", "2");
				return status("1", "已拒绝");
			}
			return status("0", "操作不正确");
		});
	}
}
