/*
 * Stand-in backend for the app's two API hosts, api.merchant.example and api.service.example (the real
 * backend cannot be had). One com.sun.net.httpserver server on 127.0.0.1:80 answers both host names
 * (stubs/hosts maps them to 127.0.0.1): the 54 endpoints (Endpoints), uploaded files under /files/ and
 * help pages under /help/. State lives in memory as tables of string rows, loaded from seed.json.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
	/** Base of every file URL the server hands out. */
	static final String FILES = "http://api.merchant.example/files/";
	private static final Path SEED = Paths.get("stubs/server/seed.json");
	/** System property holding the running server's stopper: a copy of this class loaded by another
	 * class loader (Robolectric's sandbox or plain JUnit) takes port 80 over from it. */
	private static final String RUNNING = "backend.server.stop";
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static BackendServer instance;

	final Map<String, List<Map<String, String>>> db = new HashMap<>();
	final Path files = Paths.get(System.getProperty("java.io.tmpdir"), "backend-files");
	private final Endpoints api = new Endpoints(this);
	private Runnable stopper;
	private int uploads;

	/** Starts the server once (in-process) and returns it; state is the seed until requests change it. */
	public static synchronized BackendServer start() {
		Object running = System.getProperties().get(RUNNING);
		if (instance != null && running == instance.stopper) {
			return instance;
		}
		if (running instanceof Runnable) {
			((Runnable) running).run();
		}
		if (instance == null) {
			instance = new BackendServer();
			instance.reset();
		}
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			http.createContext("/", instance::handle);
			http.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			http.start();
			instance.stopper = () -> http.stop(0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.getProperties().put(RUNNING, instance.stopper);
		return instance;
	}

	public static void main(String[] args) {
		start();
		System.out.println("Backend stand-in on 127.0.0.1:80 for api.merchant.example and api.service.example");
	}

	/** Back to the seed: tables, verify codes and the file folder. */
	public synchronized void reset() {
		try {
			JSONObject seed = new JSONObject(new String(Files.readAllBytes(SEED), UTF_8));
			db.clear();
			for (String table : seed.keySet()) {
				JSONArray array = seed.optJSONArray(table);
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					Map<String, String> row = new LinkedHashMap<>();
					for (String key : o.keySet()) {
						row.put(key, o.getString(key));
					}
					table(table).add(row);
				}
			}
			if (Files.exists(files)) {
				try (var walk = Files.walk(files)) {
					for (Path p : walk.sorted(Comparator.reverseOrder()).toList()) {
						Files.delete(p);
					}
				}
			}
			JSONObject seedFiles = seed.getJSONObject("files");
			for (String name : seedFiles.keySet()) {
				Path p = files.resolve(name);
				Files.createDirectories(p.getParent());
				Files.write(p, Base64.getDecoder().decode(seedFiles.getString(name)));
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot load " + SEED.toAbsolutePath(), e);
		}
	}

	/** The SMS stand-in: the code last "sent" to this phone, or null. */
	public synchronized String lastCode(String phone) {
		Map<String, String> c = find("codes", "phone", phone);
		return c == null ? null : c.get("code");
	}

	/** The user row (live) with this login phone, or null. */
	public synchronized Map<String, String> user(String phone) {
		return find("users", "login_name", phone);
	}

	/** Orders (live rows) owned by this shop or technician user. */
	public synchronized List<Map<String, String>> orders(String userId) {
		return where("orders", "owner_id", userId);
	}

	/** Any table, live (users, shops, photos, masters, items, picks, orders, comments, messages, msg_deletes,
	 * fees, withdrawals, times, date_times, feedback, codes, ... as in seed.json). */
	public synchronized List<Map<String, String>> rows(String table) {
		return table(table);
	}

	// ---- state helpers for Endpoints ----

	List<Map<String, String>> table(String name) {
		return db.computeIfAbsent(name, k -> new ArrayList<>());
	}

	Map<String, String> find(String table, String... keyValues) {
		List<Map<String, String>> rows = where(table, keyValues);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The rows holding every key-value pair given. */
	List<Map<String, String>> where(String table, String... keyValues) {
		List<Map<String, String>> out = new ArrayList<>();
		rows:
		for (Map<String, String> row : table(table)) {
			for (int i = 0; i < keyValues.length; i += 2) {
				if (keyValues[i + 1] == null || !keyValues[i + 1].equals(row.get(keyValues[i]))) {
					continue rows;
				}
			}
			out.add(row);
		}
		return out;
	}

	Map<String, String> add(String table, Map<String, String> row) {
		table(table).add(row);
		return row;
	}

	/** One more than the largest numeric id in the table. */
	String nextId(String table, String key) {
		long max = 0;
		for (Map<String, String> row : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(row.get(key)));
			} catch (NumberFormatException e) {
				// not numeric
			}
		}
		return String.valueOf(max + 1);
	}

	static Map<String, String> row(String... kv) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			row.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return row;
	}

	/** Stores an upload under a new name (the app caches images by URL) and returns its URL. */
	String save(byte[] data) throws IOException {
		String name = "up/" + System.currentTimeMillis() + "_" + (++uploads) + ".jpg";
		Path p = files.resolve(name);
		Files.createDirectories(p.getParent());
		Files.write(p, data);
		return FILES + name;
	}

	// ---- wire format ----

	/** n rounds of Base64 (no line breaks) over the UTF-8 text, as the app's Base64Utils.encode. */
	static String encode(String s, int n) {
		for (int i = 0; i < n; i++) {
			s = Base64.getEncoder().encodeToString(s.getBytes(UTF_8));
		}
		return s;
	}

	static String decode(String s, int n) {
		for (int i = 0; i < n; i++) {
			s = new String(Base64.getDecoder().decode(s.trim()), UTF_8);
		}
		return s;
	}

	/** A reply as the app reads it: code raw, every leaf string of result Base64-encoded once. */
	static String envelope(int code, Object result) {
		return "{\"code\":\"" + code + "\",\"result\":" + json(result) + "}";
	}

	private static String json(Object o) {
		StringJoiner j;
		if (o instanceof Map<?, ?> map) {
			j = new StringJoiner(",", "{", "}");
			map.forEach((k, v) -> j.add(JSONObject.quote((String) k) + ":" + json(v)));
		} else if (o instanceof List<?> list) {
			j = new StringJoiner(",", "[", "]");
			list.forEach(v -> j.add(json(v)));
		} else {
			return JSONObject.quote(encode(o == null ? "" : o.toString(), 1));
		}
		return j.toString();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = null;
			String type = "text/plain; charset=utf-8";
			if (path.startsWith("/files/")) {
				Path f = files.resolve(path.substring(7)).normalize();
				if (f.startsWith(files) && Files.isRegularFile(f)) {
					body = Files.readAllBytes(f);
					type = f.toString().endsWith(".png") ? "image/png" : f.toString().endsWith(".apk")
							? "application/vnd.android.package-archive" : "image/jpeg";
				}
			} else if (path.matches("/help/\\w+\\.html")) {
				Map<String, String> help;
				synchronized (this) {
					help = find("helps", "helper_id", path.substring(6, path.length() - 5));
				}
				if (help != null) {
					body = help.get("html").getBytes(UTF_8);
					type = "text/html; charset=utf-8";
				}
			} else {
				Endpoints.Req req = parse(ex);
				String reply;
				synchronized (this) {
					reply = api.call(path.substring(1), req);
				}
				if (reply != null) {
					// the app decodes these two replies a second time
					int rounds = path.equals("/addshopimage") || path.equals("/updateshopitemimage") ? 4 : 2;
					body = encode(reply, rounds).getBytes(ISO_8859_1);
				}
			}
			int status = body == null ? 404 : 200;
			if (body == null) {
				body = "not found".getBytes(ISO_8859_1);
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** The para field (form or multipart) decoded into plain parameters, plus the multipart file parts. */
	private static Endpoints.Req parse(HttpExchange ex) throws IOException {
		byte[] in = ex.getRequestBody().readAllBytes();
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, List<byte[]>> parts = new HashMap<>();
		String para = null;
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
		if (contentType != null && contentType.startsWith("multipart/") && boundary.find()) {
			multipart(in, boundary.group(1), parts);
			List<byte[]> p = parts.remove("para");
			para = p == null ? null : new String(p.get(0), ISO_8859_1);
		} else {
			for (String kv : new String(in, ISO_8859_1).split("&")) {
				if (kv.startsWith("para=")) {
					para = URLDecoder.decode(kv.substring(5), UTF_8);
				}
			}
		}
		Map<String, String> params = new HashMap<>();
		try {
			JSONObject j = new JSONObject(decode(para, 2));
			for (String key : j.keySet()) {
				params.put(key, decode(j.getString(key), 1));
			}
		} catch (Exception e) {
			// no parameters: the app sends "}" when its map is empty
		}
		return new Endpoints.Req(params, parts);
	}

	private static void multipart(byte[] body, String boundary, Map<String, List<byte[]>> parts) {
		byte[] all = new byte[body.length + 2];
		all[0] = '\r';
		all[1] = '\n';
		System.arraycopy(body, 0, all, 2, body.length);
		byte[] delim = ("\r\n--" + boundary).getBytes(ISO_8859_1);
		int pos = indexOf(all, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') {
				break;
			}
			int head = indexOf(all, "\r\n\r\n".getBytes(ISO_8859_1), start);
			int next = head < 0 ? -1 : indexOf(all, delim, head + 4);
			if (next < 0) {
				break;
			}
			Matcher name = NAME.matcher(new String(all, start, head - start, ISO_8859_1));
			if (name.find()) {
				parts.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(Arrays.copyOfRange(all, head + 4, next));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int k = 0; k < what.length; k++) {
				if (data[i + k] != what[k]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
