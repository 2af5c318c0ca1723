// Stand-in for the app's backend and for the Weibo and WeChat web APIs, which cannot be had here.
// One server on 127.0.0.1:80 (http) and :443 (https, for api.weibo.com and api.weixin.qq.com),
// reached through stubs/hosts. Every answer is computed from stubs/data.json and the request;
// users, the SMS outbox and the Weibo statuses are kept in memory and can be read by a run.
package com.hj.daily.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {
	private static final List<String> MEMBER_FIELDS = List.of("changeuseralias:nicename:user_nicename",
			"changeuserrelname:relname:user_relname", "changeusermobile:mobile:user_mobile",
			"changeusercompany:company:user_company", "changeuserposition:position:user_position");
	private static StubServer running;

	private final JSONObject data;
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final List<String[]> outbox = new ArrayList<>();
	private final List<JSONObject> statuses = new ArrayList<>();
	private final Map<String, String> wechatTokens = new HashMap<>();
	private final HttpServer http;
	private final HttpsServer https;

	private StubServer() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
		JSONArray seeded = data.getJSONArray("users");
		for (int i = 0; i < seeded.length(); i++) {
			users.put(seeded.getJSONObject(i).getString("user_login"), seeded.getJSONObject(i));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", this);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", this);
		http.start();
		https.start();
	}

	/** Starts the server once for this JVM, off the caller's thread. */
	public static synchronized StubServer start() throws Exception {
		if (running == null) {
			running = new StubServer();
		}
		return running;
	}

	public static synchronized void stop() {
		if (running != null) {
			running.http.stop(0);
			running.https.stop(0);
			running = null;
		}
	}

	public synchronized JSONObject user(String login) {
		return users.get(login);
	}

	/** Each message sent: {mobile, code}. */
	public synchronized List<String[]> outbox() {
		return new ArrayList<>(outbox);
	}

	public synchronized List<JSONObject> statuses() {
		return new ArrayList<>(statuses);
	}

	private static SSLContext sslContext() throws Exception {
		String path = System.getProperty("javax.net.ssl.trustStore");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(path)) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
			Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
			query.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
			if (path.equals("/index.php")) {
				reply(exchange, 200, "application/json", escape(api(host, query).toString()));
			} else if (path.startsWith("/2/") || path.startsWith("/sns/")) {
				JSONObject answer;
				synchronized (this) {
					answer = path.startsWith("/2/") ? weibo(path, query) : wechat(path, query);
				}
				// Errors from both services go out with status 400 here; WeChat's own API sends
				// its errcode answers with status 200.
				reply(exchange, answer.has("error_code") || answer.has("errcode") ? 400 : 200,
						"application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.matches(".*\\.(jpg|png|gif)")) {
				reply(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/placeholder.png")));
			} else {
				reply(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(Paths.get("stubs/page.html")));
			}
		} catch (Exception e) {
			reply(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized JSONObject api(String host, Map<String, String> q) throws JSONException {
		String action = q.getOrDefault("a", "");
		if (q.containsKey("token")) {
			String expected = host.equals("member.example") ? md5(action + q.getOrDefault("username", ""))
					: md5(action);
			if (!expected.equals(q.get("token"))) {
				return answer("token error", JSONObject.NULL);
			}
		}
		switch (action) {
		case "wuxiweather":
			return answer("success", data.getString("weather"));
		case "indexfooterad":
			return answer("success", data.getJSONObject("indexfooterad"));
		case "indexbannerlist": case "industrybannerlist": case "wxbannerlist": case "indexhotlist":
		case "eventlist": case "indexarticlelist": case "coverlist": case "wxarticlelist": case "industrylist":
		case "messagelist": case "wuxiarea":
			return page(list(data.getJSONArray(action), null, null), q.get("page"), 0);
		case "companyhot":
		case "companylist":
			return page(list(data.getJSONArray("companies"), "term_id", q.get("type"),
					action.equals("companyhot") ? "hot" : null), q.get("page"), 0);
		case "companysearch":
			return page(list(data.getJSONArray("companies"), "post_title~", q.getOrDefault("keyword", "")),
					q.get("page"), 0);
		case "inventorylist":
		case "blacklist":
			String area = q.getOrDefault("areaid", "0");
			return page(list(data.getJSONArray(action), "areaid", area.equals("0") ? null : area), q.get("page"), 1);
		case "articledetail":
			for (String list : new String[] { "indexarticlelist", "coverlist", "wxarticlelist", "messagelist" }) {
				for (JSONObject item : list(data.getJSONArray(list), null, null)) {
					if (item.getString("id").equals(q.get("id"))) {
						JSONObject detail = new JSONObject();
						for (String key : new String[] { "id", "post_title", "post_content", "post_modified", "post_source" }) {
							detail.put(key, item.get(key));
						}
						detail.put("url", "http://news.example/article/" + item.getString("id") + ".html");
						// news.example's callers read a list of articles; the other hosts' read the article.
						return answer("success", host.equals("news.example") ? new JSONArray().put(detail) : detail);
					}
				}
			}
			return answer("文章不存在", JSONObject.NULL);
		case "industrydetail":
			for (JSONObject industry : list(data.getJSONArray("industrylist"), "term_id", q.get("typeid"))) {
				return answer("success", new JSONObject().put("smeta", industry.getString("smeta")));
			}
			return answer("行业不存在", JSONObject.NULL);
		case "syncuserinfo":
			String login = q.get("type") + "_" + q.get("openid");
			JSONObject user = users.get(login);
			if (user == null) {
				user = new JSONObject().put("id", String.valueOf(users.size() + 1)).put("user_login", login);
				for (String key : new String[] { "user_relname", "user_mobile", "user_company", "user_position", "user_email" }) {
					user.put(key, "");
				}
				user.put("user_status", "1");
				users.put(login, user);
			}
			user.put("user_nicename", q.get("nickname")).put("avatar", q.get("avatarurl"));
			return answer("success", user);
		case "selectuserinfo":
			return users.containsKey(q.get("username")) ? answer("success", users.get(q.get("username")))
					: answer("用户不存在", JSONObject.NULL);
		case "sendsms":
			String mobile = q.getOrDefault("mobile", "");
			if (!mobile.matches("\\d{11}")) {
				return answer("手机号码格式不正确", JSONObject.NULL);
			}
			outbox.add(new String[] { mobile, q.get("code") });
			return answer("success", JSONObject.NULL);
		case "bindusermobile":
			JSONObject bound = users.get(q.get("username"));
			if (bound == null || !q.getOrDefault("mobile", "").matches("\\d{11}")) {
				return answer("绑定失败", JSONObject.NULL);
			}
			bound.put("user_mobile", q.get("mobile")).put("user_email", q.get("mobile") + "@mail.example");
			return answer("success", bound);
		default:
			for (String field : MEMBER_FIELDS) {
				String[] parts = field.split(":");
				if (parts[0].equals(action)) {
					JSONObject changed = users.get(q.get("username"));
					if (changed == null || !q.containsKey(parts[1])) {
						return answer("用户不存在", JSONObject.NULL);
					}
					return answer("success", changed.put(parts[2], q.get(parts[1])));
				}
			}
			return answer("未知接口", JSONObject.NULL);
		}
	}

	private JSONObject weibo(String path, Map<String, String> q) throws JSONException {
		String token = q.getOrDefault("access_token", "");
		if (token.isEmpty()) {
			return new JSONObject().put("error", "invalid_access_token").put("error_code", 21315);
		}
		if (path.equals("/2/users/show.json")) {
			// Only uid is looked up; Weibo's users/show also accepts screen_name.
			JSONObject profile = data.getJSONObject("weibo").optJSONObject(q.getOrDefault("uid", ""));
			if (profile == null) {
				return new JSONObject().put("error", "User does not exists!").put("error_code", 20003);
			}
			return new JSONObject(profile.toString()).put("id", q.get("uid"));
		}
		// Every other path under /2/ is taken as posting the status text, whereas the Weibo API
		// answers each path with its own action.
		String text = q.getOrDefault("status", "");
		for (JSONObject status : statuses) {
			if (status.getString("token").equals(token) && status.getString("text").equals(text)) {
				return new JSONObject().put("error", "repeated weibo text!").put("error_code", 20017);
			}
		}
		// The posted status carries only id, text and reposts_count, unlike Weibo's, which also
		// gives its time, its user and other counts.
		JSONObject status = new JSONObject().put("id", statuses.size() + 1).put("text", text).put("reposts_count", 0);
		statuses.add(new JSONObject(status.toString()).put("token", token));
		return status;
	}

	private JSONObject wechat(String path, Map<String, String> q) throws JSONException {
		if (path.equals("/sns/oauth2/access_token")) {
			JSONObject profile = data.getJSONObject("wechat").optJSONObject(q.getOrDefault("code", ""));
			if (profile == null) {
				return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
			}
			String token = "wx_token_" + md5(q.get("code"));
			wechatTokens.put(token, q.get("code"));
			// No refresh_token or scope comes back, unlike WeChat's token answer, which has both.
			return new JSONObject().put("access_token", token).put("openid", profile.getString("openid"))
					.put("expires_in", 7200);
		}
		String code = wechatTokens.get(q.getOrDefault("access_token", ""));
		JSONObject profile = code == null ? null : data.getJSONObject("wechat").getJSONObject(code);
		if (profile == null || !profile.getString("openid").equals(q.get("openid"))) {
			return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential");
		}
		return new JSONObject(profile.toString());
	}

	/** Items of a list; with key and value only those whose key holds that value ("key~" for a part). */
	private static List<JSONObject> list(JSONArray array, String key, String value, String... flags)
			throws JSONException {
		List<JSONObject> items = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			boolean keep = key == null || value == null
					|| (key.endsWith("~") ? item.getString(key.substring(0, key.length() - 1)).contains(value)
							: item.getString(key).equals(value));
			for (String flag : flags) {
				keep &= flag == null || item.optBoolean(flag);
			}
			if (keep) {
				items.add(item);
			}
		}
		return items;
	}

	private JSONObject page(List<JSONObject> items, String page, int first) throws JSONException {
		int size = data.getInt("pageSize");
		int from = ((page == null ? first : Integer.parseInt(page)) - first) * size;
		if (from < 0 || from >= items.size()) {
			return answer("success", JSONObject.NULL);
		}
		return answer("success", new JSONArray(items.subList(from, Math.min(from + size, items.size()))));
	}

	private static JSONObject answer(String msg, Object value) throws JSONException {
		return new JSONObject().put("msg", msg).put("code", "success".equals(msg) ? "1" : "0").put("data", value);
	}

	/** Non-ASCII text goes out \\u-escaped, as the backend's JSON does. */
	private static byte[] escape(String json) {
		StringBuilder out = new StringBuilder();
		for (char c : json.toCharArray()) {
			out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return out.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> values = new HashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return values;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
