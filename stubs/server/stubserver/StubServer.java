// Stand-in for the app's server: answers the JSON envelopes the app posts (cmd, pv, id, client,
// param, token) from stubs/server/data.json and from what the app sent before (kept in memory), and
// serves the icon PNGs, help/agreement pages and update file that the data names. Also answers the
// weibo posts the app's share makes (Sina status update, Tencent /api/t/add) and keeps them. JDK only.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@SuppressWarnings("unchecked")
public final class StubServer {

	/** Business status codes; every failure is below 200, which the app shows as a toast of info. */
	static final int OK = 0, NO_SHOP = 100, BAD_TOKEN = 101, BAD_PARAM = 102, UNKNOWN_CMD = 103;

	private final HttpServer http;
	private final Map<String, Object> data;
	private final List<Map<String, Object>> shops;
	private final List<Map<String, Object>> reviews;
	/** Users by the imei the app sends in client (the same value it signs with). */
	private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	/** Weibo posts, answered on their own paths (form bodies, not envelopes). */
	static final String SINA_UPDATE = "/2/statuses/update.json", TENCENT_ADD = "/api/t/add";

	/** What the app posted that only the server keeps: by cmd (102 feedback, 201 shops, 312 corrections, 313 calls,
	 * 402 mobiles), and the weibo posts by path (SINA_UPDATE, TENCENT_ADD). */
	private final Map<String, List<Map<String, Object>>> kept = new LinkedHashMap<>();
	/** Files served by GET, by path: icons, pages, the update file. */
	private final Map<String, byte[]> files = new HashMap<>();
	private int nextUid = 10001;
	private int nextShopId;
	private long nextPostId = 3500000000L;

