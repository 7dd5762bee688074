/*
 * STAND-IN for the jy365 e-learning server, which cannot be had here: its …/ipad/default.aspx
 * methods as the app calls them, the update file and apk, course and study videos, images and
 * article pages. A small working replacement for the tests and the start command: it runs on
 * 127.0.0.1 in the app's own JVM, sets the system property the app reads for the server's
 * address, and keeps its state in memory, loaded from standin/elearn.json at each start().
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class ElearnServer {
	/** The app's server address setting (HttpAppInterface, GetStudyInfoList, GobalConstants.URL.UPDATEURL). */
	public static final String HOST_PROPERTY = "jy365.host";
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
	private static final int STUDY_VIDEO_SIZE = 50000;
	private static final int CHUNK = 8192;
	private static ElearnServer instance;

	private final HttpServer server;
	private final String host;
	private JsonObject data;

	/** Starts the server once per JVM (or returns it) with its data loaded afresh. */
	public static synchronized ElearnServer start() throws IOException {
		if (instance == null) {
			instance = new ElearnServer();
		}
		instance.reset();
		return instance;
	}

	private ElearnServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "elearn-standin");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		host = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty(HOST_PROPERTY, host);
	}

	public String host() {
		return host;
	}

	/** The live state: users, channels, courses, userCourses, articles, study, posts, pages, version. */
	public synchronized JsonObject state() {
		return data;
	}

	public synchronized void reset() throws IOException {
		try (InputStream in = ElearnServer.class.getResourceAsStream("elearn.json")) {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] body;
		String type = "text/plain; charset=utf-8";
		int status = 200;
		int rate = 0;
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
			Map<String, String> params = new HashMap<>(query);
			params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
			Object answer;
			synchronized (this) {
				answer = route(path, params, query.containsKey("method"));
				rate = data.get("bytesPerSecond").getAsInt();
			}
			if (answer == null) {
				status = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			} else if (answer instanceof byte[]) {
				body = (byte[]) answer;
				type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
			} else if (answer instanceof JsonElement) {
				body = new Gson().toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=utf-8";
			} else {
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
				if (path.endsWith(".html")) {
					type = "text/html; charset=utf-8";
				}
			}
		} catch (RuntimeException e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			// files come at the network's pace, so that a download takes a while
			for (int from = 0; from < body.length; from += CHUNK) {
				out.write(body, from, Math.min(CHUNK, body.length - from));
				out.flush();
				if (rate > 0 && body.length > CHUNK) {
					Thread.sleep(CHUNK * 1000L / rate);
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private Object route(String path, Map<String, String> p, boolean methodInQuery) {
		if (path.endsWith("/ipad/default.aspx")) {
			return method(p.getOrDefault("method", ""), p, methodInQuery);
		}
		if (path.equals("/update/app/androidupdate.ini")) {
			return str(data, "version") + ";" + host + "/update/jy365.apk";
		}
		if (path.equals("/update/jy365.apk")) {
			return bytes(data.get("apkSize").getAsInt());
		}
		if (path.equals("/article/padarticle.aspx")) {
			JsonObject help = data.getAsJsonObject("pages").getAsJsonObject(p.getOrDefault("id", ""));
			return help == null ? null : page(str(help, "title"), str(help, "text"));
		}
		if (path.startsWith("/img/")) {
			return PNG;
		}
		String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.[a-z0-9]+$", "");
		if (path.startsWith("/video/")) {
			JsonObject course = find("courses", "Course_Number", name);
			if (course != null) {
				return bytes(course.get("size").getAsInt());
			}
			JsonObject item = find("study", "Articleid", name.replaceFirst("^S", ""));
			return item != null && str(item, "typeid").equals("2") ? bytes(STUDY_VIDEO_SIZE) : null;
		}
		if (path.startsWith("/article/")) {
			JsonObject article = find("articles", "Articleid", name);
			return article == null ? null : page(str(article, "Articletitle"), str(article, "text"));
		}
		if (path.startsWith("/study/")) {
			JsonObject item = find("study", "Articleid", name);
			return item == null ? null : page(str(item, "Articletitle"), str(item, "Articletitle"));
		}
		return null;
	}

	private Object method(String method, Map<String, String> p, boolean methodInQuery) {
		switch (method) {
		case "ValidateUser":
			return methodInQuery ? profile(p.get("userid"), p.get("password"))
					: result(validate(p.get("UserID"), p.get("password"), p.get("mac")));
		case "UpdateLoginStatus":
			return updateLoginStatus(p.get("userid"), p.get("islogin"), p.get("Mac"));
		case "CheckLoginStatus": {
			JsonObject user = find("users", "userid", p.get("userid"));
			return user != null && str(user, "device").equals(p.get("Mac")) ? "1" : "0";
		}
		case "CreateAccount":
			return createAccount(p.get("MobileNo"), p.get("PWD"), p.get("SmgCode"));
		case "SetUserPassword": {
			JsonObject user = find("users", "userid", p.get("UserId"));
			boolean ok = user != null && str(user, "password").equals(p.get("oldpwd"))
					&& !p.getOrDefault("newpwd", "").isEmpty();
			if (ok) {
				user.addProperty("password", p.get("newpwd"));
			}
			return result(ok ? 1 : 0);
		}
		case "getChannelInfoListByPid":
			return channels(p.get("pid"));
		case "getCourseInfoList":
			return courses(p);
		case "getUserCourseInfo":
			return userCourses(p.get("UserID"), p.getOrDefault("Coursenumber", ""));
		case "getCourseChannelName": {
			JsonObject course = find("courses", "Course_Number", p.get("CourseNumber"));
			JsonObject o = new JsonObject();
			o.addProperty("Channel_name", course == null ? "" : str(course, "channel"));
			return o;
		}
		case "UploadTimeNode":
			return uploadTimeNode(p.get("userid"), p.get("coursenumber"), p.get("timenode"));
		case "getRankInfoList":
			return ranks(p.get("ranktype"), integer(p.get("totalCount"), 20));
		case "getArticleInfoList":
			return articles(p.get("ChannelName"), integer(p.get("PageCount"), 20), integer(p.get("Page"), 1));
		case "getArticleInfoDayList":
			return study(p.get("typeid"), integer(p.get("PageCount"), 20), integer(p.get("Page"), 1));
		case "GetPosts":
			return posts(integer(p.get("pid"), 0), integer(p.get("layer"), 0), integer(p.get("pageindex"), 1),
					integer(p.get("pagesize"), 20));
		default:
			return null;
		}
	}

	// 1 ok, 2 wrong password, 3 bad user name, 4 unknown user, 6 signed in on another device
	private int validate(String userid, String password, String mac) {
		if (userid == null || !userid.matches("\\w+")) {
			return 3;
		}
		JsonObject user = find("users", "userid", userid);
		if (user == null) {
			return 4;
		}
		if (!str(user, "password").equals(password)) {
			return 2;
		}
		String device = str(user, "device");
		if (!device.isEmpty() && !device.equals(String.valueOf(mac))) {
			return 6;
		}
		user.addProperty("device", String.valueOf(mac));
		return 1;
	}

	private String updateLoginStatus(String userid, String islogin, String mac) {
		JsonObject user = find("users", "userid", userid);
		if (user == null) {
			return "0";
		}
		if ("1".equals(islogin)) {
			user.addProperty("device", mac);
			return "1";
		}
		String device = str(user, "device");
		if (device.isEmpty() || device.equals(mac)) {
			user.add("device", null);
			return "1";
		}
		return "0";
	}

	private String createAccount(String mobile, String password, String code) {
		if (mobile == null || !mobile.matches("1\\d{10}") || password == null || password.isEmpty()) {
			return "0";
		}
		if (code == null || !code.matches("\\d{4}")) {
			return "3";
		}
		if (find("users", "userid", mobile) != null) {
			return "2";
		}
		JsonObject user = new JsonObject();
		user.addProperty("userid", mobile);
		user.addProperty("password", password);
		user.addProperty("Username", mobile);
		user.addProperty("Usergroup", "");
		user.addProperty("UserZW", "");
		user.addProperty("NeedCredit", "110");
		data.getAsJsonArray("users").add(user);
		return "1";
	}

	private JsonObject profile(String userid, String password) {
		JsonObject user = find("users", "userid", userid);
		if (user == null || !str(user, "password").equals(password)) {
			return result(user == null ? 4 : 2);
		}
		JsonObject o = result(1);
		for (String key : new String[] { "Username", "Usergroup", "UserZW", "NeedCredit" }) {
			o.addProperty(key, str(user, key));
		}
		double credits = credits(userid);
		int rank = 1;
		for (JsonObject other : list("users")) {
			if (credits(str(other, "userid")) > credits) {
				rank++;
			}
		}
		o.addProperty("TotalCredit", String.format(Locale.ROOT, "%.1f", credits));
		o.addProperty("Learncount", String.valueOf(recordsOf(userid).size()));
		o.addProperty("ScoreRank", String.valueOf(rank));
		return o;
	}

	// credits of the user's finished courses
	private double credits(String userid) {
		double credits = 0;
		for (JsonObject record : recordsOf(userid)) {
			if (isFinished(record)) {
				credits += Double.parseDouble(str(find("courses", "Course_Number", str(record, "CourseNumber")), "Credit_hour"));
			}
		}
		return credits;
	}

	private JsonObject channels(String pid) {
		JsonArray out = new JsonArray();
		for (JsonObject channel : list("channels")) {
			if (str(channel, "Parent_ID").equals(pid)) {
				JsonObject o = channel.deepCopy();
				o.addProperty("ChildCount", select("channels", "Parent_ID", str(channel, "Channel_id")).size());
				o.addProperty("Course_Count", select("courses", "channel", str(channel, "Channel_name")).size());
				out.add(o);
			}
		}
		return listAnswer("ChannelInfoList", out, out.size());
	}

	private JsonObject courses(Map<String, String> p) {
		String keyword = p.get("keyword");
		String channel = p.getOrDefault("channelname", "");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject course : list("courses")) {
			boolean match = keyword != null
					? str(course, "Course_Name").contains(keyword) || str(course, "Teachername").contains(keyword)
					: (channel.isEmpty() || str(course, "channel").equals(channel))
							&& (!"1".equals(p.get("isTop")) || course.get("top").getAsBoolean());
			if (match) {
				found.add(course);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject course : page(found, integer(p.get("pagecount"), 20), integer(p.get("page"), 1))) {
			JsonObject o = new JsonObject();
			for (String key : new String[] { "Course_Number", "Course_Name", "Credit_hour", "Course_CreateDate",
					"Teachername", "Duration" }) {
				o.addProperty(key, str(course, key));
			}
			o.addProperty("Course_Type", course.get("Course_Type").getAsInt());
			o.addProperty("DOWNLOAD_URL", videoUrl(course));
			o.addProperty("ONLINE_URL", videoUrl(course));
			o.addProperty("DESCRIPTION", str(course, "Course_Name"));
			o.addProperty("Course_img", imageUrl(course, "Course_Number"));
			boolean chosen = record(p.get("UserID"), str(course, "Course_Number")) != null;
			o.addProperty("selectIdentifier", chosen ? "已选" : "未选");
			out.add(o);
		}
		return listAnswer("CourseInfoList", out, found.size());
	}

	// all of the user's courses, or the user's record of one course, which choosing creates
	private JsonObject userCourses(String userid, String courseNumber) {
		List<JsonObject> records = new ArrayList<>();
		if (courseNumber.isEmpty()) {
			records = recordsOf(userid);
		} else if (find("users", "userid", userid) != null && find("courses", "Course_Number", courseNumber) != null) {
			JsonObject record = record(userid, courseNumber);
			if (record == null) {
				record = new JsonObject();
				record.addProperty("userid", userid);
				record.addProperty("CourseNumber", courseNumber);
				record.addProperty("currentProgress", "0");
				record.addProperty("LastLocation", "0");
				Date now = new Date();
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT);
				record.addProperty("BeginTime", format.format(now));
				record.addProperty("EndTime", format.format(new Date(now.getTime() + 365L * 24 * 3600 * 1000)));
				data.getAsJsonArray("userCourses").add(record);
			}
			records.add(record);
		}
		JsonArray out = new JsonArray();
		for (JsonObject record : records) {
			JsonObject course = find("courses", "Course_Number", str(record, "CourseNumber"));
			JsonObject o = new JsonObject();
			for (String key : new String[] { "CourseNumber", "currentProgress", "LastLocation", "BeginTime", "EndTime" }) {
				o.addProperty(key, str(record, key));
			}
			o.addProperty("CourseName", str(course, "Course_Name"));
			o.addProperty("CourseType", course.get("Course_Type").getAsInt());
			o.addProperty("CourseCredit", str(course, "Credit_hour"));
			o.addProperty("Teachername", str(course, "Teachername"));
			o.addProperty("Duration", str(course, "Duration"));
			o.addProperty("DESCRIPTION", str(course, "Course_Name"));
			o.addProperty("DOWNLOAD_URL", videoUrl(course));
			o.addProperty("ONLINE_URL", videoUrl(course));
			JsonObject channel = find("channels", "Channel_name", str(course, "channel"));
			o.addProperty("ChannelID", channel == null ? "" : str(channel, "Channel_id"));
			out.add(o);
		}
		return listAnswer("UserCourseInfoList", out, out.size());
	}

	// stores where the learner stopped (HHMMSS) and the progress it makes
	private String uploadTimeNode(String userid, String courseNumber, String timeNode) {
		JsonObject record = record(userid, courseNumber);
		if (record == null || timeNode == null || !timeNode.matches("\\d{6}")) {
			return "false";
		}
		int seconds = Integer.parseInt(timeNode.substring(0, 2)) * 3600 + Integer.parseInt(timeNode.substring(2, 4)) * 60
				+ Integer.parseInt(timeNode.substring(4, 6));
		int minutes = Integer.parseInt(str(find("courses", "Course_Number", courseNumber), "Duration"));
		int progress = Math.min(100, Math.round(seconds * 100f / (minutes * 60)));
		progress = Math.max(progress, (int) Double.parseDouble(str(record, "currentProgress")));
		record.addProperty("LastLocation", String.valueOf(seconds));
		record.addProperty("currentProgress", String.valueOf(progress));
		return "true:" + progress;
	}

	// 1 credits, 2 courses by learners who chose them, 3 users by courses finished
	private JsonObject ranks(String ranktype, int count) {
		List<String[]> rows = new ArrayList<>();
		if ("2".equals(ranktype)) {
			for (JsonObject course : list("courses")) {
				int learners = select("userCourses", "CourseNumber", str(course, "Course_Number")).size();
				if (learners > 0) {
					rows.add(new String[] { str(course, "Course_Name"), String.valueOf(learners) });
				}
			}
		} else {
			for (JsonObject user : list("users")) {
				String userid = str(user, "userid");
				int finished = 0;
				for (JsonObject record : recordsOf(userid)) {
					finished += isFinished(record) ? 1 : 0;
				}
				String value = "1".equals(ranktype) ? String.format(Locale.ROOT, "%.1f", credits(userid))
						: String.valueOf(finished);
				rows.add(new String[] { str(user, "Username"), value });
			}
		}
		rows.sort((a, b) -> Double.compare(Double.parseDouble(b[1]), Double.parseDouble(a[1])));
		JsonArray out = new JsonArray();
		for (int i = 0; i < rows.size() && i < count; i++) {
			JsonObject o = new JsonObject();
			o.addProperty("index", i + 1);
			o.addProperty("name", rows.get(i)[0]);
			o.addProperty("value", rows.get(i)[1]);
			out.add(o);
		}
		return listAnswer("RankInfoList", out, out.size());
	}

	private JsonObject articles(String channel, int pageCount, int page) {
		List<JsonObject> found = select("articles", "channel", channel);
		JsonArray out = new JsonArray();
		for (JsonObject article : page(found, pageCount, page)) {
			JsonObject o = new JsonObject();
			for (String key : new String[] { "Articleid", "Articletitle", "Articlecreatedate", "ArticleAuthor" }) {
				o.add(key, article.get(key));
			}
			o.addProperty("articleContent", host + "/article/" + str(article, "Articleid") + ".html");
			o.addProperty("Articleimg", imageUrl(article, "Articleid"));
			out.add(o);
		}
		return listAnswer("articleInfoList", out, found.size());
	}

	private JsonObject study(String typeid, int pageCount, int page) {
		List<JsonObject> found = select("study", "typeid", typeid);
		JsonArray out = new JsonArray();
		for (JsonObject item : page(found, pageCount, page)) {
			JsonObject o = new JsonObject();
			for (String key : new String[] { "Articleid", "Articletitle", "Articlecreatedate" }) {
				o.add(key, item.get(key));
			}
			String id = str(item, "Articleid");
			o.addProperty("ArticleTpye", typeid);
			o.addProperty("articleContent", host + "/study/" + id + ".html");
			o.addProperty("Articleimg", imageUrl(item, "Articleid"));
			o.addProperty("ArticleSource", "2".equals(typeid) ? host + "/video/S" + id + ".mp4" : "");
			out.add(o);
		}
		return listAnswer("articleInfoList", out, found.size());
	}

	// layer 0: the post pid itself; layer 1 and on: the replies of topic pid
	private JsonObject posts(int pid, int layer, int pageIndex, int pageSize) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject post : list("posts")) {
			int postLayer = post.get("layer").getAsInt();
			if (layer == 0 ? postLayer == 0 && post.get("pid").getAsInt() == pid
					: postLayer >= 1 && post.get("tid").getAsInt() == pid) {
				found.add(post);
			}
		}
		JsonArray out = new JsonArray();
		for (JsonObject post : page(found, pageSize, pageIndex)) {
			JsonObject o = post.deepCopy();
			o.remove("layer");
			out.add(o);
		}
		return listAnswer("ChannelInfoList", out, found.size());
	}

	private boolean isFinished(JsonObject record) {
		return Double.parseDouble(str(record, "currentProgress")) >= 100;
	}

	private List<JsonObject> recordsOf(String userid) {
		return select("userCourses", "userid", userid);
	}

	private JsonObject record(String userid, String courseNumber) {
		for (JsonObject record : recordsOf(userid)) {
			if (str(record, "CourseNumber").equals(courseNumber)) {
				return record;
			}
		}
		return null;
	}

	private String videoUrl(JsonObject course) {
		return host + "/video/" + str(course, "Course_Number") + ".mp4";
	}

	private String imageUrl(JsonObject o, String idKey) {
		return o.get("img").getAsBoolean() ? host + "/img/" + str(o, idKey) + ".png" : "";
	}

	private static String page(String title, String text) {
		return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text
				+ "</p></body></html>";
	}

	private static <T> List<T> page(List<T> list, int pageCount, int page) {
		int from = Math.max(page, 1) * pageCount - pageCount;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + pageCount));
	}

	private static JsonObject listAnswer(String key, JsonArray list, int total) {
		JsonObject o = new JsonObject();
		o.addProperty("totalCount", total);
		o.add(key, list);
		return o;
	}

	private static JsonObject result(int result) {
		JsonObject o = new JsonObject();
		o.addProperty("Result", result);
		return o;
	}

	private List<JsonObject> list(String key) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(key)) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	private List<JsonObject> select(String key, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : list(key)) {
			if (str(o, field).equals(value)) {
				out.add(o);
			}
		}
		return out;
	}

	private JsonObject find(String key, String field, String value) {
		List<JsonObject> found = select(key, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int integer(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	private static byte[] bytes(int size) {
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			b[i] = (byte) i;
		}
		return b;
	}

	// form or query text, percent-encoded UTF-8 (a query may also come as raw UTF-8)
	private static Map<String, String> parse(String text) {
		Map<String, String> map = new HashMap<>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		text = new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}
}
