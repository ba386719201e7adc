/*
 * The stub server's home-page endpoints: sliders and news of the region.
 */
package stubserver;

import static stubserver.VolunteerServer.grow;
import static stubserver.VolunteerServer.list;
import static stubserver.VolunteerServer.status;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Home {

	static void register(final VolunteerServer server) {
		server.on("api", "get_slider", r -> {
			List<Map<String, String>> sliders = new ArrayList<Map<String, String>>();
			for (Map<String, String> slider : server.store.table("slider")) {
				if (server.store.inRegion(slider.get("region_id"), r.get("region_id"), true)) {
					Map<String, String> shown = new LinkedHashMap<String, String>(slider);
					// a page of this server is given with its full address
					if (shown.get("slider_url").startsWith("/")) {
						shown.put("slider_url", server.url() + shown.get("slider_url"));
					}
					sliders.add(shown);
				}
			}
			sliders.sort(Comparator.comparing(s -> Integer.parseInt(s.get("sort"))));
			return list(sliders);
		});

		server.on("api", "get_news", r -> {
			List<Map<String, String>> news = new ArrayList<Map<String, String>>();
			for (Map<String, String> article : server.store.table("news")) {
				if (server.store.inRegion(article.get("region_id"), r.get("region_id"), true)) {
					news.add(article);
				}
			}
			news.sort(Comparator.comparing((Map<String, String> n) -> n.get("art_create_time")).reversed());
			return "more".equals(r.get("type")) ? grow(news, r) : list(news.subList(0, Math.min(4, news.size())));
		});

		server.on("api", "get_news_content", r -> {
			Map<String, String> article = server.store.byId("news", r.get("art_title_id"));
			Map<String, Object> answer = status(article == null ? "0" : "1", "");
			answer.put("Rows", article == null ? new HashMap<String, String>() : article);
			return answer;
		});
	}
}