	private StubServer(int port, Path dataFile) throws IOException {
		data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
		shops = table("shops");
		reviews = table("reviews");
		for (Map<String, Object> shop : shops) {
			nextShopId = Math.max(nextShopId, Integer.parseInt(str(shop.get("shopid"))) + 1);
		}
		int colour = 0;
		for (Map<String, Object> kind : allKinds()) {
			if (kind.get("icon") != null) {
				files.put(pathOf(str(kind.get("icon"))), png(72, COLOURS[colour++ % COLOURS.length]));
			}
		}
		for (Map.Entry<String, Object> page : ((Map<String, Object>) data.get("pages")).entrySet()) {
			files.put("/page/" + page.getKey(), str(page.getValue()).getBytes(StandardCharsets.UTF_8));
		}
		Map<String, Object> update = (Map<String, Object>) data.get("update");
		files.put("/update/" + update.get("file"), updateFile(update));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server on 127.0.0.1:port with stubs/server/data.json (relative to the project folder). */
	public static StubServer start(int port) throws IOException {
		return start(port, Paths.get("stubs", "server", "data.json"));
	}

	public static StubServer start(int port, Path dataFile) throws IOException {
		return new StubServer(port, dataFile);
	}

	public void stop() {
		http.stop(0);
	}

	/** Publishes the update as version ver with upflag ("1" forced, "2" offered, "3" badge only). */
	public synchronized void offerUpdate(String ver, String upflag) throws IOException {
		Map<String, Object> update = (Map<String, Object>) data.get("update");
		update.put("ver", ver);
		update.put("upflag", upflag);
		files.put("/update/" + update.get("file"), updateFile(update));
	}

	/** The params the app posted with cmd that the server keeps (102, 201, 312, 313, 402; weibo paths), oldest first. */
	public synchronized List<Map<String, Object>> kept(String cmd) {
		return new ArrayList<>(kept.getOrDefault(cmd, Collections.<Map<String, Object>>emptyList()));
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			// Both weibo APIs are answered on this one local HTTP server, while the real services
			// run on their own HTTPS hosts.
			if ("POST".equals(exchange.getRequestMethod()) && (SINA_UPDATE.equals(path) || TENCENT_ADD.equals(path))) {
				Map<String, Object> post = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				Map<String, Object> reply = SINA_UPDATE.equals(path) ? sinaUpdate(post) : tencentAdd(post);
				send(exchange, reply.containsKey("error_code") ? 400 : 200, "application/json; charset=utf-8",
						Json.write(reply).getBytes(StandardCharsets.UTF_8));
			} else if ("POST".equals(exchange.getRequestMethod())) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				int code = 200;
				Map<String, Object> reply;
				try {
					reply = answer(body);
				} catch (Refusal refusal) {
					code = refusal.httpCode;
					reply = new LinkedHashMap<>();
					reply.put("status", refusal.status);
					reply.put("info", refusal.getMessage());
				}
				send(exchange, code, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
			} else if (files.containsKey(path)) {
				String type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8"
						: "application/vnd.android.package-archive";
				send(exchange, 200, type, files.get(path));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** A failed request: the HTTP code and the reply's status and info. */
	private static final class Refusal extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int httpCode;
		final int status;

		Refusal(int httpCode, int status, String info) {
			super(info);
			this.httpCode = httpCode;
			this.status = status;
		}
	}

	private Map<String, Object> answer(String body) {
		Map<String, String> raw = new HashMap<>();
		Map<String, Object> envelope;
		try {
			envelope = (Map<String, Object>) Json.parse(body, raw);
		} catch (RuntimeException e) {
			throw new Refusal(400, BAD_PARAM, "请求格式错误");
		}
		String cmd = str(envelope.get("cmd"));
		Map<String, Object> client = envelope.get("client") instanceof Map ? (Map<String, Object>) envelope.get("client")
				: new HashMap<>();
		Map<String, Object> param = envelope.get("param") instanceof Map ? (Map<String, Object>) envelope.get("param")
				: new HashMap<>();
		// The app's AppUtils.signJson: md5 of param's text with "\/" made "/", then cmd, the imei and "gw".
		String imei = str(client.get("imei"));
		String paramText = raw.containsKey("param") ? raw.get("param") : "";
		if (!md5(paramText.replace("\\/", "/") + cmd + imei + "gw").equals(str(envelope.get("token")))) {
			throw new Refusal(403, BAD_TOKEN, "签名校验失败");
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("id", str(envelope.get("id")));
		reply.put("cmd", cmd.matches("\\d+") ? (Object) Long.valueOf(cmd) : cmd);
		reply.put("status", OK);
		reply.put("info", "");
		reply.put("systime", now());
		Map<String, Object> user = user(imei);
		Object result;
		switch (cmd) {
		case "101": result = updateCheck(str(client.get("ver"))); break;
		case "102": result = feedback(param, user, reply); break;
		case "113": result = texts(str(param.get("type"))); break;
		case "114": result = listConfig(str(param.get("type"))); break;
		case "115": result = kindTree(str(param.get("timestamp"))); break;
		case "116": result = labels(str(param.get("classids"))); break;
		case "201": result = saveShop(param, user, reply); break;
		case "202": result = shopList(param); break;
		case "203": result = search(param); break;
		case "204": result = shopDetail(shop(param)); break;
		case "205": result = reviewPage(param); break;
		case "311": result = addReview(param, user, reply); break;
		case "312": result = correction(param, user, reply); break;
		case "313": result = callReport(param, user); break;
		case "401": result = login(user); break;
		case "402": result = bindMobile(param, user, reply); break;
		default: throw new Refusal(400, UNKNOWN_CMD, "未知的请求: " + cmd);
		}
		reply.put("data", result);
		return reply;
	}

	// ---- commands ----

	/** 101: isup 1 with the update's fields when its ver is newer than the client's ver. */
	private Map<String, Object> updateCheck(String clientVersion) {
		Map<String, Object> update = (Map<String, Object>) data.get("update");
		Map<String, Object> result = new LinkedHashMap<>();
		if (compareVersions(str(update.get("ver")), clientVersion) <= 0) {
			result.put("isup", 0);
			return result;
		}
		String path = "/update/" + update.get("file");
		result.put("isup", 1);
		result.put("ver", update.get("ver"));
		result.put("upinfo", update.get("upinfo"));
		result.put("note", update.get("note"));
		result.put("size", String.valueOf(files.get(path).length));
		result.put("upflag", update.get("upflag"));
		result.put("url", "http://d.app.example" + path);
		return result;
	}

	private Object feedback(Map<String, Object> param, Map<String, Object> user, Map<String, Object> reply) {
		if (str(param.get("idea")).trim().isEmpty()) {
			throw new Refusal(400, BAD_PARAM, "请填写反馈内容");
		}
		keep("102", param, user);
		reply.put("info", "感谢您的反馈");
		return new LinkedHashMap<>();
	}

	/** 113: the texts whose typeid is in the comma list. */
	private List<Object> texts(String types) {
		List<String> wanted = Arrays.asList(types.split(","));
		List<Object> result = new ArrayList<>();
		for (Map<String, Object> text : table("texts")) {
			if (wanted.contains(str(text.get("typeid")))) {
				result.add(text);
			}
		}
		return result;
	}

	/** 114: type 1 = distance ranges, 2 = shop orders, each with its default flag. */
	private Map<String, Object> listConfig(String types) {
		List<String> wanted = Arrays.asList(types.split(","));
		Map<String, Object> result = new LinkedHashMap<>();
		if (wanted.contains("1")) {
			result.put("range", publicFields(table("range"), "id", "name", "isdefult"));
		}
		if (wanted.contains("2")) {
			result.put("shoporder", publicFields(table("shoporder"), "id", "name", "isdefult", "isdistance"));
		}
		return result;
	}

	/** 115: the whole kind tree, or only the timestamp when the client's copy is current. */
	private Map<String, Object> kindTree(String timestamp) {
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("timestamp", data.get("timestamp"));
		if (!timestamp.equals(data.get("timestamp"))) {
			result.put("class", data.get("class"));
		}
		return result;
	}

	/** 116: the labels of the given kinds (a subkind gets its top kind's labels); all labels without kinds. */
	private List<Map<String, Object>> labels(String classIds) {
		Set<String> tops = new LinkedHashSet<>();
		for (String id : classIds.split(",")) {
			for (Map<String, Object> top : table("class")) {
				if (kindAndSubkinds(top).contains(id.trim())) {
					tops.add(str(top.get("classid")));
				}
			}
		}
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> label : table("labels")) {
			if (classIds.trim().isEmpty() || tops.contains(str(label.get("classid")))) {
				found.add(label);
			}
		}
		return publicFields(found, "labelid", "name");
	}

	/** 201: a new shop, or an edit of the user's own shop; addtype 2 makes the user its owner. */
	private Map<String, Object> saveShop(Map<String, Object> param, Map<String, Object> user, Map<String, Object> reply) {
		for (String key : new String[] { "name", "classids", "address", "tel" }) {
			if (str(param.get(key)).trim().isEmpty()) {
				throw new Refusal(400, BAD_PARAM, "商家信息不完整: " + key);
			}
		}
		for (String id : str(param.get("classids")).split(",")) {
			if (kind(id) == null) {
				throw new Refusal(400, BAD_PARAM, "没有这个分类: " + id);
			}
		}
		for (String id : str(param.get("lableids")).split(",")) {
			if (!id.isEmpty() && label(id) == null) {
				throw new Refusal(400, BAD_PARAM, "没有这个标签: " + id);
			}
		}
		Map<String, Object> shop;
		String shopId = str(param.get("shopid"));
		if (!shopId.isEmpty()) {
			shop = shop(param);
			if (!str(user.get("uid")).equals(str(shop.get("owneruid")))) {
				throw new Refusal(403, BAD_PARAM, "只能修改自己的店铺");
			}
		} else {
			shop = new LinkedHashMap<>();
			shop.put("shopid", String.valueOf(nextShopId++));
			shop.put("isverify", "0");
			shop.put("callnum", 0L);
			shop.put("addtime", now());
			shop.put("recommenduid", user.get("uid"));
			shops.add(shop);
		}
		shop.put("cityid", param.containsKey("cityid") ? str(param.get("cityid")) : data.get("cityid"));
		shop.put("name", str(param.get("name")));
		shop.put("classids", str(param.get("classids")));
		shop.put("labelids", str(param.get("lableids")));
		shop.put("address", str(param.get("address")));
		shop.put("x", number(param.get("x")));
		shop.put("y", number(param.get("y")));
		shop.put("tel", str(param.get("tel")));
		shop.put("openhours", str(param.get("openhour")));
		shop.put("isdoor", (long) number(param.get("isdoor")));
		for (String key : new String[] { "doordistance", "doorhours", "minmoney", "doorcost", "memo" }) {
			shop.put(key, str(param.get(key)));
		}
		if (number(param.get("addtype")) == 2) {
			shop.put("owneruid", user.get("uid"));
		}
		keep("201", param, user);
		reply.put("info", "商家信息已提交");
		Map<String, Object> saved = new LinkedHashMap<>();
		saved.put("shopid", shop.get("shopid"));
		saved.put("name", shop.get("name"));
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("shop", saved);
		return result;
	}

	/** 202: the shops of a kind (and its subkinds) within the range, in the chosen order, one page. */
	private Map<String, Object> shopList(Map<String, Object> param) {
		String classId = str(param.get("classid"));
		Set<String> kindIds = classId.isEmpty() ? null : kindAndSubkinds(kind(classId));
		long meters = 0;
		String sort = "distance";
		for (Map<String, Object> range : table("range")) {
			if (str(range.get("id")).equals(str(param.get("rangeid")))) {
				meters = (long) number(range.get("meters"));
			}
		}
		for (Map<String, Object> order : table("shoporder")) {
			if (str(order.get("id")).equals(str(param.get("orderid")))) {
				sort = str(order.get("sort"));
			}
		}
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> shop : cityShops(param)) {
			boolean inKind = kindIds == null;
			for (String id : str(shop.get("classids")).split(",")) {
				inKind |= kindIds != null && kindIds.contains(id);
			}
			if (inKind && (meters == 0 || distance(shop, param) <= meters)) {
				found.add(shop);
			}
		}
		return page(found, sort, param);
	}

	/** 203: shops whose name, main business (label names) or address holds the keyword, nearest first. */
	private Map<String, Object> search(Map<String, Object> param) {
		String key = str(param.get("findkey")).trim();
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> shop : cityShops(param)) {
			if (!key.isEmpty() && (str(shop.get("name")).contains(key) || mainBusiness(shop).contains(key)
					|| str(shop.get("address")).contains(key))) {
				found.add(shop);
			}
		}
		return page(found, "distance", param);
	}

