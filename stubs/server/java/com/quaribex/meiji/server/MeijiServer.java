// Stand-in for the app's server (the real one cannot be had), for the tests and the start command.
package com.quaribex.meiji.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves the paths under /MeiJi/app/ that the app calls, on an in-memory store loaded from
 * server-data.json, and the stored files (seeded pictures, uploads) under /MeiJi/.
 */
public class MeijiServer implements HttpHandler {
	private static final int PAGE = 10;
	private static final String[] KINDS = { "img", "blurb", "movable" };

	private final HttpServer http;
	private final List<JSONObject> users, found, comms, blurbs, filters, movables, comments;
	/** what each user collected or liked, by kind + ":" + userid */
	private final Map<String, Set<String>> marks = new HashMap<>();
	/** stored files by path under /MeiJi/ */
	private final Map<String, byte[]> files = new HashMap<>();
	private final List<String> feedback = new ArrayList<>();
	private int lastId = 1000;

	/** Starts on the port (0 = a free one) with a fresh store from the seed. */
	public static MeijiServer start(int port) {
		try {
			return new MeijiServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) {
		MeijiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.baseUrl());
	}

	private MeijiServer(int port) throws Exception {
		JSONObject seed = new JSONObject(new String(read("server-data.json"), StandardCharsets.UTF_8));
		users = list(seed, "users");
		found = list(seed, "found");
		comms = list(seed, "comms");
		blurbs = list(seed, "blurbs");
		filters = list(seed, "filters");
		movables = list(seed, "movables");
		comments = list(seed, "comments");
		found.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("time")).reversed());
		for (JSONObject u : users) {
			for (String kind : KINDS) {
				JSONArray ids = (JSONArray) u.remove(kind);
				for (int i = 0; ids != null && i < ids.length(); i++) {
					marks(kind, u.optString("id")).add(ids.getString(i));
				}
			}
		}
		byte[] picture = read("placeholder.png");
		for (List<JSONObject> l : List.of(users, found, comms, blurbs, movables)) {
			for (JSONObject o : l) {
				for (String key : new String[] { "route", "imgRoute", "commroute", "blurbroute", "movableroute" }) {
					if (o.optString(key).endsWith(".png")) {
						files.put(o.optString(key), picture);
					}
				}
			}
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
	}

	/** e.g. http://127.0.0.1:PORT/ */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private static byte[] read(String name) throws IOException {
		try (InputStream in = MeijiServer.class.getResourceAsStream("/" + name)) {
			if (in == null) {
				throw new IOException("missing resource " + name);
			}
			return in.readAllBytes();
		}
	}

	private static List<JSONObject> list(JSONObject seed, String key) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = seed.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/MeiJi/app/")) {
				Map<String, Object> p = params(ex);
				JSONObject data;
				synchronized (this) {
					data = answer(path.substring("/MeiJi/app/".length()), p);
				}
				JSONObject body = data == null
						? new JSONObject().put("appcode", 1).put("message", "未知的请求：" + path)
						: new JSONObject().put("appcode", 0).put("appdata", data);
				send(ex, 200, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
				return;
			}
			String name = path.startsWith("/MeiJi/") ? path.substring("/MeiJi/".length()) : "";
			byte[] file;
			synchronized (this) {
				file = name.startsWith("page/") ? webPage(name) : files.get(name);
			}
			if (file == null) {
				send(ex, 404, "text/plain; charset=UTF-8", ("没有这个文件：" + path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, name.startsWith("page/") ? "text/html; charset=UTF-8"
						: name.endsWith(".png") ? "image/png" : "image/jpeg", file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	/** A file part of a multipart body. */
	private static class Part {
		String filename;
		byte[] data;
	}

	/** The query and the body's fields: Strings, or Parts for multipart file parts. */
	private static Map<String, Object> params(HttpExchange ex) throws IOException {
		Map<String, Object> p = new HashMap<>();
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		form(ex.getRequestURI().getRawQuery(), p);
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!type.toLowerCase().startsWith("multipart/") || !m.find()) {
			form(new String(body, StandardCharsets.UTF_8), p);
			return p;
		}
		// ISO-8859-1 keeps one char per byte, so the parts can be cut as strings.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String sep = "--" + m.group(1);
		int at = all.indexOf(sep);
		while (at >= 0) {
			int start = all.indexOf("\r\n", at) + 2;
			int end = all.indexOf("\r\n" + sep, start);
			int split = all.indexOf("\r\n\r\n", start);
			if (start < 2 || end < 0 || split < 0 || split > end) {
				break;
			}
			String head = all.substring(start, split);
			byte[] data = all.substring(split + 4, end).getBytes(StandardCharsets.ISO_8859_1);
			Matcher name = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (file.find()) {
					Part part = new Part();
					part.filename = file.group(1);
					part.data = data;
					p.put(name.group(1), part);
				} else {
					p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			at = end + 2;
		}
		return p;
	}

	private static void form(String s, Map<String, Object> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static String s(Map<String, Object> p, String key) {
		Object v = p.get(key);
		return v instanceof String ? ((String) v).trim() : "";
	}

	/** appdata for the path, or null when the path is unknown. */
	private JSONObject answer(String route, Map<String, Object> p) throws Exception {
		JSONObject u = find(users, "id", s(p, "userid"));
		String id = s(p, "id");
		switch (route) {
		case "registry/saveregistry": {
			String phone = s(p, "phone");
			if (phone.isEmpty() || s(p, "password").isEmpty()) {
				return fail("手机号和密码不能为空");
			}
			if (find(users, "phone", phone) != null) {
				return fail("该手机号已注册");
			}
			users.add(new JSONObject().put("id", newId()).put("phone", phone).put("password", s(p, "password"))
					.put("username", phone).put("sign", "").put("route", ""));
			return ok("注册成功");
		}
		case "registry/register": {
			JSONObject user = find(users, "phone", s(p, "phone"));
			if (user == null) {
				return fail("该手机号未注册");
			}
			if (!user.optString("password").equals(s(p, "password"))) {
				return fail("密码错误");
			}
			return userData(user);
		}
		case "registry/qqregistry":
		case "registry/openregistry": {
			String openid = s(p, "openid");
			if (openid.isEmpty()) {
				return fail("登录失败");
			}
			JSONObject user = find(users, "openid", openid);
			if (user == null) {
				user = new JSONObject().put("id", newId()).put("openid", openid).put("username", s(p, "username"))
						.put("sign", "").put("route", s(p, "route"));
				users.add(user);
			}
			return userData(user);
		}
		case "user/modify": {
			JSONObject user = find(users, "id", id);
			if (user == null) {
				return fail("用户不存在");
			}
			if (p.containsKey("username")) {
				user.put("username", s(p, "username"));
			}
			if (p.containsKey("sign")) {
				user.put("sign", s(p, "sign"));
			}
			if (p.get("route") instanceof Part) {
				Part part = (Part) p.get("route");
				String name = part.filename.toLowerCase();
				String path = "upload/" + newId() + (name.endsWith(".png") ? ".png" : ".jpg");
				files.put(path, part.data);
				user.put("route", path);
			}
			return ok("修改成功").put("route", user.optString("route"));
		}
		case "user/store":
			return u == null ? fail("请先登录") : ok(null).put("collect", collectCount(u));
		case "view/view":
			if (s(p, "matter").isEmpty()) {
				return fail("反馈内容不能为空");
			}
			feedback.add(s(p, "userid") + ":" + s(p, "matter"));
			return ok("感谢您的反馈");
		case "img/imgmold":
			return rows(page(found, p), "img");
		case "img/imgdeta": {
			JSONObject o = find(found, "id", id);
			if (o == null) {
				return fail("作品不存在");
			}
			return ok(null).put("id", id).put("imgname", o.optString("imgName")).put("imgdepict", o.optString("imgdepict"))
					.put("imgtag", o.optString("imgTag")).put("imgroute", o.optString("imgRoute"))
					.put("imgother", "page/img/" + id).put("videoroute", o.optString("videoroute"))
					.put("mycollecten", marked(u, "img", id));
		}
		case "mycollect/imgcollect":
			return toggle(u, "img", found, id);
		case "comm/comm": {
			JSONArray a = new JSONArray();
			for (JSONObject o : comms) {
				a.put(pick(o, "id", "commname", "commroute"));
			}
			return ok(null).put("viewList", a);
		}
		case "blurb/blurbintro":
			return rows(page(where(blurbs, "commid", s(p, "commid")), p), "blurb");
		case "blurb/blurb": {
			JSONObject o = find(blurbs, "id", id);
			if (o == null) {
				return fail("宝贝不存在");
			}
			JSONArray likers = likers("blurb", id);
			return pick(o, "id", "blurbname", "blurbroute", "blurbdescriptive", "price", "freight", "shopname").put("code", 0)
					.put("likenum", likers.length()).put("mycollecten", marked(u, "blurb", id))
					.put("url", baseUrl() + "MeiJi/page/blurb/" + id).put("blurbother", "page/blurb/" + id)
					.put("viewList", likers);
		}
		case "collect/likecollect":
			return toggle(u, "blurb", blurbs, s(p, "blurbid"));
		case "blurb/buyexecute": {
			JSONObject o = find(blurbs, "id", id);
			if (o == null) {
				return fail("宝贝不存在");
			}
			return pick(o, "blurbname", "price", "shopid", "shopname").put("code", 0)
					.put("viewList", o.has("specs") ? o.getJSONArray("specs") : new JSONArray());
		}
		case "filter/filter": {
			JSONArray a = new JSONArray();
			for (JSONObject o : where(filters, "commid", s(p, "commid"))) {
				a.put(pick(o, "filtermoneyid", "filtername", "sortid", "blurbsort"));
			}
			return ok(null).put("viewList", a);
		}
		case "movable/movableintro":
			return rows(page(movables, p), "movable");
		case "movable/movable": {
			JSONObject o = find(movables, "id", id);
			if (o == null) {
				return fail("体会不存在");
			}
			JSONArray likers = likers("movable", id);
			return pick(o, "id", "movablename", "movableroute", "movabledescribe", "movableprice", "moshops")
					.put("code", 0).put("movablelike", likers.length()).put("mycollecten", marked(u, "movable", id))
					.put("movableurl", baseUrl() + "MeiJi/page/movable/" + id).put("movableother", "page/movable/" + id)
					.put("viewList", likers);
		}
		case "likes/likes":
			return toggle(u, "movable", movables, id);
		case "event/eventselect": {
			JSONObject o = find(movables, "id", s(p, "movableid"));
			if (o == null) {
				return fail("体会不存在");
			}
			return ok(null).put("map", pick(o, "movableprice", "movableroute")
					.put("viewList", o.has("props") ? o.getJSONArray("props") : new JSONArray()));
		}
		case "comment/commentselect": {
			JSONArray a = new JSONArray();
			for (JSONObject c : where(comments, "imgid", s(p, "imgid"))) {
				JSONObject by = find(users, "id", c.optString("userid"));
				a.put(pick(c, "id", "userid", "content").put("username", by == null ? "" : by.optString("username"))
						.put("route", by == null ? "" : by.optString("route")));
			}
			return ok(null).put("viewList", a);
		}
		case "comment/comment":
			if (u == null) {
				return fail("请先登录");
			}
			if (s(p, "content").isEmpty()) {
				return fail("评论内容不能为空");
			}
			comments.add(new JSONObject().put("id", newId()).put("userid", u.optString("id"))
					.put("imgid", s(p, "imgid")).put("content", s(p, "content")));
			return ok("评论成功");
		case "mycollect/collectselectimg":
			return collected(u, "img", found);
		case "mycollect/collectselectblurb":
			return collected(u, "blurb", blurbs);
		case "mycollect/collectselectmovable":
			return collected(u, "movable", movables);
		case "seek/imgSeek":
			return rows(named(found, "imgName", s(p, "imgname")), "img");
		case "seek/blurbSeek":
			return rows(named(blurbs, "blurbname", s(p, "blurbname")), "blurb");
		case "seek/movableSeek":
			return rows(named(movables, "movablename", s(p, "movablename")), "movable");
		default:
			return null;
		}
	}

	private String newId() {
		return String.valueOf(++lastId);
	}

	private static JSONObject ok(String message) throws Exception {
		JSONObject o = new JSONObject().put("code", 0);
		return message == null ? o : o.put("message", message);
	}

	private static JSONObject fail(String message) throws Exception {
		return new JSONObject().put("code", 1).put("message", message);
	}

	private static JSONObject find(List<JSONObject> l, String key, String value) {
		for (JSONObject o : l) {
			if (o.has(key) && o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static List<JSONObject> where(List<JSONObject> l, String key, String value) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : l) {
			if (o.optString(key).equals(value)) {
				r.add(o);
			}
		}
		return r;
	}

	private static List<JSONObject> named(List<JSONObject> l, String key, String word) {
		List<JSONObject> r = new ArrayList<>();
		for (JSONObject o : l) {
			if (o.optString(key).contains(word)) {
				r.add(o);
			}
		}
		return r;
	}

	/** Page pageNo (from 1) of the list, PAGE items each. */
	private static List<JSONObject> page(List<JSONObject> l, Map<String, Object> p) {
		int n;
		try {
			n = Math.max(1, Integer.parseInt(s(p, "pageNo")));
		} catch (NumberFormatException e) {
			n = 1;
		}
		int from = Math.min(l.size(), (n - 1) * PAGE);
		return l.subList(from, Math.min(l.size(), from + PAGE));
	}

	private static JSONObject pick(JSONObject o, String... keys) throws Exception {
		JSONObject r = new JSONObject();
		for (String key : keys) {
			if (o.has(key)) {
				r.put(key, o.get(key));
			}
		}
		return r;
	}

	/** The list shapes of found items, products and experiences. */
	private JSONObject rows(List<JSONObject> l, String kind) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject o : l) {
			if (kind.equals("img")) {
				a.put(pick(o, "id", "imgRoute", "imgTag", "imgName", "time", "state"));
			} else if (kind.equals("blurb")) {
				a.put(pick(o, "id", "blurbname", "blurbroute", "price"));
			} else {
				a.put(pick(o, "id", "movableroute", "movablename", "movabletime")
						.put("movablelike", String.valueOf(likers("movable", o.optString("id")).length())));
			}
		}
		return ok(null).put("viewList", a);
	}

	private Set<String> marks(String kind, String userid) {
		return marks.computeIfAbsent(kind + ":" + userid, k -> new LinkedHashSet<>());
	}

	private int marked(JSONObject user, String kind, String id) {
		return user != null && marks(kind, user.optString("id")).contains(id) ? 1 : 0;
	}

	private int collectCount(JSONObject user) {
		int n = 0;
		for (String kind : KINDS) {
			n += marks(kind, user.optString("id")).size();
		}
		return n;
	}

	private JSONObject userData(JSONObject user) throws Exception {
		return pick(user, "id", "username", "sign", "route").put("code", 0).put("collect", collectCount(user));
	}

	private JSONObject toggle(JSONObject user, String kind, List<JSONObject> items, String id) throws Exception {
		if (user == null) {
			return fail("请先登录");
		}
		if (find(items, "id", id) == null) {
			return fail("内容不存在");
		}
		Set<String> set = marks(kind, user.optString("id"));
		boolean on = !set.remove(id);
		if (on) {
			set.add(id);
		}
		return ok(on ? "收藏成功" : "已取消收藏").put("mycollecten", on ? 1 : 0);
	}

	/** [{route}] of the users who liked the item. */
	private JSONArray likers(String kind, String id) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject user : users) {
			if (marks(kind, user.optString("id")).contains(id)) {
				a.put(new JSONObject().put("userid", user.optString("id")).put("route", user.optString("route")));
			}
		}
		return a;
	}

	private JSONObject collected(JSONObject user, String kind, List<JSONObject> items) throws Exception {
		if (user == null) {
			return fail("请先登录");
		}
		List<JSONObject> l = new ArrayList<>();
		for (String id : marks(kind, user.optString("id"))) {
			JSONObject o = find(items, "id", id);
			if (o != null) {
				l.add(o);
			}
		}
		return rows(l, kind);
	}

	/** A small web page for the item's detail page (page/img|blurb|movable/ID). */
	private byte[] webPage(String name) {
		String[] at = name.split("/");
		if (at.length != 3) {
			return null;
		}
		String[] keys = at[1].equals("img") ? new String[] { "imgName", "imgdepict" }
				: at[1].equals("blurb") ? new String[] { "blurbname", "blurbdescriptive" }
				: new String[] { "movablename", "movabledescribe" };
		JSONObject o = find(at[1].equals("img") ? found : at[1].equals("blurb") ? blurbs : movables, "id", at[2]);
		if (o == null) {
			return null;
		}
		return ("<html><head><meta charset=\"utf-8\"><title>" + o.optString(keys[0]) + "</title></head><body><h3>"
				+ o.optString(keys[0]) + "</h3><p>" + o.optString(keys[1]) + "</p></body></html>")
				.getBytes(StandardCharsets.UTF_8);
	}
}
