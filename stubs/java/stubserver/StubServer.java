// Stand-in for the app's backend (not the real service): answers every HttpFactory address on
// 127.0.0.1, with content from data.json beside it and users, sessions, comments, likes,
// collections and uploads kept in memory. Address: -Dwisebj.server.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
	/** Rows per page of every paged list; equals AutoListView's page size. */
	public static final int PAGE = 10;
	private static final String JSON_CT = "application/json;charset=utf-8";
	private static final String HTML = "text/html;charset=utf-8";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static StubServer running;
	/** A test's hook: requests whose first path segment equals this are answered with status "4" (service suspended). */
	public static String suspended;
	/** A test's hook: requests whose path starts with this ("my", "news/more", "policy/guide") fail with HTTP status 500. */
	public static String failing;

	private final String base;
	private final String ctx;
	private final JSONObject data;
	private final Map<String, JSONObject> articles = new LinkedHashMap<>();
	private final Map<String, JSONObject> guide = new LinkedHashMap<>();
	private final List<User> users = new ArrayList<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final List<Comment> comments = new ArrayList<>();
	private final List<Like> likes = new ArrayList<>();
	private final List<String[]> collects = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private int seq = 5000;

	static class User {
		String uid;
		String phone;
		String password;
		String nickname;
		String avatar;
		String third;
		Map<String, String> binds = new HashMap<>();
	}

	static class Comment {
		String cid;
		String nid;
		String uid;
		String text;
		String time;
		Comment to;
	}

	static class Like {
		Comment c;
		User u;
		String time;
	}

	static class Req {
		String[] parts;
		Map<String, String> query = new HashMap<>();
		Map<String, String> form = new HashMap<>();
		Map<String, String> cookies = new HashMap<>();
		String fileField;
		String fileName;
		String contentType = JSON_CT;
		byte[] file;

		String seg(int i) {
			return i < parts.length ? parts[i] : "";
		}

		String field(String key) {
			String v = form.get(key);
			return v == null ? "" : v;
		}

		String rest(int i) {
			return i < parts.length ? String.join("/", Arrays.copyOfRange(parts, i, parts.length)) : "";
		}
	}

	public static synchronized StubServer start() {
		if (running == null) {
			try {
				running = new StubServer();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return running;
	}

	/** A test's hook: changes the version and limited_version served in version.properties. */
	public static void setVersion(String version, String limited) {
		JSONObject v = start().data.getJSONObject("version");
		v.put("version", version);
		v.put("limited_version", limited);
	}

	private StubServer() throws IOException {
		String s = System.getProperty("wisebj.server", "http://127.0.0.1:8480/");
		base = s.endsWith("/") ? s : s + "/";
		URI u = URI.create(base);
		ctx = u.getPath();
		try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
			data = JSON.parseObject(new String(in.readAllBytes(), UTF_8), Feature.OrderedField);
		}
		for (String f : new String[] { "news", "dec" }) {
			for (Object d : data.getJSONArray(f)) {
				int pos = 0;
				for (Object o : ((JSONObject) d).getJSONArray("items")) {
					JSONObject a = (JSONObject) o;
					a.put("family", f);
					a.put("day", ((JSONObject) d).getIntValue("day"));
					a.put("pos", pos++);
					articles.put(a.getString("nid"), a);
				}
			}
		}
		addGuide(data.getJSONArray("guide"));
		for (Object o : data.getJSONArray("users")) {
			JSONObject j = (JSONObject) o;
			addUser(j.getString("phone"), j.getString("password"), j.getString("nickname"), j.getString("avatar"));
		}
		JSONArray cs = data.getJSONArray("comments");
		for (int i = 0; i < cs.size(); i++) {
			JSONObject j = cs.getJSONObject(i);
			addComment(j.getString("nid"), users.get(j.getIntValue("user")).uid, j.getString("text"),
					j.containsKey("to") ? comments.get(j.getIntValue("to")) : null, LocalDateTime.now().minusHours(cs.size() - i));
		}
		for (Object o : data.getJSONArray("likes")) {
			JSONObject j = (JSONObject) o;
			like(comments.get(j.getIntValue("comment")), users.get(j.getIntValue("user")));
		}
		try {
			HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", u.getPort() < 0 ? 8480 : u.getPort()), 0);
			h.createContext(ctx, this::handle);
			h.start();
		} catch (BindException e) {
			// already served on this port (by this class from another class loader, or by main): a handle to it
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] out;
		int code = 200;
		Req r = new Req();
		try {
			parse(ex, r);
			Object res;
			synchronized (this) {
				res = route(r);
			}
			if (res == null) {
				code = 404;
				r.contentType = HTML;
				out = "not found".getBytes(UTF_8);
			} else {
				out = res instanceof byte[] ? (byte[]) res : JSON.toJSONString(res).getBytes(UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			r.contentType = HTML;
			out = String.valueOf(e).getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", r.contentType);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private void parse(HttpExchange ex, Req r) throws IOException {
		String path = ex.getRequestURI().getRawPath().substring(ctx.length());
		r.parts = path.isEmpty() ? new String[0] : path.split("/");
		for (int i = 0; i < r.parts.length; i++) {
			r.parts[i] = URLDecoder.decode(r.parts[i], UTF_8);
		}
		parseForm(ex.getRequestURI().getRawQuery(), r.query);
		List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
		if (cookieHeaders != null) {
			for (String c : cookieHeaders) {
				for (String kv : c.split(";")) {
					int e = kv.indexOf('=');
					if (e > 0) {
						r.cookies.put(kv.substring(0, e).trim(), kv.substring(e + 1).trim());
					}
				}
			}
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("multipart/form-data")) {
			parseForm(new String(body, UTF_8), r.form);
			return;
		}
		String b = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (h < 0 || !m.find() || m.start() > h) {
				continue;
			}
			String v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
			if (fn.find()) {
				r.fileField = m.group(1);
				r.fileName = new String(fn.group(1).getBytes(ISO_8859_1), UTF_8);
				r.file = v.getBytes(ISO_8859_1);
			} else {
				r.form.put(m.group(1), new String(v.getBytes(ISO_8859_1), UTF_8));
			}
		}
	}

	private static void parseForm(String s, Map<String, String> m) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (e < 0) {
				m.put(URLDecoder.decode(kv, UTF_8), "");
			} else {
				m.put(URLDecoder.decode(kv.substring(0, e), UTF_8), URLDecoder.decode(kv.substring(e + 1), UTF_8));
			}
		}
	}

	private Object route(Req r) throws IOException {
		String service = r.seg(0), op = r.seg(1), id = r.seg(2);
		if (service.equals(suspended)) {
			return err("4", "当前不可用");
		}
		if (failing != null && (r.rest(0) + "/").startsWith(failing + "/")) {
			throw new IOException("failing " + failing);
		}
		switch (service) {
		case "version.properties":
			JSONObject v = data.getJSONObject("version");
			r.contentType = "text/plain;charset=utf-8";
			return ("version=" + v.getString("version") + "\nlimited_version=" + v.getString("limited_version")
					+ "\npubdate=" + v.getString("pubdate") + "\ncontent=" + v.getString("content")
					+ "\nurl=" + base + "page/download.html\n").getBytes(UTF_8);
		case "ad":
			JSONObject ad = data.getJSONObject("ad");
			String t = ad.getString("type"), n = ad.getString("nid");
			return ok(obj("largeimage", ad.getString("largeimage"), "type", t, "pnid", n, "content",
					"0".equals(t) ? base + "page/article/" + n + ".html" : n));
		case "img":
			return image(r, r.rest(1));
		case "upload":
			if (r.file == null) {
				return err("1", "没有文件");
			}
			String name = r.fileName, path = "up/" + next() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
			files.put(path, r.file);
			return ok(obj(r.fileField + "_1", obj("filePath", path)));
		case "user":
			return user(r, op);
		case "news":
		case "dec":
			return family(r, service, op, id);
		case "policy":
			return policy(op, id);
		case "search":
			String k = r.query.getOrDefault("keywords", "");
			List<JSONObject> h = hits("all".equals(op) ? "news" : op, k);
			if (!"all".equals(op)) {
				return ok(page(r, h));
			}
			return ok(obj("news", first(h), "democracy", first(hits("dec", k)), "policy", first(hits("policy", k))));
		case "comment":
			return comment(r, op, id);
		case "my":
			return my(r, op, user(id));
		case "collect":
			return collect(r, op, id);
		case "feedback":
			return ok(null);
		case "weather":
			return weather(r);
		case "page":
			return page(r);
		case "h5":
			return webpart(r, op.replace("webpart", ""));
		}
		return null;
	}

	private Object user(Req r, String op) {
		User u;
		switch (op) {
		case "login":
			u = byPhone(r.field("phone"));
			return u != null && u.password.equals(r.field("password")) ? login(u) : err("1", "手机号或密码错误");
		case "register":
			if (r.field("phone").isEmpty() || byPhone(r.field("phone")) != null) {
				return err("1", "该手机号已注册");
			}
			return login(addUser(r.field("phone"), r.field("password"), r.field("nickname"), r.field("avatar")));
		case "thirdlogin":
			if (r.field("platformUid").isEmpty() || "null".equals(r.field("platformUid"))) {
				return err("1", "登录失败");
			}
			String key = r.field("platform") + ":" + r.field("platformUid");
			u = null;
			for (User x : users) {
				if (key.equals(x.third) || r.field("platformUid").equals(x.binds.get(r.field("platform")))) {
					u = u == null ? x : u;
				}
			}
			if (u == null) {
				u = addUser(null, null, r.field("nickname"), r.field("avatar"));
				u.third = key;
			}
			return login(u);
		case "resetpw":
			u = byPhone(r.field("phone"));
			if (u == null) {
				return err("1", "该手机号未注册");
			}
			u.password = r.field("pwd");
			return ok(null);
		case "bind":
		case "unbind":
			u = session(r);
			if (u == null) {
				return err("1", "请先登录");
			}
			if (op.equals("bind")) {
				u.binds.put(r.field("platform"), r.field("platformUid"));
			} else {
				u.binds.remove(r.field("platform"));
			}
			return ok(null);
		}
		u = user(r.field("uid"));
		if (u == null) {
			return err("1", "用户不存在");
		}
		switch (op) {
		case "amendpw":
			if (!Objects.equals(u.password, r.field("check")) || r.field("pwd").isEmpty() || !r.field("pwd").equals(r.field("confirmPwd"))) {
				return err("1", "原密码错误");
			}
			u.password = r.field("pwd");
			return ok(null);
		case "name":
			u.nickname = r.field("nickname");
			return ok(null);
		case "photo":
			u.avatar = r.field("avatar");
			return ok(null);
		}
		return null;
	}

	private Object family(Req r, String f, String op, String id) {
		JSONObject a = articles.get(id);
		if (a != null && !f.equals(a.getString("family"))) {
			a = null;
		}
		switch (op) {
		case "seven":
			return ok(obj("indexList", days(f, 0, 6)));
		case "more":
			try {
				int d = (int) ChronoUnit.DAYS.between(LocalDate.parse(id), LocalDate.now());
				return ok(obj("indexList", days(f, d, d + 6)));
			} catch (RuntimeException e) {
				return err("1", "日期有误");
			}
		case "detail":
			if (a == null) {
				return err("1", "没有该内容");
			}
			JSONObject j = bean(a);
			j.put("pubdate", pubdate(a));
			j.put("iso_smallimage", j.get("smallimage"));
			j.put("iso_largeimage", j.get("largeimage"));
			j.put("platform", f);
			if ("1".equals(a.getString("type"))) {
				List<String> pictures = new ArrayList<>();
				for (int i = 1; i <= 3; i++) {
					pictures.add(base + "img/" + f + "/" + id + "_" + i + ".png");
				}
				j.put("pics", pictures);
			}
			return ok(j);
		case "content":
			if (a == null) {
				return err("1", "没有该内容");
			}
			return ok(obj("nid", id, "content", paras(a.containsKey("content") ? a.getString("content") : a.getString("description")).toString()));
		case "comments":
			List<JSONObject> l = new ArrayList<>();
			String viewer = r.query.get("uid");
			for (int i = comments.size() - 1; i >= 0; i--) {
				Comment c = comments.get(i);
				if (c.to != null || !c.nid.equals(id)) {
					continue;
				}
				int n = 0;
				boolean clicked = false;
				for (Like k : likes) {
					if (k.c == c) {
						n++;
						clicked |= k.u.uid.equals(viewer);
					}
				}
				JSONObject row = row(c);
				row.put("likes", String.valueOf(n));
				row.put("ccomments", String.valueOf(replies(c).size()));
				row.put("clicked", clicked ? "1" : "0");
				l.add(row);
			}
			return ok(page(r, l));
		case "reply":
			User u = user(r.field("userid"));
			if (u == null) {
				return err("2", "请先登录");
			}
			Comment p = comment(r.field("commentid"));
			if (p == null || r.field("comment").isEmpty()) {
				return err("1", "评论失败");
			}
			addComment(p.nid, u.uid, r.field("comment"), p, LocalDateTime.now());
			return ok(null);
		}
		return null;
	}

	private Object policy(String op, String id) {
		JSONObject n = guide.get(id);
		switch (op) {
		case "guide":
			return ok(tree(data.getJSONArray("guide")));
		case "guidetime":
			String max = "";
			for (JSONObject g : guide.values()) {
				if (gdate(g).compareTo(max) > 0) {
					max = gdate(g);
				}
			}
			return ok(max);
		}
		if (n == null) {
			return err("1", "没有该内容");
		}
		switch (op) {
		case "time":
			return ok(gdate(n));
		case "detail":
			return ok(obj("nid", id, "type", "0", "title", n.getString("title"), "pubdate", gdate(n),
					"description", n.getString("description"), "urls", ""));
		case "content":
			return ok(obj("nid", id, "content", paras(n.getString("description")).toString()));
		}
		return null;
	}

	private Object comment(Req r, String op, String cid) {
		Comment c = comment("report".equals(op) ? r.field("commentid") : cid);
		User u = user("report".equals(op) ? r.field("userid") : r.field("uid"));
		switch (op) {
		case "replies":
			if (c == null) {
				return err("1", "评论不存在");
			}
			List<JSONObject> l = new ArrayList<>();
			for (Comment x : replies(c)) {
				l.add(row(x));
			}
			return ok(page(r, l));
		case "like":
			if (c == null || u == null) {
				return err("1", "点赞失败");
			}
			for (Like k : likes) {
				if (k.c == c && k.u == u) {
					return err("1", "已经赞过了");
				}
			}
			like(c, u);
			return ok(null);
		case "report":
			if (c == null || u == null) {
				return err("1", "举报失败");
			}
			return ok(null);
		}
		return null;
	}

	private Object my(Req r, String op, User u) {
		if (!op.matches("praised?|comments|msg")) {
			return null;
		}
		if (u == null) {
			return err("1", "用户不存在");
		}
		// A user with no entries gets a body without a data list.
		List<JSONObject> l = new ArrayList<>();
		if (op.startsWith("praise")) {
			for (int i = likes.size() - 1; i >= 0; i--) {
				Like k = likes.get(i);
				if (op.equals("praise") ? k.u != u : !k.c.uid.equals(u.uid)) {
					continue;
				}
				l.add(obj("ltime", k.time, "status", "1", "detail_comment",
						obj("comment", k.c.text, "userName", k.u.nickname, "userHeadPic", k.u.avatar),
						"luser", obj("userName", user(k.c.uid).nickname), "detail_news", item(k.c.nid)));
			}
			return ok(l.isEmpty() ? obj("hasNext", "false") : page(r, l));
		}
		for (int i = comments.size() - 1; i >= 0; i--) {
			Comment c = comments.get(i);
			JSONObject row = row(c);
			if (op.equals("comments") && c.uid.equals(u.uid)) {
				row.remove("user");
				row.put("pcomment", c.to == null ? obj() : obj("comment", c.to.text));
				row.put("pcommentuser", c.to == null ? obj() : obj("userName", user(c.to.uid).nickname));
			} else if (op.equals("msg") && c.to != null && c.to.uid.equals(u.uid) && !c.uid.equals(u.uid)) {
				row.put("pcomment", obj("comment", c.to.text));
			} else {
				continue;
			}
			row.put("detail", item(c.nid));
			l.add(row);
		}
		return ok(l.isEmpty() ? obj("hasNext", "false") : page(r, l));
	}

	private Object collect(Req r, String op, String id) {
		User u = user(r.field("uid"));
		switch (op) {
		case "list":
			u = user(id);
			if (u == null) {
				return err("1", "用户不存在");
			}
			List<JSONObject> l = new ArrayList<>();
			for (int i = collects.size() - 1; i >= 0; i--) {
				String[] c = collects.get(i);
				if (c[1].equals(u.uid)) {
					l.add(obj("cid", c[0], "platform", c[2], "details", item(c[3])));
				}
			}
			return ok(obj("data", l));
		case "save":
			JSONObject it = item(r.field("newsid"));
			if (u == null || it == null || !it.getString("platform").equals(r.field("platform"))) {
				return err("1", "收藏失败");
			}
			for (String[] c : collects) {
				if (c[1].equals(u.uid) && c[3].equals(r.field("newsid"))) {
					return ok(null);
				}
			}
			collects.add(new String[] { next(), u.uid, r.field("platform"), r.field("newsid") });
			return ok(null);
		case "cancel":
			for (String[] c : collects) {
				if (c[0].equals(id) && u != null && c[1].equals(u.uid)) {
					collects.remove(c);
					return ok(null);
				}
			}
			return err("1", "删除失败");
		}
		return null;
	}

	private Object weather(Req r) {
		String op = r.seg(1), key = r.seg(2), code = r.seg(3);
		if (op.equals("city")) {
			JSONArray l = new JSONArray();
			for (Object o : data.getJSONArray("cities")) {
				String n = ((JSONObject) o).getString("namecn");
				if (!key.isEmpty() && (key.contains(n) || n.contains(key))) {
					l.add(obj("code", ((JSONObject) o).getString("code"), "namecn", n));
				}
			}
			return obj("status", l.isEmpty() ? "1" : "0", "body", l);
		}
		JSONObject city = null;
		for (Object o : data.getJSONArray("cities")) {
			if (((JSONObject) o).getString("code").equals(code)) {
				city = (JSONObject) o;
			}
		}
		if (city == null) {
			return err("1", "没有该城市");
		}
		JSONArray l = new JSONArray();
		if (op.equals("now")) {
			if (!key.matches("\\d{10}")) {
				return err("1", "时间有误");
			}
			for (Object row : city.getJSONArray("f1")) {
				JSONObject f = obj();
				for (int i = 0; i < 8; i++) {
					f.put("f" + (char) ('a' + i), ((JSONArray) row).getString(i));
				}
				l.add(f);
			}
			return ok(obj("c", obj("c5", city.getString("namecn")), "f", obj("f0", key + "00", "f1", l)));
		}
		if (!op.equals("index")) {
			return null;
		}
		for (int i = 0; i < 3; i++) {
			l.add(obj("i2", data.getJSONArray("indexNames").getString(i), "i4", city.getJSONArray("i").getString(i)));
		}
		return ok(obj("i", l));
	}

	private Object page(Req r) {
		String name = r.rest(1).replace(".html", "");
		JSONObject pg = data.getJSONObject("pages").getJSONObject(name);
		StringBuilder s = new StringBuilder();
		String title;
		if (pg != null) {
			title = pg.getString("title");
			for (Object p : pg.getJSONArray("text")) {
				s.append(paras((String) p));
			}
		} else if (name.startsWith("article/") && articles.containsKey(name.substring(8))) {
			JSONObject a = articles.get(name.substring(8));
			title = a.getString("title");
			s.append("<p>").append(pubdate(a)).append("</p>").append(paras(a.containsKey("content") ? a.getString("content") : a.getString("description")));
		} else if (name.startsWith("guide/") && guide.containsKey(name.substring(6))) {
			JSONObject n = guide.get(name.substring(6));
			title = n.getString("title");
			s = guideText(n);
		} else {
			return null;
		}
		r.contentType = HTML;
		return html(title, s);
	}

	/** The offline package of the guide category whose webpart is n: its page in a zip. */
	private Object webpart(Req r, String n) throws IOException {
		for (JSONObject g : guide.values()) {
			if (n.equals(g.getString("webpart"))) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (ZipOutputStream zip = new ZipOutputStream(out)) {
					zip.putNextEntry(new ZipEntry("webpart" + n + "/" + g.getString("page") + ".html"));
					zip.write(html(g.getString("title"), guideText(g)));
				}
				r.contentType = "application/zip";
				return out.toByteArray();
			}
		}
		return null;
	}

	private static StringBuilder guideText(JSONObject g) {
		StringBuilder s = new StringBuilder();
		if (g.containsKey("description")) {
			s.append(paras(g.getString("description")));
		}
		if (g.containsKey("children")) {
			for (Object c : g.getJSONArray("children")) {
				s.append(paras(((JSONObject) c).getString("title")));
			}
		}
		return s;
	}

	private static byte[] html(String title, CharSequence body) {
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(UTF_8);
	}

	private Object image(Req r, String name) throws IOException {
		if (files.containsKey(name)) {
			r.contentType = name.endsWith(".png") ? "image/png" : "image/jpeg";
			return files.get(name);
		}
		if (!name.endsWith(".png")) {
			return null;
		}
		int w = 320;
		int h = 320;
		if (name.startsWith("ad/")) {
			w = 480;
			h = 800;
		} else if (name.endsWith("_l.png")) {
			w = 640;
			h = 360;
		} else if (name.endsWith("_list.png")) {
			w = 640;
			h = 240;
		} else if (name.endsWith("_s.png")) {
			w = 240;
			h = 180;
		}
		if ("small".equals(r.query.get("scale"))) {
			w /= 2;
			h /= 2;
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(),
				java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		r.contentType = "image/png";
		return out.toByteArray();
	}

	private List<JSONObject> days(String f, int from, int to) {
		List<JSONObject> l = new ArrayList<>();
		for (int d = from; d <= to; d++) {
			List<JSONObject> g = groups(f, d);
			if (!g.isEmpty()) {
				l.add(obj("date", date(d), "data", g));
			}
		}
		return l;
	}

	private List<JSONObject> groups(String f, int day) {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : data.getJSONArray(f)) {
			JSONObject d = (JSONObject) o;
			if (d.getIntValue("day") != day) {
				continue;
			}
			List<JSONObject> news = new ArrayList<>();
			for (Object a : d.getJSONArray("items")) {
				news.add(bean((JSONObject) a));
			}
			l.add(obj("template", d.getString("template"), "news", news));
		}
		return l;
	}

	private JSONObject bean(JSONObject a) {
		String n = a.getString("nid"), img = a.getString("family") + "/" + n;
		return obj("nid", n, "type", a.getString("type"), "title", a.getString("title"), "description", a.getString("description"),
				"keywords", a.getString("keywords"), "largeimage", img + "_l.png", "smallimage", img + "_s.png",
				"listimage", img + "_list.png", "urls", "4".equals(a.getString("type")) ? base + "page/article/" + n + ".html" : "");
	}

	/** Title, type, platform and images of an article or guide page, as the collection, comment and praise lists show it. */
	private JSONObject item(String nid) {
		JSONObject a = articles.get(nid);
		if (a != null) {
			return obj("nid", nid, "title", a.getString("title"), "type", a.getString("type"), "platform", a.getString("family"),
					"iso_smallimage", a.getString("family") + "/" + nid + "_s.png", "iso_largeimage", a.getString("family") + "/" + nid + "_l.png",
					"urls", bean(a).getString("urls"));
		}
		JSONObject g = guide.get(nid);
		if (g == null || !"web".equals(g.getString("type"))) {
			return null;
		}
		return obj("nid", nid, "title", g.getString("title"), "type", "0", "platform", "policy",
				"iso_smallimage", "policy/" + nid + "_s.png", "iso_largeimage", "policy/" + nid + "_l.png");
	}

	private List<JSONObject> hits(String f, String key) {
		List<JSONObject> l = new ArrayList<>();
		if (f.equals("policy")) {
			for (JSONObject g : guide.values()) {
				boolean url = "url".equals(g.getString("type"));
				if ((url || "web".equals(g.getString("type"))) && (g.getString("title") + g.getString("description")).contains(key)) {
					l.add(obj("nid", g.getString("id"), "title", g.getString("title"), "type", url ? "4" : "web", "urls", url ? base + "page/guide/" + g.getString("id") + ".html" : ""));
				}
			}
			return l;
		}
		for (JSONObject a : articles.values()) {
			if (f.equals(a.getString("family")) && (a.getString("title") + a.getString("keywords")).contains(key)) {
				l.add(bean(a));
			}
		}
		return l;
	}

	private static List<JSONObject> first(List<JSONObject> l) {
		return l.subList(0, Math.min(3, l.size()));
	}

	private void addGuide(JSONArray a) {
		for (Object o : a) {
			JSONObject n = (JSONObject) o;
			guide.put(n.getString("id"), n);
			if (n.containsKey("children")) {
				addGuide(n.getJSONArray("children"));
			}
		}
	}

	private JSONArray tree(JSONArray a) {
		JSONArray l = new JSONArray();
		for (Object o : a) {
			JSONObject n = (JSONObject) o;
			String id = n.getString("id"), t = n.getString("type");
			l.add(obj("id", id, "title", n.getString("title"), "type", t, "url", "url".equals(t) ? base + "page/guide/" + id + ".html" : "",
					"children", tree(n.containsKey("children") ? n.getJSONArray("children") : new JSONArray())));
		}
		return l;
	}

	private String gdate(JSONObject n) {
		return date(n.containsKey("day") ? n.getIntValue("day") : 30) + " 09:00:00";
	}

	private static String pubdate(JSONObject a) {
		return date(a.getIntValue("day")) + String.format(" %02d:00:00", 8 + a.getIntValue("pos"));
	}

	private static String date(int daysAgo) {
		return LocalDate.now().minusDays(daysAgo).toString();
	}

	private static StringBuilder paras(String text) {
		StringBuilder s = new StringBuilder();
		for (String p : text.split("\n")) {
			s.append("<p>").append(p).append("</p>");
		}
		return s;
	}

	private JSONObject row(Comment c) {
		User u = user(c.uid);
		return obj("cid", c.cid, "comment", c.text, "comment_time", c.time,
				"user", obj("userid", u.uid, "userName", u.nickname, "userHeadPic", u.avatar));
	}

	private List<Comment> replies(Comment c) {
		List<Comment> l = new ArrayList<>();
		for (Comment x : comments) {
			if (x.to == c) {
				l.add(x);
			}
		}
		return l;
	}

	private Comment comment(String cid) {
		for (Comment c : comments) {
			if (c.cid.equals(cid)) {
				return c;
			}
		}
		return null;
	}

	private void addComment(String nid, String uid, String text, Comment to, LocalDateTime time) {
		Comment c = new Comment();
		c.cid = next();
		c.nid = nid;
		c.uid = uid;
		c.text = text;
		c.to = to;
		c.time = time.format(TIME);
		comments.add(c);
	}

	private void like(Comment c, User u) {
		Like k = new Like();
		k.c = c;
		k.u = u;
		k.time = LocalDateTime.now().format(TIME);
		likes.add(k);
	}

	private User addUser(String phone, String password, String nickname, String avatar) {
		User u = new User();
		u.uid = next();
		u.phone = phone;
		u.password = password;
		u.nickname = nickname;
		u.avatar = avatar;
		users.add(u);
		return u;
	}

	private User user(String uid) {
		for (User u : users) {
			if (u.uid.equals(uid)) {
				return u;
			}
		}
		return null;
	}

	private User byPhone(String phone) {
		for (User u : users) {
			if (phone.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	private User session(Req r) {
		String uid = sessions.get(r.cookies.get("rsid"));
		return uid != null && uid.equals(r.cookies.get("uid")) ? user(uid) : null;
	}

	private JSONObject login(User u) {
		String rsid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		sessions.put(rsid, u.uid);
		return ok(obj("uid", u.uid, "rsid", rsid, "user", obj("nickname", u.nickname, "avatar", u.avatar)));
	}

	private String next() {
		return String.valueOf(++seq);
	}

	private static JSONObject page(Req r, List<JSONObject> all) {
		int p = 1;
		try {
			p = Math.max(1, Integer.parseInt(r.query.get("page")));
		} catch (RuntimeException e) {
		}
		int from = Math.min(all.size(), (p - 1) * PAGE), to = Math.min(all.size(), from + PAGE);
		return obj("data", all.subList(from, to), "hasNext", String.valueOf(to < all.size()));
	}

	private static JSONObject ok(Object body) {
		return body == null ? obj("status", "0") : obj("status", "0", "body", body);
	}

	private static JSONObject err(String status, String error) {
		return obj("status", status, "body", obj("error", error));
	}

	private static JSONObject obj(Object... kv) {
		JSONObject j = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			j.put((String) kv[i], kv[i + 1]);
		}
		return j;
	}
}