	private Map<String, Object> shopDetail(Map<String, Object> shop) {
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("shopid", shop.get("shopid"));
		result.put("name", shop.get("name"));
		result.put("mainbusiness", mainBusiness(shop));
		result.put("address", shop.get("address"));
		result.put("tel", shop.get("tel"));
		result.put("callnum", str(shop.get("callnum")));
		result.put("isdoor", str(shop.get("isdoor")));
		for (String key : new String[] { "doordistance", "doorhours", "doorcost", "minmoney", "openhours", "memo" }) {
			result.put(key, str(shop.get(key)));
		}
		result.putAll(scores(shop));
		result.put("x", shop.get("x"));
		result.put("y", shop.get("y"));
		result.put("isverify", str(shop.get("isverify")));
		return result;
	}

	/** 205: a shop's reviews, newest first, one page. */
	private Map<String, Object> reviewPage(Map<String, Object> param) {
		return slice(publicFields(reviewsOf(shop(param)), "nick", "quality", "speed", "service", "attitude", "content",
				"addtime"), param, "review");
	}

	/** 311: a new review; the shop's scores and review count follow from the kept reviews. */
	private Object addReview(Map<String, Object> param, Map<String, Object> user, Map<String, Object> reply) {
		Map<String, Object> shop = shop(param);
		Map<String, Object> review = new LinkedHashMap<>();
		review.put("shopid", shop.get("shopid"));
		review.put("nick", user.get("nick"));
		for (String key : new String[] { "quality", "speed", "service", "attitude" }) {
			long stars = (long) number(param.get(key));
			if (stars < 1 || stars > 5) {
				throw new Refusal(400, BAD_PARAM, "评分应为1到5星");
			}
			review.put(key, stars);
		}
		review.put("content", str(param.get("content")));
		review.put("addtime", now());
		review.put("uid", user.get("uid"));
		reviews.add(review);
		reply.put("info", "评价成功，谢谢您的参与");
		return scores(shop);
	}

