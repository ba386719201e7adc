/*
 * The stub server's organisation endpoints: the region's organisations with their leaders, and
 * the region's leaders (网格员).
 */
package stubserver;

import static stubserver.VolunteerServer.grow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Orgs {

	static void register(final VolunteerServer server) {
		server.on("api", "get_all_org", r -> {
			Store store = server.store;
			List<Map<String, String>> orgs = new ArrayList<Map<String, String>>();
			for (Map<String, String> org : store.where("org", "org_app_show", "1")) {
				if (store.inRegion(org.get("org_region_id"), r.get("region_id"), false)) {
					Map<String, String> shown = new LinkedHashMap<String, String>(org);
					Map<String, String> leader = store.byId("volunteer", org.get("org_create_user_id"));
					shown.put("org_charger_name", leader == null ? "" : leader.get("volunteer_real_name"));
					shown.put("org_volunteer_count",
							String.valueOf(store.where("volunteer", "volunteer_org_id", org.get("id")).size()));
					orgs.add(shown);
				}
			}
			return grow(orgs, r);
		});

		server.on("api", "get_org_charger", r -> {
			Map<String, String> org = server.store.byId("org", r.get("org_id"));
			Map<String, String> leader = org == null ? null : server.store.byId("volunteer", org.get("org_create_user_id"));
			return leader == null ? new HashMap<String, String>() : Accounts.open(leader);
		});

		server.on("api", "get_region_charger", r -> {
			Store store = server.store;
			List<Map<String, String>> leaders = new ArrayList<Map<String, String>>();
			for (Map<String, String> charger : store.table("region_charger")) {
				Map<String, String> volunteer = store.byId("volunteer", charger.get("charger_volunteer_id"));
				if (store.inRegion(charger.get("charger_region_id"), r.get("region_id"), false)) {
					leaders.add(Store.row("charger_volunteer_id", volunteer.get("id"),
							"charger_real_name", volunteer.get("volunteer_real_name"),
							"charger_phone", volunteer.get("volunteer_phone"), "charger_addr", charger.get("charger_addr"),
							"charger_icon", volunteer.get("volunteer_icon")));
				}
			}
			return grow(leaders, r);
		});
	}
}
