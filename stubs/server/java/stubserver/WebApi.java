package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.wellevio.lib.encryption.Des;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivel.dayi.im.httplayer.global.Configs;

/**
 * The web API: a ResultObject envelope whose data is the DES-encrypted request, dispatched on its act
 * to one method per action; answers in the same envelope. Uploads are kept in memory under /files/.
 */
public class WebApi implements HttpHandler {
	public interface Action {
		Reply run(JsonObject req) throws Exception;
	}

	/** An answer: result (negative is a failure), message, and data (sent DES-encrypted). */
	public static class Reply {
		final int result;
		final String message;
		final JsonElement data;

		public Reply(int result, String message, JsonElement data) {
			this.result = result;
			this.message = message;
			this.data = data;
		}
	}

	private static final Gson GSON = new Gson();
	public final Map<String, Action> actions = new HashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, String> fileTypes = new ConcurrentHashMap<>();
	private final AtomicInteger fileNo = new AtomicInteger();
	private final StubServers servers;
	private final State state;

	public WebApi(StubServers servers) {
		this.servers = servers;
		this.state = servers.state;
		actions.put("service_ip", this::serviceIp);
		actions.put("course_article_url", this::courseArticleUrl);
		actions.put("login_show_page", this::loginShowPage);
		actions.put("set_token", this::setToken);
		actions.put("check_phone", this::checkPhone);
		actions.put("register", this::register);
		actions.put("first_login", this::firstLogin);
		actions.put("modify_password", this::modifyPassword);
		actions.put("login", this::login);
		actions.put("student_info", this::studentInfo);
		actions.put("get_nickname", this::getNickname);
		actions.put("edit_user", this::editUser);
		actions.put("pro_city", req -> ok("", state.list("provinces")));
		actions.put("get_school", this::getSchool);
		actions.put("update", this::update);
		new PayActions(state).addTo(actions);
		new QuestionActions(state).addTo(actions);
		new MessageActions(state).addTo(actions);
		new AskActions(servers).addTo(actions);
		new TeacherActions(servers).addTo(actions);
		actions.put("carousel_pic", this::carouselPic);
		actions.put("get_first_activity", this::firstActivity);
		actions.put("activity_list_popup", this::activityPopup);
		actions.put("add_click_num", this::addClickNum);
		actions.put("task_list", this::taskList);
		actions.put("task_receive", this::taskReceive);
		actions.put("task_receive_awards", this::taskReceiveAwards);
		actions.put("task_defined_parameter", req -> ok("", state.seed.get("taskExplain")));
		actions.put("invite_users_bg", this::inviteBg);
		actions.put("invite_explain", req -> ok("", state.seed.get("inviteExplain")));
		actions.put("invite_reg_users", this::inviteRegUsers);
		actions.put("portal_article", this::portalArticle);
		actions.put("portal_like", this::portalLike);
		for (Map.Entry<String, JsonElement> v : state.seed.getAsJsonObject("versions").entrySet()) {
			String file = v.getValue().getAsJsonObject().get("file").getAsString();
			files.put(file, (v.getKey() + " " + v.getValue().getAsJsonObject().get("vercode")).getBytes(StandardCharsets.UTF_8));
			fileTypes.put(file, "application/vnd.android.package-archive");
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
				send(ex, 200, fileTypes.get(path.substring(7)), files.get(path.substring(7)));
			} else if (path.startsWith("/pages/") && state.seed.getAsJsonObject("pages").has(path.substring(7))) {
				send(ex, 200, "text/html; charset=utf-8", page(state.seed.getAsJsonObject("pages").get(path.substring(7))));
			} else if (path.startsWith("/images/") && WebApi.class.getResource("/images/" + path.substring(8)) != null) {
				send(ex, 200, "image/png", WebApi.class.getResourceAsStream("/images/" + path.substring(8)).readAllBytes());
			} else if (path.equals("/student_api.php") || path.equals("/teacher_api.php")) {
				answer(ex, api(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			} else if (path.equals("/upload_image.php") || path.equals("/upload_voice.php") || path.equals("/upload_log.php")) {
				answer(ex, upload(path.substring(8, path.indexOf('.')), ex));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer(ex, new Reply(-1, "服务器错误", null));
		}
	}

	/** Opens the envelope, sent raw or as the form field data, and runs its act. */
	Reply api(String body) throws Exception {
		String text = body.trim();
		if (!text.startsWith("{")) {
			text = form(text).getOrDefault("data", "");
		}
		JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
		String data = envelope.get("data").getAsString();
		JsonObject req;
		try {
			req = JsonParser.parseString(Des.decryptDES(data, Configs.desKey)).getAsJsonObject();
		} catch (Exception notDes) {
			req = JsonParser.parseString(data).getAsJsonObject();
		}
		Action action = actions.get(str(req, "act"));
		return action == null ? new Reply(-1, "未知请求：" + str(req, "act"), null) : action.run(req);
	}

	private Reply serviceIp(JsonObject req) {
		JsonObject pair = new JsonObject();
		pair.addProperty("serviceIp", StubServers.HOST);
		pair.addProperty("servicePort", String.valueOf(servers.tcpPort()));
		JsonArray list = new JsonArray();
		list.add(pair);
		return ok("", list);
	}

	private Reply courseArticleUrl(JsonObject req) {
		JsonObject urls = new JsonObject();
		urls.addProperty("course", servers.webBase() + "/pages/course");
		urls.addProperty("article", servers.webBase() + "/pages/article");
		urls.addProperty("jumpUrl", servers.webBase() + "/pages/jump");
		return ok("", urls);
	}

	private Reply loginShowPage(JsonObject req) {
		JsonObject grade = grade(str(req, "gradeId"));
		JsonObject page = new JsonObject();
		page.addProperty("pageId", grade == null ? 0 : grade.get("pageId").getAsInt());
		return ok("", page);
	}

	private Reply setToken(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		u.deviceToken = str(req, "deviceToken");
		return ok("", userJson(u));
	}

	/** Without code: sends one (to a new phone, or to bind to uid); with code: checks it. */
	private Reply checkPhone(JsonObject req) {
		String phone = str(req, "userphone");
		String uid = str(req, "uid");
		if (phone == null || !phone.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		State.User owner = state.byName(phone);
		if (owner != null && (uid == null || !uid.equals(owner.uid))) {
			return fail("该手机号已注册");
		}
		if (uid != null && state.user(uid) == null) {
			return fail("用户不存在");
		}
		if (str(req, "code") == null) {
			state.sendCode(phone);
			return ok("验证码已发送", null);
		}
		if (!state.useCode(phone, str(req, "code"))) {
			return fail("验证码错误");
		}
		if (uid != null) {
			state.bindMobile(state.user(uid), phone);
		} else {
			state.setVerified(phone, true);
		}
		return ok("验证成功", null);
	}

	private Reply register(JsonObject req) {
		String phone = str(req, "username");
		String password = str(req, "password");
		String invite = str(req, "inviteCodeForReg");
		if (phone == null || state.byName(phone) != null) {
			return fail("该手机号已注册");
		}
		if (!state.isVerified(phone)) {
			return fail("请先验证手机号");
		}
		if (password == null || password.length() < 6 || password.length() > 14) {
			return fail("密码长度不对");
		}
		if (invite != null && state.byInviteCode(invite) == null) {
			return fail("邀请码不存在");
		}
		state.setVerified(phone, false);
		State.User u = state.register(phone, password);
		u.grade = req.has("grade") ? req.get("grade").getAsInt() : 0;
		u.inviteCodeForReg = invite;
		u.from3 = str(req, "from3");
		u.deviceId = str(req, "deviceId");
		return ok("注册成功", userJson(u));
	}

	private Reply firstLogin(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		if (!u.firstLogin) {
			return ok("欢迎回来", null);
		}
		u.firstLogin = false;
		if (req.has("grade") && req.get("grade").getAsInt() > 0) {
			u.grade = req.get("grade").getAsInt();
		}
		return ok("欢迎使用", null);
	}

	/** Without validate: sends a code to a registered phone; with it: sets the new password. */
	private Reply modifyPassword(JsonObject req) {
		String phone = str(req, "phone");
		State.User u = state.byName(phone);
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (str(req, "validate") == null) {
			state.sendCode(phone);
			return ok("验证码已发送", null);
		}
		String password = str(req, "new_password");
		if (password == null || password.length() < 6 || password.length() > 14) {
			return fail("密码长度不对");
		}
		if (!state.useCode(phone, str(req, "validate"))) {
			return new Reply(-2, "验证码失效", null);
		}
		u.password = password;
		return ok("修改成功", null);
	}

	private Reply login(JsonObject req) {
		String name = str(req, "username");
		State.User u = state.check(name != null ? name : str(req, "mobile"), str(req, "password"));
		if (u == null) {
			return fail("用户名或密码错误");
		}
		return ok("登录成功", userJson(u));
	}

	private Reply studentInfo(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject info = userJson(u);
		info.remove("isLogin");
		return ok("", info);
	}

	private Reply getNickname(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject name = new JsonObject();
		name.addProperty("uid", u.uid);
		name.addProperty("nickname", u.nickname);
		return ok("", name);
	}

	/** Changes the profile fields that the request fills; name, password and phone stay. */
	private Reply editUser(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		u.nickname = or(str(req, "nickname"), u.nickname);
		u.province = or(str(req, "province"), u.province);
		u.city = or(str(req, "city"), u.city);
		u.province_name = or(str(req, "province_name"), u.province_name);
		u.city_name = or(str(req, "city_name"), u.city_name);
		u.school = or(str(req, "school"), u.school);
		if (req.has("grade") && req.get("grade").getAsInt() > 0) {
			u.grade = req.get("grade").getAsInt();
		}
		return ok("修改成功", userJson(u));
	}

	/** The seeded schools of the province and city, of the grade's school level when it is known. */
	private Reply getSchool(JsonObject req) {
		JsonObject grade = grade(str(req, "gid"));
		JsonArray list = new JsonArray();
		for (JsonElement e : state.list("schools")) {
			JsonObject s = e.getAsJsonObject();
			if (s.get("pid").getAsString().equals(str(req, "pid")) && s.get("cid").getAsString().equals(str(req, "cid"))
					&& (grade == null || grade.get("level").equals(s.get("level")))) {
				JsonObject school = new JsonObject();
				school.add("sid", s.get("sid"));
				school.add("schoolname", s.get("schoolname"));
				list.add(school);
			}
		}
		JsonObject total = new JsonObject();
		total.add("list", list);
		return ok("", total);
	}

	private Reply update(JsonObject req) {
		JsonObject versions = state.seed.getAsJsonObject("versions");
		String app = str(req, "appname");
		if (app == null || !versions.has(app)) {
			return fail("未知应用");
		}
		JsonObject newest = versions.getAsJsonObject(app);
		String have = str(req, "vercode");
		boolean older = have == null || !have.matches("\\d+") || Integer.parseInt(have) < newest.get("vercode").getAsInt();
		if (!older) {
			return fail("已是最新版本");
		}
		JsonObject result = new JsonObject();
		result.addProperty("needupdate", newest.has("force") && newest.get("force").getAsBoolean() ? "1" : "0");
		result.add("info", newest.get("info"));
		result.addProperty("url", servers.webBase() + "/files/" + newest.get("file").getAsString());
		return ok("", result);
	}

	/** A seeded page: a title, or a title with links that call the page's JavaScript bridge. */
	private static byte[] page(JsonElement seed) {
		JsonObject p = seed.isJsonObject() ? seed.getAsJsonObject() : new JsonObject();
		String title = seed.isJsonObject() ? p.get("title").getAsString() : seed.getAsString();
		StringBuilder body = new StringBuilder("<h1>").append(title).append("</h1>");
		if (p.has("links")) {
			for (JsonElement l : p.getAsJsonArray("links")) {
				body.append("<p><a href=\"javascript:").append(l.getAsJsonObject().get("js").getAsString()).append("\">")
						.append(l.getAsJsonObject().get("text").getAsString()).append("</a></p>");
			}
		}
		return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>")
				.getBytes(StandardCharsets.UTF_8);
	}

	/** The seeded adverts, their image paths made full addresses. */
	private Reply carouselPic(JsonObject req) {
		JsonArray list = new JsonArray();
		for (JsonElement e : state.list("adverts")) {
			list.add(withFullUrl(e.getAsJsonObject(), "images"));
		}
		return ok("", list);
	}

	/** The seeded activities running now (times in seconds), their page and image paths made full addresses. */
	private JsonArray runningActivities() {
		long now = System.currentTimeMillis() / 1000;
		JsonArray list = new JsonArray();
		for (JsonElement e : state.list("activities")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("startTime").getAsLong() <= now && now <= a.get("endTime").getAsLong()) {
				list.add(withFullUrl(withFullUrl(a, "h5Url"), "imgUrl"));
			}
		}
		return list;
	}

	private Reply firstActivity(JsonObject req) {
		JsonArray running = runningActivities();
		return ok("", running.size() == 0 ? new JsonObject() : running.get(0));
	}

	/** The first running activity marked popup, or [] when there is none. */
	private Reply activityPopup(JsonObject req) {
		for (JsonElement e : runningActivities()) {
			if (e.getAsJsonObject().has("popup") && e.getAsJsonObject().get("popup").getAsBoolean()) {
				return ok("", e);
			}
		}
		return ok("", new JsonArray());
	}

	private Reply addClickNum(JsonObject req) {
		if (str(req, "pushId") == null) {
			return fail("缺少推送编号");
		}
		state.countClick(str(req, "pushId"));
		return ok("", new JsonObject());
	}

	/** The seeded tasks with this user's status, one page of them. */
	private Reply taskList(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonArray all = new JsonArray();
		for (JsonElement e : state.list("tasks")) {
			JsonObject t = e.getAsJsonObject().deepCopy();
			t.addProperty("status", state.taskStatus(u, t));
			t.remove("need");
			all.add(t);
		}
		int size = req.has("pageCount") && req.get("pageCount").getAsInt() > 0 ? req.get("pageCount").getAsInt() : all.size();
		int from = (Math.max(1, req.has("curPage") ? req.get("curPage").getAsInt() : 1) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			page.add(all.get(i));
		}
		return ok("", page);
	}

	private Reply taskReceive(JsonObject req) {
		State.User u = state.user(str(req, "userId"));
		JsonObject task = task(str(req, "taskId"));
		if (u == null || task == null) {
			return fail(u == null ? "用户不存在" : "任务不存在");
		}
		return ok("已领取", null);
	}

	/**
	 * A finished task's award, once: an invitation task pays its gold beans at once (result 0);
	 * an asking or lesson task goes to audit (result 1).
	 */
	private Reply taskReceiveAwards(JsonObject req) {
		State.User u = state.user(str(req, "userId"));
		JsonObject task = task(str(req, "taskId"));
		if (u == null || task == null) {
			return fail(u == null ? "用户不存在" : "任务不存在");
		}
		switch (state.taskStatus(u, task)) {
		case State.TASK_WAIT_AWARD:
			break;
		case State.TASK_OBTAINED:
			return fail("任务还没有完成");
		default:
			return fail("奖励已领取");
		}
		if (task.get("typeId").getAsInt() != 10) {
			state.setTaskStatus(u, task, State.TASK_AUDITING);
			return new Reply(1, "审核中", null);
		}
		int reward = task.get("reward").getAsInt();
		synchronized (state) {
			u.goldCount += reward;
		}
		state.setTaskStatus(u, task, State.TASK_FINISHED);
		JsonObject done = new JsonObject();
		done.addProperty("goldBean", String.valueOf(reward));
		return ok("领取成功", done);
	}

	private JsonObject task(String id) {
		for (JsonElement e : state.list("tasks")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private Reply inviteBg(JsonObject req) {
		JsonObject bg = new JsonObject();
		bg.addProperty("bgImage", servers.webBase() + state.seed.get("inviteBg").getAsString());
		return ok("", bg);
	}

	/** The users registered with this user's invitation code. */
	private Reply inviteRegUsers(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonArray list = new JsonArray();
		for (State.User r : state.invitedBy(u)) {
			JsonObject o = new JsonObject();
			o.addProperty("uId", r.uid);
			o.addProperty("nickName", r.nickname);
			o.addProperty("imgUrl", "");
			list.add(o);
		}
		return ok("", list);
	}

	/** Keeps a comment on an article and answers it as the page shows it. */
	private Reply portalArticle(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("请先登录");
		}
		if (str(req, "content") == null) {
			return fail("评论内容不能为空");
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", state.addComment(req.get("articleId").getAsInt()));
		c.add("pid", req.get("pid"));
		c.add("articleId", req.get("articleId"));
		c.add("articleTitle", req.get("articleTitle"));
		c.addProperty("content", str(req, "content"));
		c.addProperty("uid", u.uid);
		c.addProperty("nickname", u.nickname);
		return ok("评论成功", c);
	}

	/** Turns the user's like (or follow, by type) of an item on or off; answers the new state and count. */
	private Reply portalLike(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("请先登录");
		}
		String item = req.get("type").getAsInt() + ":" + req.get("uniqueId").getAsInt();
		JsonObject r = new JsonObject();
		r.add("uniqueId", req.get("uniqueId"));
		r.add("type", req.get("type"));
		r.addProperty("status", state.toggleLike(item, u.uid) ? 1 : 0);
		r.addProperty("count", state.likes(item));
		return ok("", r);
	}

	private JsonObject withFullUrl(JsonObject o, String key) {
		JsonObject copy = o.deepCopy();
		if (o.has(key) && o.get(key).getAsString().startsWith("/")) {
			copy.addProperty(key, servers.webBase() + o.get(key).getAsString());
		}
		return copy;
	}

	/** Serves these bytes under /files/ and answers their URL. */
	String keep(String file, String type, byte[] data) {
		files.put(file, data);
		fileTypes.put(file, type);
		return servers.webBase() + "/files/" + file;
	}

	/** Keeps the multipart file part named kind (image, voice, log), and a voice's length (time), and answers its URL. */
	private Reply upload(String kind, HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("boundary=")) {
			return fail("没有上传文件");
		}
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Matcher time = Pattern.compile("name=\"time\"\r\n(?:[^\r\n]+\r\n)*\r\n(\\d+)").matcher(body);
		for (String part : body.split(Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0 || !part.substring(0, split).contains("name=\"" + kind + "\"")) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			Matcher name = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(head);
			Matcher ct = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(head);
			String id = String.valueOf(fileNo.incrementAndGet());
			String file = kind + id + (name.find() && name.group(1) != null ? name.group(1) : "");
			files.put(file, content.getBytes(StandardCharsets.ISO_8859_1));
			fileTypes.put(file, ct.find() ? ct.group(1) : "application/octet-stream");
			JsonObject res = new JsonObject();
			res.addProperty("url", servers.webBase() + "/files/" + file);
			state.uploads.put(id, servers.webBase() + "/files/" + file);
			if (time.find()) {
				state.voiceLengths.put(id, time.group(1));
			}
			res.addProperty("vid", id);
			return ok("上传成功", res);
		}
		return fail("没有上传文件");
	}

	private JsonObject grade(String id) {
		for (JsonElement e : state.list("grades")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The user as the app's user object reads it, without the password. */
	static JsonObject userJson(State.User u) {
		JsonObject json = GSON.toJsonTree(u).getAsJsonObject();
		json.remove("password");
		json.remove("deviceToken");
		json.remove("firstLogin");
		json.addProperty("isLogin", true);
		return json;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
	}

	private static String or(String value, String old) {
		return value != null ? value : old;
	}

	static Reply ok(String message, JsonElement data) {
		return new Reply(0, message, data);
	}

	static Reply fail(String message) {
		return new Reply(-1, message, null);
	}

	private static Map<String, String> form(String body) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static void answer(HttpExchange ex, Reply r) throws IOException {
		JsonObject out = new JsonObject();
		out.addProperty("result", r.result);
		out.addProperty("message", r.message);
		try {
			out.addProperty("data", r.data == null ? "" : Des.encryptDES(r.data.toString(), Configs.desKey));
		} catch (Exception e) {
			throw new IOException(e);
		}
		send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