	private Object correction(Map<String, Object> param, Map<String, Object> user, Map<String, Object> reply) {
		shop(param);
		boolean any = false;
		for (String key : new String[] { "isclose", "telwrong", "addrwrong", "contentwrong", "namewrong" }) {
			any |= number(param.get(key)) == 1;
		}
		if (!any) {
			throw new Refusal(400, BAD_PARAM, "请选择商家的错误项");
		}
		keep("312", param, user);
		reply.put("info", "感谢您的纠错，我们会尽快核实");
		return new LinkedHashMap<>();
	}

	/** 313: a call to a shop, counted into its call count. */
	private Object callReport(Map<String, Object> param, Map<String, Object> user) {
		Map<String, Object> shop = shop(param);
		if (str(param.get("tel")).isEmpty()) {
			throw new Refusal(400, BAD_PARAM, "缺少电话号码");
		}
		shop.put("callnum", (long) number(shop.get("callnum")) + 1);
		keep("313", param, user);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("callnum", str(shop.get("callnum")));
		return result;
	}

	/** 401: the device's user (made on its first call): uid, mobile, nick and, for an owner with a mobile, the shop. */
	private Map<String, Object> login(Map<String, Object> user) {
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("uid", user.get("uid"));
		result.put("mobile", user.get("mobile"));
		result.put("nick", user.get("nick"));
		for (Map<String, Object> shop : shops) {
			if (user.get("uid").equals(shop.get("owneruid")) && !str(user.get("mobile")).isEmpty()) {
				Map<String, Object> own = new LinkedHashMap<>();
				for (String key : new String[] { "shopid", "name", "address", "x", "y", "openhours", "isdoor",
						"doordistance", "minmoney", "doorcost", "doorhours", "memo" }) {
					own.put(key, shop.get(key));
				}
				own.put("mainbusiness", mainBusiness(shop));
				// "id名称" pairs, as AppUtils.buildClassesJson / buildLabelsJson split them.
				StringBuilder classes = new StringBuilder();
				for (String id : str(shop.get("classids")).split(",")) {
					classes.append(classes.length() > 0 ? "," : "").append(id).append(kind(id).get("name"));
				}
				StringBuilder labels = new StringBuilder();
				for (String id : str(shop.get("labelids")).split(",")) {
					Map<String, Object> label = label(id);
					if (label != null) {
						labels.append(labels.length() > 0 ? "," : "").append(id).append(label.get("name"));
					}
				}
				own.put("classes", classes.toString());
				own.put("lables", labels.toString());
				result.put("shop", own);
			}
		}
		return result;
	}

