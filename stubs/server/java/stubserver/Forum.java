/*
 * The stub server's help forum (帮帮团): groups, their threads, comments and likes.
 */
package stubserver;

import static stubserver.VolunteerServer.grow;
import static stubserver.VolunteerServer.list;
import static stubserver.VolunteerServer.status;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Forum {

	static void register(final VolunteerServer server) {
		server.on("api", "get_help", r -> {
			List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
			for (Map<String, String> group : server.store.table("thread_class")) {
				if (server.store.inRegion(group.get("region_id"), r.get("region_id"), true)) {
					groups.add(group);
				}
			}
			return list(groups);
		});

		server.on("api", "get_help_title", r -> {
			List<Map<String, String>> threads = new ArrayList<Map<String, String>>();
			for (Map<String, String> thread : threads(server.store, r.get("region_id"))) {
				if (thread.get("thread_class_id").equals(r.get("help_id"))) {
					threads.add(thread);
				}
			}
			return grow(threads, r);
		});

		server.on("api", "get_hot_help", r -> {
			List<Map<String, String>> hot = threads(server.store, r.get("region_id"));
			hot.sort(Comparator.comparing((Map<String, String> t) -> Integer.parseInt(t.get("thread_prefect_num"))
					+ Integer.parseInt(t.get("thread_comment_num"))).reversed());
			return list(hot.subList(0, Math.min(4, hot.size())));
		});

		server.on("api", "get_help_detail", r -> {
			Store store = server.store;
			Map<String, String> thread = store.byId("thread", r.get("help_title_id"));
			if (thread == null) {
				return status("0", "帖子不存在");
			}
			List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
			for (Map<String, String> comment : store.where("comment", "thread_title_id", thread.get("id"))) {
				Map<String, String> shown = new LinkedHashMap<String, String>(comment);
				author(store, shown, comment.get("comment_volunteer_id"));
				comments.add(shown);
			}
			Map<String, Object> answer = list(comments);
			answer.put("thread_content", Store.row("thread_title_id", thread.get("id"), "thread_content",
					thread.get("thread_content")));
			return answer;
		});

		server.on("commit", "commit_thread_title", r -> {
			Map<String, String> author = server.store.byId("volunteer", r.id("thread_volunteer_id"));
			String content = Activities.orElse(r.get("thread_content"), "");
			String picture = Activities.orElse(r.get("thread_pic"), "");
			if (author == null) {
				return status("0", "请先登录");
			}
			if (content.isEmpty() && picture.isEmpty()) {
				return status("0", "请输入内容");
			}
			server.store.insert("thread", Store.row("thread_class_id", r.get("thread_class_id"),
					"thread_region_id", r.get("thread_region_id"), "thread_volunteer_id", author.get("id"),
					"thread_content", content, "thread_summary", content.length() > 50 ? content.substring(0, 50) : content,
					"thread_pic", picture, "thread_create_time", Store.now(), "thread_comment_num", "0",
					"thread_prefect_num", "0"));
			return status("1", "发布成功");
		});

		server.on("commit", "commit_help_comment", r -> {
			Map<String, String> thread = server.store.byId("thread", r.get("thread_title_id"));
			Map<String, String> author = server.store.byId("volunteer", r.id("comment_volunteer_id"));
			if (thread == null || author == null || Accounts.empty(r.get("comment_content"))) {
				return status("0", author == null ? "请先登录" : "评论不能为空");
			}
			server.store.insert("comment", Store.row("thread_title_id", thread.get("id"),
					"comment_volunteer_id", author.get("id"), "comment_region_id", r.get("comment_region_id"),
					"comment_content", r.get("comment_content"), "comment_create_time", Store.now(), "status", "1"));
			count(thread, "thread_comment_num", 1);
			return status("1", "评论成功");
		});

		server.on("commit", "commit_thread_perfect", r -> {
			Map<String, String> thread = server.store.byId("thread", r.get("thread_title_id"));
			String me = r.id("volunteer_id");
			if (thread == null || server.store.byId("volunteer", me) == null) {
				return status("0", "请先登录");
			}
			for (Map<String, String> like : server.store.where("thread_like", "thread_title_id", thread.get("id"))) {
				if (like.get("volunteer_id").equals(me)) {
					return status("0", "已经赞过");
				}
			}
			server.store.table("thread_like").add(Store.row("thread_title_id", thread.get("id"), "volunteer_id", me));
			count(thread, "thread_prefect_num", 1);
			return status("1", "点赞成功");
		});

		server.on("commit", "commit_del_ttitle", r -> {
			Store store = server.store;
			Map<String, String> thread = store.byId("thread", r.get("thread_title_id"));
			Map<String, String> me = Accounts.login(store, r);
			if (thread == null || me == null || !me.get("id").equals(r.get("volunteer_id"))
					|| !me.get("id").equals(thread.get("thread_volunteer_id"))) {
				return status("0", "只能删除自己的帖子");
			}
			store.table("thread").remove(thread);
			store.table("comment").removeAll(store.where("comment", "thread_title_id", thread.get("id")));
			store.table("thread_like").removeAll(store.where("thread_like", "thread_title_id", thread.get("id")));
			return status("1", "删除成功");
		});
	}

	static void count(Map<String, String> row, String key, int by) {
		row.put(key, String.valueOf(Integer.parseInt(row.get(key)) + by));
	}

	static void author(Store store, Map<String, String> shown, String volunteerId) {
		Map<String, String> volunteer = store.byId("volunteer", volunteerId);
		shown.put("volunteer_nick_name", volunteer.get("volunteer_nick_name"));
		shown.put("volunteer_real_name", volunteer.get("volunteer_real_name"));
		shown.put("volunteer_icon", volunteer.get("volunteer_icon"));
	}

	/** The region's threads, newest first, each with its author. */
	static List<Map<String, String>> threads(Store store, String region) {
		List<Map<String, String>> threads = new ArrayList<Map<String, String>>();
		for (Map<String, String> thread : store.table("thread")) {
			if (store.inRegion(thread.get("thread_region_id"), region, true)) {
				Map<String, String> shown = new LinkedHashMap<String, String>(thread);
				author(store, shown, thread.get("thread_volunteer_id"));
				shown.put("thread_thumb", shown.get("volunteer_icon"));
				threads.add(shown);
			}
		}
		threads.sort(Comparator.comparing((Map<String, String> t) -> Integer.parseInt(t.get("id"))).reversed());
		return threads;
	}
}
