/*
 * The replacement backend of the volunteer app, which can't be had here. It keeps its data in
 * memory for the run, seeded from stubs/server/data.json, and answers every request from that data:
 * POST /api.php/<name> and /commit.php/<name> with form-encoded or multipart bodies, always with HTTP
 * 200 and the outcome in the JSON, and GET of the files it holds (seeded pictures and uploads).
 * Each group of endpoints is registered by its own class beside this one.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class VolunteerServer {

	/** One endpoint: the request's parameters in, the JSON object (or a Page) out. */
	public interface Handler {
		Object handle(Request request);
	}

	/** An HTML page, for the addresses that the app opens in a web view. */
	public static class Page {
		final String html;

		public Page(String html) {
			this.html = html;
		}
	}

	/** A request: its parameters (the last of a repeated key wins) and its uploaded files. */
	public static class Request {
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();

		public String get(String key) {
			return params.get(key);
		}

		/** An id that identifies somebody; absent, "", "null" and "0" mean nobody. */
		public String id(String key) {
			String value = params.get(key);
			return value == null || value.isEmpty() || "null".equals(value) || "0".equals(value)
					? null : value;
		}
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	public static final Path DEFAULT_DATA = Paths.get("stubs/server/data.json");

	final Map<String, Handler> routes = new HashMap<String, Handler>();
	final PrintStream out;
	private final Path dataFile;
	Store store;
	private HttpServer http;

	public VolunteerServer(Path dataFile, PrintStream out) {
		this.dataFile = dataFile;
		this.out = out;
		reset();
		Startup.register(this);
		Accounts.register(this);
		Home.register(this);
		Orgs.register(this);
		Activities.register(this);
		Forum.register(this);
		AskHelp.register(this);
		Misc.register(this);
	}

	/** Drops everything the app wrote and starts again from the seeded data. */
	public synchronized void reset() {
		store = new Store(dataFile);
	}

	void on(String script, String name, Handler handler) {
		routes.put(script + "/" + name, handler);
	}

	public VolunteerServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The address to point the app at, as GlobalApplication.host. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String[] parts = path.split("/");
			if (parts.length == 3 && (parts[1].equals("api.php") || parts[1].equals("commit.php"))) {
				Request request = parse(exchange);
				Handler handler = routes.get(parts[1].replace(".php", "") + "/" + parts[2]);
				Object answer;
				if (handler == null) {
					answer = status("0", "没有这个接口: " + path);
				} else {
					synchronized (this) {
						answer = handler.handle(request);
					}
				}
				if (answer instanceof Page) {
					send(exchange, 200, "text/html; charset=utf-8",
							((Page) answer).html.getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, "application/json; charset=utf-8",
							GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
				}
			} else {
				byte[] file = store.file(path);
				if (file == null) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, path.endsWith(".amr") ? "audio/amr" : "image/png", file);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace(out);
			send(exchange, 200, "application/json; charset=utf-8",
					GSON.toJson(status("0", "服务器出错: " + e)).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		// no keep-alive: a client never finds its pooled connection closed under it
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(code, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private static Request parse(HttpExchange exchange) throws IOException {
		Request request = new Request();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			form(query, request);
		}
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9), request);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), request);
		}
		return request;
	}

	private static void form(String text, Request request) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			request.params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void multipart(byte[] body, String boundary, Request request) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		List<Integer> starts = new ArrayList<Integer>();
		for (int i = 0; i + delimiter.length <= body.length; i++) {
			if (startsWith(body, i, delimiter)) {
				starts.add(i);
				i += delimiter.length - 1;
			}
		}
		for (int n = 0; n + 1 < starts.size(); n++) {
			int from = starts.get(n) + delimiter.length + 2;
			int to = starts.get(n + 1) - 2;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
			if (headerEnd < 0 || headerEnd > to) {
				continue;
			}
			String headers = new String(body, from, headerEnd - from, StandardCharsets.UTF_8);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, to));
			if (fileName != null) {
				request.files.put(name, content);
				request.fileNames.put(name, fileName);
			} else {
				request.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String headers, String key) {
		int i = headers.indexOf(key + "=\"");
		if (i < 0) {
			return null;
		}
		int start = i + key.length() + 2;
		return headers.substring(start, headers.indexOf('"', start));
	}

	private static boolean startsWith(byte[] data, int at, byte[] prefix) {
		for (int i = 0; i < prefix.length; i++) {
			if (data[at + i] != prefix[i]) {
				return false;
			}
		}
		return true;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		for (int i = from; i + what.length <= data.length; i++) {
			if (startsWith(data, i, what)) {
				return i;
			}
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	// ---- the envelopes that the app reads ----

	static Map<String, Object> status(String result, String msg) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("result", result);
		answer.put("msg", msg);
		return answer;
	}

	/** The whole list: {"result","Total","Rows"}. */
	static Map<String, Object> list(List<?> rows) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("result", "1");
		answer.put("Total", String.valueOf(rows.size()));
		answer.put("Rows", rows);
		return answer;
	}

	/**
	 * A growing list: the client sends how many rows it holds in page_size and gets those and up to
	 * four more; Total counts the rows it did not have, so "0" means there is no more.
	 */
	static Map<String, Object> grow(List<?> rows, Request request) {
		return grow(rows, request, 0);
	}

	/** The same, for a client whose page_size also counts its list's title rows beside the rows. */
	static Map<String, Object> grow(List<?> rows, Request request, int titleRows) {
		int held = 0;
		try {
			held = Math.max(0, Integer.parseInt(request.get("page_size")) - titleRows);
		} catch (RuntimeException e) {
			held = 0;
		}
		List<?> page = rows.subList(0, Math.min(rows.size(), held + 4));
		Map<String, Object> answer = list(new ArrayList<Object>(page));
		answer.put("Total", String.valueOf(Math.max(0, page.size() - held)));
		return answer;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		VolunteerServer server = new VolunteerServer(DEFAULT_DATA, System.out).start(port);
		System.out.println("volunteer stub server listening at " + server.url());
	}
}