	private Object bindMobile(Map<String, Object> param, Map<String, Object> user, Map<String, Object> reply) {
		String mobile = str(param.get("mobile")).trim();
		if (!mobile.matches("1\\d{10}")) {
			throw new Refusal(400, BAD_PARAM, "请输入正确的手机号码");
		}
		user.put("mobile", mobile);
		keep("402", param, user);
		reply.put("info", "手机号码绑定成功");
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("mobile", mobile);
		return result;
	}

	// ---- weibo posts ----

	/** Sina: a new status from the signed-in user; an error (HTTP 400) without a token or text. */
	private Map<String, Object> sinaUpdate(Map<String, Object> post) {
		Map<String, Object> reply = new LinkedHashMap<>();
		// Only a missing token or blank text is refused; the real API also refuses text over 140
		// characters (20012) and repeated content (20019).
		if (str(post.get("access_token")).isEmpty() || str(post.get("status")).trim().isEmpty()) {
			boolean noToken = str(post.get("access_token")).isEmpty();
			reply.put("error", noToken ? "auth faild!" : "content is null!");
			reply.put("error_code", noToken ? 21301 : 20008);
			reply.put("request", SINA_UPDATE);
			return reply;
		}
		// created_at is in yyyy-MM-dd HH:mm form here, not the real API's weekday-first form with
		// a zone offset. The reply holds only id, text and created_at, without the user and counts
		// that a real status carries.
		post.put("id", nextPostId++);
		post.put("time", now());
		kept.computeIfAbsent(SINA_UPDATE, k -> new ArrayList<>()).add(post);
		reply.put("id", post.get("id"));
		reply.put("text", post.get("status"));
		reply.put("created_at", post.get("time"));
		return reply;
	}

