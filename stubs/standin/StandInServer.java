/*
 * Stand-in for the app's backend and the video SDK's server; one small HTTP server on loopback
 * (127.0.0.1:18080). Every answer is worked out from the catalog (/standin/catalog.json) and from
 * what clients sent before: issued auth codes, SDK tokens, registered users, received reports.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StandInServer {
	public static final int PORT = 18080;
	/** A video or episode status of 2 means taken down; episodeGroupBan lists banned group names. */
	private static final String STATUS_BANNED = "2";
	private static final Gson GSON = new GsonBuilder().serializeNulls().create();

	private static boolean started;
	private static boolean bound;
	private static JsonObject sdkSettings;
	private static final List<JsonObject> VIDEOS = new ArrayList<>();
	/** SDK code (an episode's fxCeCode, or a short video's externalId) -> {video, episode}. */
	private static final Map<String, JsonObject[]> CODES = new HashMap<>();
	/** infohash -> file size. */
	private static final Map<String, Long> MEDIA = new HashMap<>();

	private static final Set<String> AUTH_CODES = ConcurrentHashMap.newKeySet();
	private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
	private static final Map<String, JsonObject> USERS = new ConcurrentHashMap<>();
	private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
	private static final AtomicInteger USER_IDS = new AtomicInteger();
	private static final List<Map<String, String>> REPORTS = new CopyOnWriteArrayList<>();

	public static void main(String[] args) throws InterruptedException {
		start();
		if (bound) {
			Thread.currentThread().join();
		}
	}

	public static synchronized void start() {
		if (started) {
			return;
		}
		loadCatalog();
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
			server.createContext("/", StandInServer::serve);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "standin");
				t.setDaemon(true);
				return t;
			}));
			// Started from a daemon thread, so the server's dispatcher thread is a daemon too and an
			// in-process copy never keeps the JVM alive.
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			bound = true;
			System.out.println("[standin] listening on http://127.0.0.1:" + PORT);
		} catch (BindException e) {
			System.out.println("[standin] port " + PORT + " taken: another copy is running");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		started = true;
	}

	/** The SDK reports received so far, each as its query parameters. */
	public static List<Map<String, String>> reports() {
		return new ArrayList<>(REPORTS);
	}

	private static void loadCatalog() {
		try (InputStream in = StandInServer.class.getResourceAsStream("/standin/catalog.json")) {
			JsonObject catalog = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
			sdkSettings = catalog.getAsJsonObject("sdk");
			for (JsonElement element : catalog.getAsJsonArray("videos")) {
				JsonObject video = element.getAsJsonObject();
				VIDEOS.add(video);
				for (JsonElement e : video.getAsJsonArray("episodes")) {
					String code = sdkCode(e.getAsJsonObject());
					if (code != null) {
						CODES.put(code, new JsonObject[]{video, e.getAsJsonObject()});
						for (String definition : sdkSettings.getAsJsonObject("sizes").keySet()) {
							// The catalog's size plus up to 4095 bytes from the hash, so files differ.
							String hash = infohash(code, definition);
							MEDIA.put(hash, sdkSettings.getAsJsonObject("sizes").get(definition).getAsLong()
									+ Integer.parseInt(hash.substring(0, 3), 16));
						}
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			// A password is taken from a POST's form body only, never from the URL.
			q.remove("password");
			if ("POST".equals(ex.getRequestMethod())) {
				q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			}
			if (path.startsWith("/p2p/media/")) {
				media(ex, path.substring("/p2p/media/".length()));
			} else if (path.startsWith("/sdk/")) {
				send(ex, 200, sdk(path.substring("/sdk/".length()), q));
			} else {
				JsonObject answer = app(path, q);
				send(ex, answer == null ? 404 : 200, answer == null ? result(404, "no such call: " + path, null) : answer);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, result(500, String.valueOf(e), null));
		} finally {
			ex.close();
		}
	}

	// ---- the app's backend: {code, msg, data} ----

	private static JsonObject app(String path, Map<String, String> q) {
		switch (path) {
			case "/v1/fx/autoCode": {
				JsonObject data = new JsonObject();
				String code = UUID.randomUUID().toString().replace("-", "");
				AUTH_CODES.add(code);
				data.addProperty("authCode", code);
				return ok(data);
			}
			case "/v1/media/viewpager":
				return ok(list(v -> "1".equals(str(v, "viewpager")), true, false));
			case "/v1/hint/keyword": {
				String keyword = q.getOrDefault("keyword", "");
				return ok(list(v -> str(v, "name").contains(keyword), true, false));
			}
			case "/v1/media/home": {
				Set<String> themes = new LinkedHashSet<>();
				VIDEOS.forEach(v -> themes.add(str(v, "theme")));
				JsonArray items = new JsonArray();
				for (String theme : page(new ArrayList<>(themes), q)) {
					JsonObject item = new JsonObject();
					item.addProperty("theme", theme);
					item.add("list", list(v -> theme.equals(str(v, "theme")), true, false));
					items.add(item);
				}
				return ok(items);
			}
			case "/v1/search/unified":
				return ok(unified(q));
			case "/v1/media/detail": {
				JsonObject video = find(VIDEOS, q.get("movieId"));
				return video == null ? result(404, "视频不存在", null)
						: ok(copy(video, true, "true".equals(q.get("withEpisodes"))));
			}
			case "/v1/search/keyword": {
				String keyword = q.getOrDefault("keyword", "");
				return ok(list(v -> str(v, "name").contains(keyword) || str(v, "starring").contains(keyword)
								|| str(v, "tag").contains(keyword),
						"true".equals(q.get("withDesc")), "true".equals(q.get("withEpisodes"))));
			}
			case "/v1/media/m3u8/transform":
				return ok(transform(q));
			case "/v1/user/register":
				return register(q);
			case "/v1/user/login": {
				JsonObject user = USERS.get(q.getOrDefault("userName", ""));
				return user != null && Objects.equals(PASSWORDS.get(str(user, "userName")), q.get("password"))
						? ok(user) : result(401, "用户名或密码错误", null);
			}
			case "/v1/user/logoff": {
				String name = q.getOrDefault("userName", "");
				if (!USERS.containsKey(name)) {
					return result(404, "用户不存在", null);
				}
				if (!Objects.equals(PASSWORDS.get(name), q.get("password"))) {
					return result(401, "密码错误", null);
				}
				PASSWORDS.remove(name);
				return result(200, "账号已注销", USERS.remove(name));
			}
			default:
				return null;
		}
	}

	/** The `original` parameter is ignored: every caller sends 4 and the catalog gives it no meaning as a filter. */
	private static JsonObject unified(Map<String, String> q) {
		String sortField = q.getOrDefault("sortField", "");
		String field = sortField.equals("search_times") ? "searchTimes" : sortField.equals("create_time") ? "createTime" : "playTimes";
		Comparator<JsonObject> order = "createTime".equals(field)
				? Comparator.comparing((JsonObject v) -> str(v, field))
				: Comparator.comparingLong((JsonObject v) -> v.get(field).getAsLong());
		if (!"1".equals(q.get("sort"))) {
			order = order.reversed();
		}
		List<JsonObject> found = VIDEOS.stream()
				.filter(v -> str(v, "tag").contains(q.getOrDefault("tag", "")))
				.filter(v -> matches(v, "region", q) && matches(v, "type", q) && matches(v, "year", q))
				.sorted(order).collect(Collectors.toList());
		JsonArray list = new JsonArray();
		page(found, q).forEach(v -> list.add(copy(v, true, false)));
		JsonObject data = new JsonObject();
		data.add("list", list);
		return data;
	}

	private static JsonObject transform(Map<String, String> q) {
		boolean banned = STATUS_BANNED.equals(q.get("mediaStatus")) || STATUS_BANNED.equals(q.get("episodeStatus"))
				|| !q.getOrDefault("episodeGroupName", "").isEmpty()
				&& Arrays.asList(q.getOrDefault("episodeGroupBan", "").split(",")).contains(q.get("episodeGroupName"));
		String h5 = q.get("h5PlayUrl");
		String playUrl = q.get("playUrl");
		int type = 0;
		String url = null;
		if (!banned) {
			JsonObject video = find(VIDEOS, q.get("movieId"));
			String code = sdkCode(video == null ? null : find(video.getAsJsonArray("episodes"), q.get("episodeId")));
			if (code != null) {
				type = 2;
				url = "fx://" + code;
			} else if (h5 != null && !h5.isEmpty()) {
				int original = video == null ? 0 : video.get("original").getAsInt();
				type = original >= 3 && original <= 5 ? original : 5;
				url = h5;
			} else if (playUrl != null && playUrl.endsWith(".m3u8")) {
				type = 1;
				url = playUrl;
			}
		}
		JsonObject m3u8 = new JsonObject();
		m3u8.addProperty("accessBan", banned);
		m3u8.addProperty("skipPlayType", type);
		m3u8.addProperty("finalPlayUrl", url);
		return m3u8;
	}

	private static JsonObject register(Map<String, String> q) {
		String name = q.getOrDefault("userName", "");
		String password = q.getOrDefault("password", "");
		if (name.isEmpty() || password.isEmpty()) {
			return result(400, "用户名和密码不能为空", null);
		}
		JsonObject user = new JsonObject();
		user.addProperty("id", USER_IDS.incrementAndGet());
		user.addProperty("userName", name);
		user.addProperty("nickName", q.get("nickName"));
		String sex = q.getOrDefault("sex", "");
		user.addProperty("sex", sex.matches("\\d+") ? Integer.parseInt(sex) : 0);
		user.addProperty("birthday", q.get("birthday"));
		if (USERS.putIfAbsent(name, user) != null) {
			return result(409, "用户名已存在", null);
		}
		PASSWORDS.put(name, password);
		return ok(user);
	}

	// ---- the video SDK's server: {retcode, retmsg, data} ----

	private static JsonObject sdk(String call, Map<String, String> q) {
		switch (call) {
			case "register": {
				String code = q.get("auth_code");
				if (code == null || !AUTH_CODES.remove(code)) {
					return sdkResult("401", "auth_code not issued or already used", null);
				}
				String token = UUID.randomUUID().toString().replace("-", "");
				TOKENS.add(token);
				JsonObject data = sdkSettings.deepCopy();
				data.remove("sizes");
				data.addProperty("sdk_token", token);
				return sdkResult("200", "ok", data);
			}
			case "play": {
				String token = q.get("sdk_token");
				if (token == null || !TOKENS.contains(token)) {
					return sdkResult("1801", "invalid sdk_token", null);
				}
				String code = q.getOrDefault("ce_code", "");
				JsonObject[] found = CODES.get(code);
				return found == null ? sdkResult("404", "unknown ce_code " + code, null)
						: sdkResult("200", "ok", playInfo(code, found[0], found[1]));
			}
			case "report":
				REPORTS.add(q);
				System.out.println("[standin] report " + q);
				return sdkResult("200", "ok", null);
			default:
				return sdkResult("404", "no such call: " + call, null);
		}
	}

	private static JsonObject playInfo(String code, JsonObject video, JsonObject episode) {
		JsonObject info = new JsonObject();
		info.addProperty("cm_code", str(video, "fxCmCode"));
		info.addProperty("ce_code", code);
		info.addProperty("isvip", "1".equals(str(episode, "ifFee")) ? 1 : 0);
		JsonArray streams = new JsonArray();
		for (String definition : sdkSettings.getAsJsonObject("sizes").keySet()) {
			String hash = infohash(code, definition);
			JsonObject stream = new JsonObject();
			stream.addProperty("definition_code", definition);
			stream.addProperty("infohash", hash);
			stream.addProperty("filesize", MEDIA.get(hash));
			stream.addProperty("downloadable", "0".equals(str(episode, "downloadable")) ? 0 : 1);
			streams.add(stream);
		}
		JsonObject playList = new JsonObject();
		playList.add("mp4_h264", streams);
		JsonObject data = new JsonObject();
		data.add("episode", info);
		data.add("play_list", playList);
		return data;
	}

	/** The media for an infohash: byte i is hash char i % 40 plus i / 40, so any range is made alone. */
	private static void media(HttpExchange ex, String hash) throws IOException {
		Long size = MEDIA.get(hash);
		if (size == null) {
			send(ex, 404, sdkResult("404", "unknown infohash", null));
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		long from = 0;
		if (range != null && range.startsWith("bytes=")) {
			from = Long.parseLong(range.substring("bytes=".length(), range.indexOf('-')).trim());
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		if (from >= size) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
			ex.sendResponseHeaders(416, -1);
			return;
		}
		if (range != null) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
		}
		ex.sendResponseHeaders(range != null ? 206 : 200, size - from);
		byte[] buffer = new byte[8192];
		try (OutputStream out = ex.getResponseBody()) {
			for (long pos = from; pos < size; ) {
				int n = (int) Math.min(buffer.length, size - pos);
				for (int i = 0; i < n; i++, pos++) {
					buffer[i] = (byte) (hash.charAt((int) (pos % 40)) + pos / 40);
				}
				out.write(buffer, 0, n);
			}
		}
	}

	// ---- helpers ----

	/** An episode's SDK code: its fxCeCode, else (short videos) its externalId; null when it has neither. */
	private static String sdkCode(JsonObject episode) {
		String code = episode == null ? "" : str(episode, "fxCeCode").isEmpty() ? str(episode, "externalId") : str(episode, "fxCeCode");
		return code.isEmpty() ? null : code;
	}

	public static String infohash(String code, String definition) {
		try {
			byte[] sha1 = MessageDigest.getInstance("SHA-1").digest((code + "/" + definition).getBytes(StandardCharsets.UTF_8));
			return String.format("%040x", new BigInteger(1, sha1));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject find(Iterable<? extends JsonElement> items, String id) {
		for (JsonElement e : items) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonArray list(Predicate<JsonObject> filter, boolean withDesc, boolean withEpisodes) {
		JsonArray list = new JsonArray();
		VIDEOS.stream().filter(filter).forEach(v -> list.add(copy(v, withDesc, withEpisodes)));
		return list;
	}

	private static JsonObject copy(JsonObject video, boolean withDesc, boolean withEpisodes) {
		JsonObject copy = video.deepCopy();
		if (!withDesc) {
			copy.remove("desc");
		}
		if (!withEpisodes) {
			copy.remove("episodes");
		}
		return copy;
	}

	/** 1-based pageNum of pageSize items; past the end an empty list. */
	private static <T> List<T> page(List<T> all, Map<String, String> q) {
		int num = Math.max(1, number(q.get("pageNum"), 1));
		int size = Math.max(1, number(q.get("pageSize"), 10));
		long from = (long) (num - 1) * size;
		return from >= all.size() ? new ArrayList<>() : all.subList((int) from, (int) Math.min(all.size(), from + size));
	}

	private static boolean matches(JsonObject video, String field, Map<String, String> q) {
		String wanted = q.getOrDefault(field, "");
		return wanted.isEmpty() || wanted.equals(str(video, field));
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int number(String s, int otherwise) {
		return s != null && s.matches("-?\\d{1,9}") ? Integer.parseInt(s) : otherwise;
	}

	private static JsonObject ok(JsonElement data) {
		return result(200, "ok", data);
	}

	private static JsonObject result(int code, String msg, JsonElement data) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		answer.addProperty("msg", msg);
		answer.add("data", data);
		return answer;
	}

	private static JsonObject sdkResult(String retcode, String retmsg, JsonElement data) {
		JsonObject answer = new JsonObject();
		answer.addProperty("retcode", retcode);
		answer.addProperty("retmsg", retmsg);
		answer.add("data", data);
		return answer;
	}

	private static Map<String, String> params(String raw) throws UnsupportedEncodingException {
		Map<String, String> params = new LinkedHashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static void send(HttpExchange ex, int status, JsonObject answer) throws IOException {
		byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
