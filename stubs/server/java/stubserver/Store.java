/*
 * The stub server's data: named tables of rows whose values are all strings (as the app reads
 * them), seeded from the data file, plus the files that the app uploads.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {
	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Path filesDir;

	Store(Path dataFile) {
		filesDir = dataFile.resolveSibling("files");
		try {
			JsonObject root = JsonParser.parseString(
					new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> table : root.entrySet()) {
				for (JsonElement element : table.getValue().getAsJsonArray()) {
					Map<String, String> row = new LinkedHashMap<String, String>();
					for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
						row.put(field.getKey(), field.getValue().getAsString());
					}
					table(table.getKey()).add(row);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("the stub server's data file " + dataFile, e);
		}
	}

	List<Map<String, String>> table(String name) {
		List<Map<String, String>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The rows of a table whose key has the value. */
	List<Map<String, String>> where(String table, String key, String value) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : table(table)) {
			if (value != null && value.equals(row.get(key))) {
				rows.add(row);
			}
		}
		return rows;
	}

	Map<String, String> first(String table, String key, String value) {
		List<Map<String, String>> rows = where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	Map<String, String> byId(String table, String id) {
		return first(table, "id", id);
	}

	/** Adds the row with the next free id and returns it. */
	Map<String, String> insert(String table, Map<String, String> row) {
		int max = 0;
		for (Map<String, String> existing : table(table)) {
			max = Math.max(max, Integer.parseInt(existing.get("id")));
		}
		Map<String, String> stored = new LinkedHashMap<String, String>();
		stored.put("id", String.valueOf(max + 1));
		stored.putAll(row);
		table(table).add(stored);
		return stored;
	}

	/**
	 * Whether a row of the region belongs to the region that the app asked for: any region when it
	 * asked for none ("0", "", "null" or absent); else the region itself or one inside it, and rows
	 * of no region ("0" or "") when those are for everybody.
	 */
	boolean inRegion(String rowRegion, String asked, boolean everybodys) {
		if (asked == null || asked.isEmpty() || "0".equals(asked) || "null".equals(asked)) {
			return true;
		}
		if (rowRegion == null || rowRegion.isEmpty() || "0".equals(rowRegion)) {
			return everybodys;
		}
		for (Map<String, String> up = byId("region", rowRegion); up != null; up = byId("region", up.get("region_pid"))) {
			if (asked.equals(up.get("id"))) {
				return true;
			}
		}
		return false;
	}

	static Map<String, String> row(String... keysAndValues) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			row.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
		}
		return row;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Keeps an uploaded file and gives the path that the app stores and fetches. */
	String saveUpload(String dir, String fileName, byte[] data) {
		String ext = fileName != null && fileName.contains(".")
				? fileName.substring(fileName.lastIndexOf('.')) : ("media".equals(dir) ? ".amr" : ".jpg");
		String path = "/upload/" + dir + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date())
				+ "/" + (uploads.size() + 1) + ext;
		uploads.put(path, data);
		return path;
	}

	/**
	 * A held file by its path. A path that the app prefixed with the host twice
	 * ("/http://host/upload/...") is read without the extra prefix.
	 */
	byte[] file(String path) {
		while (path.startsWith("/http:/")) {
			String rest = path.substring("/http:/".length()).replaceFirst("^/+", "");
			int slash = rest.indexOf('/');
			path = slash < 0 ? "/" : rest.substring(slash);
		}
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		Path file = filesDir.resolve(path.replaceFirst("^/+", "")).normalize();
		try {
			return file.startsWith(filesDir) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
		} catch (IOException e) {
			return null;
		}
	}
}