	/** Tencent: a new weibo from the signed-in user; ret 3 without the OAuth fields, ret 1 without content. */
	private Map<String, Object> tencentAdd(Map<String, Object> post) {
		Map<String, Object> reply = new LinkedHashMap<>();
		int ret = 0;
		// Only these three fields are checked; the real API's OAuth 2 call also wants clientip and
		// oauth_version. It can also answer ret 2 when rate limited, which never happens here.
		for (String key : new String[] { "oauth_consumer_key", "access_token", "openid" }) {
			ret = str(post.get(key)).isEmpty() ? 3 : ret;
		}
		ret = ret == 0 && str(post.get("content")).trim().isEmpty() ? 1 : ret;
		reply.put("ret", ret);
		reply.put("msg", ret == 0 ? "ok" : ret == 3 ? "鉴权失败" : "参数错误");
		// errcode stays 0 even when ret is not; the real API gives a detail code there on failure.
		reply.put("errcode", 0);
		if (ret == 0) {
			post.put("id", String.valueOf(nextPostId++));
			post.put("time", now());
			kept.computeIfAbsent(TENCENT_ADD, k -> new ArrayList<>()).add(post);
			Map<String, Object> created = new LinkedHashMap<>();
			created.put("id", post.get("id"));
			created.put("time", System.currentTimeMillis() / 1000);
			reply.put("data", created);
		}
		return reply;
	}

