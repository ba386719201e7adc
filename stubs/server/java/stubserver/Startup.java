/*
 * The stub server's start-up endpoints: the splash advert, the version check, the regions, and
 * the uploads that every later screen uses.
 */
package stubserver;

import static stubserver.VolunteerServer.list;
import static stubserver.VolunteerServer.status;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Startup {

	static void register(final VolunteerServer server) {
		server.on("api", "get_adv", r -> list(server.store.where("advert", "active", "1")));

		server.on("api", "check_version", r -> {
			Map<String, String> version = server.store.first("app_version", "type", r.get("type"));
			if (version == null) {
				return status("0", "没有这个版本类型");
			}
			Map<String, Object> answer = status("1", version.get("msg"));
			answer.put("version", version.get("version"));
			return answer;
		});

		server.on("api", "get_region", r -> getRegion(server.store, r.get("region_merger_name")));

		server.on("api", "get_all_regions", r -> {
			Store store = server.store;
			Map<String, String> region = store.byId("region", r.get("region_id"));
			while (region != null && !"1".equals(region.get("level"))) {
				region = store.byId("region", region.get("region_pid"));
			}
			List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
			for (Map<String, String> city : store.where("region", "level", "2")) {
				List<Map<String, String>> districts = store.where("region", "region_pid", city.get("id"));
				if ((region == null || region.get("id").equals(city.get("region_pid"))) && !districts.isEmpty()) {
					Map<String, Object> group = new LinkedHashMap<String, Object>();
					group.put("region_group", city.get("region_name"));
					group.put("regions", districts);
					groups.add(group);
				}
			}
			return list(groups);
		});

		server.on("commit", "upload_file", r -> {
			byte[] data = r.files.get("imgFile");
			String dir = r.get("dir");
			Map<String, Object> answer = new LinkedHashMap<String, Object>();
			if (data == null || data.length == 0 || !("image".equals(dir) || "media".equals(dir))) {
				answer.put("error", 1);
				answer.put("message", "没有收到文件");
			} else {
				answer.put("error", 0);
				answer.put("url", server.store.saveUpload(dir, r.fileNames.get("imgFile"), data));
			}
			return answer;
		});
	}

	/**
	 * The district (or, failing that, the city) that an address names: a stored merged name as it
	 * is, or else the region whose names from the province down (or from the city down, or its own
	 * name alone) the address holds, the longest such match winning. With it come its city and that
	 * city's districts.
	 */
	static Map<String, Object> getRegion(Store store, String address) {
		Map<String, String> found = null;
		if (address != null) {
			found = store.first("region", "region_merger_name", address);
			String plain = address.replace(",", "").replace(" ", "").replace("中国", "");
			int best = 0;
			for (Map<String, String> region : found == null ? store.table("region")
					: new ArrayList<Map<String, String>>()) {
				// its names from itself up: 开福区, 长沙市开福区, 湖南省长沙市开福区
				List<String> names = new ArrayList<String>();
				String name = "";
				for (Map<String, String> up = region; up != null; up = store.byId("region", up.get("region_pid"))) {
					name = up.get("region_name") + name;
					names.add(name);
				}
				for (String candidate : names) {
					if (!"1".equals(region.get("level")) && plain.contains(candidate) && candidate.length() > best) {
						best = candidate.length();
						found = region;
					}
				}
			}
		}
		if (found == null || "1".equals(found.get("level"))) {
			return status("0", "没有找到该地址所在的区域");
		}
		Map<String, String> city = "3".equals(found.get("level")) ? store.byId("region", found.get("region_pid")) : found;
		Map<String, Object> answer = status("1", "");
		answer.put("region_id", found.get("id"));
		answer.put("region_merger_name", found.get("region_merger_name"));
		answer.put("region_parent", city);
		answer.put("regions", store.where("region", "region_pid", city.get("id")));
		return answer;
	}
}