	/** The fields of a form body ("a=1&b=x%20y"). */
	private static Map<String, Object> form(String body) {
		Map<String, Object> fields = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int index = pair.indexOf('=');
			if (index > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, index), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	// ---- data helpers ----

	private Map<String, Object> user(String imei) {
		Map<String, Object> user = users.get(imei);
		if (user == null) {
			user = new LinkedHashMap<>();
			String uid = String.valueOf(nextUid++);
			user.put("uid", uid);
			user.put("nick", "用户" + uid);
			user.put("mobile", "");
			users.put(imei, user);
		}
		return user;
	}

	private void keep(String cmd, Map<String, Object> param, Map<String, Object> user) {
		Map<String, Object> record = new LinkedHashMap<>(param);
		record.put("uid", user.get("uid"));
		record.put("time", now());
		kept.computeIfAbsent(cmd, k -> new ArrayList<>()).add(record);
	}

	private Map<String, Object> shop(Map<String, Object> param) {
		for (Map<String, Object> shop : shops) {
			if (str(shop.get("shopid")).equals(str(param.get("shopid")))) {
				return shop;
			}
		}
		throw new Refusal(404, NO_SHOP, "该商家不存在");
	}

	private List<Map<String, Object>> cityShops(Map<String, Object> param) {
		List<Map<String, Object>> result = new ArrayList<>();
		for (Map<String, Object> shop : shops) {
			if (!param.containsKey("cityid") || str(param.get("cityid")).equals(str(shop.get("cityid")))) {
				result.add(shop);
			}
		}
		return result;
	}

	/** A list of records in the data file. */
	private List<Map<String, Object>> table(String key) {
		return (List<Map<String, Object>>) data.get(key);
	}

	private List<Map<String, Object>> allKinds() {
		List<Map<String, Object>> result = new ArrayList<>();
		for (Map<String, Object> top : table("class")) {
			result.add(top);
			if (top.get("subclass") != null) {
				result.addAll((List<Map<String, Object>>) top.get("subclass"));
			}
		}
		return result;
	}

	private Map<String, Object> kind(String classId) {
		for (Map<String, Object> kind : allKinds()) {
			if (str(kind.get("classid")).equals(classId.trim())) {
				return kind;
			}
		}
		return null;
	}

	private static Set<String> kindAndSubkinds(Map<String, Object> kind) {
		Set<String> ids = new LinkedHashSet<>();
		if (kind != null) {
			ids.add(str(kind.get("classid")));
			if (kind.get("subclass") != null) {
				for (Map<String, Object> sub : (List<Map<String, Object>>) kind.get("subclass")) {
					ids.add(str(sub.get("classid")));
				}
			}
		}
		return ids;
	}

	private Map<String, Object> label(String labelId) {
		for (Map<String, Object> label : table("labels")) {
			if (str(label.get("labelid")).equals(labelId.trim())) {
				return label;
			}
		}
		return null;
	}

	/** The names of the shop's labels, which the app shows as its main business. */
	private String mainBusiness(Map<String, Object> shop) {
		StringBuilder names = new StringBuilder();
		for (String id : str(shop.get("labelids")).split(",")) {
			Map<String, Object> label = label(id);
			if (label != null) {
				names.append(names.length() > 0 ? " " : "").append(label.get("name"));
			}
		}
		return names.toString();
	}

	private List<Map<String, Object>> reviewsOf(Map<String, Object> shop) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> review : reviews) {
			if (str(review.get("shopid")).equals(str(shop.get("shopid")))) {
				found.add(0, review);
			}
		}
		// addtime has minute steps: the stable sort keeps later posts of the same minute first, as added here
		found.sort(Comparator.comparing((Map<String, Object> review) -> str(review.get("addtime"))).reversed());
		return found;
	}

	/** The rounded average stars of each score over the shop's reviews (0 without any), and the review count. */
	private Map<String, Object> scores(Map<String, Object> shop) {
		List<Map<String, Object>> found = reviewsOf(shop);
		Map<String, Object> result = new LinkedHashMap<>();
		for (String key : new String[] { "quality", "speed", "attitude", "service" }) {
			double sum = 0;
			for (Map<String, Object> review : found) {
				sum += number(review.get(key));
			}
			result.put(key, found.isEmpty() ? 0 : (int) Math.round(sum / found.size()));
		}
		result.put("reviewnum", found.size());
		return result;
	}

	/** Metres between the shop and the client's position (param x = longitude, y = latitude). */
	private static long distance(Map<String, Object> shop, Map<String, Object> param) {
		double lat1 = Math.toRadians(number(shop.get("y"))), lat2 = Math.toRadians(number(param.get("y")));
		double dLat = lat2 - lat1, dLon = Math.toRadians(number(param.get("x")) - number(shop.get("x")));
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	/** The shops sorted (distance, calls, score or new) as list items, one page. */
	private Map<String, Object> page(List<Map<String, Object>> found, String sort, Map<String, Object> param) {
		Comparator<Map<String, Object>> nearest = Comparator.comparingLong(shop -> distance(shop, param));
		Comparator<Map<String, Object>> order = nearest;
		if ("calls".equals(sort)) {
			order = Comparator.comparingDouble((Map<String, Object> shop) -> -number(shop.get("callnum"))).thenComparing(nearest);
		} else if ("score".equals(sort)) {
			order = Comparator.comparingDouble((Map<String, Object> shop) -> -average(scores(shop))).thenComparing(nearest);
		} else if ("new".equals(sort)) {
			order = Comparator.comparing((Map<String, Object> shop) -> str(shop.get("addtime"))).reversed().thenComparing(nearest);
		}
		found.sort(order);
		List<Map<String, Object>> items = new ArrayList<>();
		for (Map<String, Object> shop : found) {
			Map<String, Object> item = new LinkedHashMap<>();
			item.put("shopid", shop.get("shopid"));
			item.put("name", shop.get("name"));
			item.put("isverify", str(shop.get("isverify")));
			item.put("isdoor", str(shop.get("isdoor")));
			item.put("mainbusiness", mainBusiness(shop));
			item.put("addr", shop.get("address"));
			item.put("distance", distance(shop, param));
			item.put("callperson", str(shop.get("callnum")));
			item.put("tel", shop.get("tel"));
			item.put("x", shop.get("x"));
			item.put("y", shop.get("y"));
			items.add(item);
		}
		return slice(items, param, "shop");
	}

	/** The page'th run of row items (20 by default) under key, and nextpage 1 when more follow. */
	private static Map<String, Object> slice(List<Map<String, Object>> items, Map<String, Object> param, String key) {
		int row = (int) number(param.get("row"));
		row = row > 0 ? row : 20;
		int page = Math.max(1, (int) number(param.get("page")));
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("nextpage", page * row < items.size() ? 1 : 0);
		result.put(key, new ArrayList<>(items.subList(Math.min(items.size(), (page - 1) * row), Math.min(items.size(), page * row))));
		return result;
	}

	private static double average(Map<String, Object> scores) {
		return (number(scores.get("quality")) + number(scores.get("speed")) + number(scores.get("attitude"))
				+ number(scores.get("service"))) / 4;
	}

	/** Copies of the items with only the named keys (the data file's own keys stay on the server). */
	private static List<Map<String, Object>> publicFields(List<Map<String, Object>> items, String... keys) {
		List<Map<String, Object>> result = new ArrayList<>();
		for (Map<String, Object> item : items) {
			Map<String, Object> copy = new LinkedHashMap<>();
			for (String key : keys) {
				if (item.containsKey(key)) {
					copy.put(key, item.get(key));
				}
			}
			result.add(copy);
		}
		return result;
	}

	// ---- values ----

	private static String str(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	private static double number(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return Double.parseDouble(str(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"). */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\."), pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length ? (int) number(pa[i]) : 0, y = i < pb.length ? (int) number(pb[i]) : 0;
			if (x != y) {
				return Integer.compare(x, y);
			}
		}
		return 0;
	}

	/** Lower-case hex MD5 of the text's UTF-8 bytes, as util/Md5Helper makes it on the device. */
	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String pathOf(String url) {
		int slash = url.indexOf('/', url.indexOf("//") + 2);
		return slash < 0 ? "/" : url.substring(slash);
	}

	// ---- served files ----

	private static final int[] COLOURS = { 0xE8603C, 0x3C8FE8, 0x4CAF50, 0xF2B233, 0x9C5BD1, 0x1FA5A0, 0xD14B8F, 0x6D7B8D };

	/** A size x size PNG of one colour. */
	private static byte[] png(int size, int rgb) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < size; y++) {
				deflate.write(0);
				for (int x = 0; x < size; x++) {
					deflate.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(body);
		out.write(new byte[] { (byte) (body.length >> 24), (byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length });
		out.write(typeBytes);
		out.write(body);
		long sum = crc.getValue();
		out.write(new byte[] { (byte) (sum >> 24), (byte) (sum >> 16), (byte) (sum >> 8), (byte) sum });
	}

	/**
	 * The update package: an archive holding the version and its notes. The zeroed classes.dex (600 KB, stored
	 * uncompressed) is there only so that the size the app shows is a package's order of size ("0.58MB", which
	 * MoreTest checks).
	 */
	private static byte[] updateFile(Map<String, Object> update) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.setLevel(Deflater.NO_COMPRESSION);
			zip.putNextEntry(new ZipEntry("update.txt"));
			zip.write(("ver=" + update.get("ver") + "\n" + update.get("upinfo") + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry("classes.dex"));
			zip.write(new byte[600 * 1024]);
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}
}
