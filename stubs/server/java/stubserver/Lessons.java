package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.session.IoSession;

/**
 * The whiteboard lesson: the connector relays a student's call (107), cancel (108) and pictures (113)
 * to the teacher, and the teacher's accept (109), pictures, pen data (115), pages (121, 123) and end
 * (117, pushed to the student as 128) back, with the acknowledgements (135, 136, 138, 140); 133 gives
 * the voice-room signature. A student's pictures sent before a lesson are kept, answered by 129 (the
 * draft box a call starts from) until 130 clears them. A teacher's accept and a lesson's end are pushed
 * to the student clients as the teacher's new status (110).
 * The web actions rate (evaluate_tutor), complain about (tutor_complain)
 * and describe (tutor_detail_timeinfo, with the account's remaining time, and tutor_detail) a lesson,
 * list a student's lessons (tutor_list) and count them (left_timecard). The pen data relayed is kept as
 * the lesson's replay track.
 */
public class Lessons {
	public static class Lesson {
		public final int qid;
		public final String student, teacher;
		public final long start = System.currentTimeMillis();
		public long end;
		public int strokes, evaluate;
		public String content;
		public final List<String> complaints = new CopyOnWriteArrayList<>(), images = new CopyOnWriteArrayList<>();
		public final StringBuilder pen = new StringBuilder();
		public String replay;

		Lesson(int qid, String student, String teacher) {
			this.qid = qid;
			this.student = student;
			this.teacher = teacher;
		}

		/** Whole seconds, up to now while the lesson runs. */
		public int seconds() {
			return (int) (((end == 0 ? System.currentTimeMillis() : end) - start) / 1000);
		}
	}

	private static final short STUDENT = TcpConnector.STUDENT, TEACHER = TcpConnector.TEACHER;
	public final Map<Integer, Lesson> byQid = new ConcurrentHashMap<>();
	/** Teacher uid to the students waiting for them, in call order. */
	private final Map<String, List<String>> waiting = new ConcurrentHashMap<>();
	/** Student uid to the pictures as sent (113: url, x, y, width, height, page) before any lesson; 130 clears them. */
	public final Map<String, List<JsonObject>> pictures = new ConcurrentHashMap<>();
	private final AtomicInteger qids = new AtomicInteger(50001);
	private final StubServers servers;
	private final TcpConnector tcp;
	private final State state;
	private final WebApi web;

	Lessons(StubServers servers) {
		this.servers = servers;
		tcp = servers.tcp;
		state = servers.state;
		Map<Short, TcpConnector.Command> c = tcp.commands;
		c.put((short) 107, (s, f, json) -> call(s, f, json));
		c.put((short) 108, (s, f, json) -> cancel(s, f, json));
		c.put((short) 109, (s, f, json) -> accept(s, f, json));
		c.put((short) 149, (s, f, json) -> {
			IoSession st = tcp.session(STUDENT, WebApi.str(json, "studentId"));
			if (isTeacher(s) && st != null) {
				st.write(new Frame((short) 149, tcp.nextSerial()).json(TcpConnector.answer(true, "", new JsonObject())));
			}
		});
		c.put((short) 133, (s, f, json) -> s.write(f.reply(TcpConnector.answer(true, "",
				new com.google.gson.JsonPrimitive(Base64.getEncoder().encodeToString((uid(s) + ":" + System.nanoTime()).getBytes()))))));
		c.put((short) 113, (s, f, json) -> picture(s, f, json));
		c.put((short) 129, (s, f, json) -> drafts(s, f));
		c.put((short) 130, (s, f, json) -> {
			if (uid(s) != null) {
				pictures.remove(uid(s));
			}
			s.write(f.reply(TcpConnector.answer(true, "", new JsonObject())));
		});
		c.put((short) 115, (s, f, json) -> relay(s, f, f.data));
		for (short cmd : new short[] {121, 123}) {
			c.put(cmd, (s, f, json) -> relay(s, f, TcpConnector.answer(true, "", json).toString().getBytes("UTF-8")));
		}
		for (short ack : new short[] {135, 136, 138, 140}) {
			c.put(ack, (s, f, json) -> relay(s, f, f.data));
		}
		c.put((short) 117, (s, f, json) -> end(s, f));
		web = servers.web;
		web.actions.put("tutor_list", this::list);
		web.actions.put("tutor_detail", this::detail);
		web.actions.put("left_timecard", this::timecard);
		web.actions.put("tutor_detail_timeinfo", this::timeInfo);
		web.actions.put("evaluate_tutor", this::evaluate);
		web.actions.put("tutor_complain", this::complain);
	}

	private static String uid(IoSession s) {
		return (String) s.getAttribute("uid");
	}

	private static boolean isTeacher(IoSession s) {
		return Short.valueOf(TEACHER).equals(s.getAttribute("userType"));
	}

	private static JsonObject fail(String code, String msg) {
		JsonObject o = TcpConnector.answer(false, msg, new JsonObject());
		o.addProperty("code", code);
		return o;
	}

	/** 107: the student waits in the teacher's line; the teacher hears of the call. */
	private void call(IoSession s, Frame f, JsonObject json) {
		String student = uid(s), teacher = WebApi.str(json, "teacherId");
		IoSession t = teacher == null ? null : tcp.session(TEACHER, teacher);
		if (student == null) {
			s.write(f.reply(fail("2006", "请先登录")));
			return;
		}
		if (t == null) {
			s.write(f.reply(fail("2005", "该老师已离线")));
			return;
		}
		List<String> line = waiting.computeIfAbsent(teacher, k -> new CopyOnWriteArrayList<>());
		line.remove(student);
		JsonObject data = new JsonObject();
		data.addProperty("length", String.valueOf(line.size()));
		line.add(student);
		s.write(f.reply(TcpConnector.answer(true, "", data)));
		JsonObject push = json.deepCopy();
		State.User u = state.user(student);
		push.addProperty("nickname", u == null ? "" : u.nickname);
		t.write(new Frame((short) 107, tcp.nextSerial()).json(TcpConnector.answer(true, "", push)));
	}

	/** 108: the student leaves the line; the teacher is told. */
	private void cancel(IoSession s, Frame f, JsonObject json) {
		String student = uid(s);
		for (Map.Entry<String, List<String>> e : waiting.entrySet()) {
			if (e.getValue().remove(student)) {
				IoSession t = tcp.session(TEACHER, e.getKey());
				if (t != null) {
					t.write(new Frame((short) 108, tcp.nextSerial()).json(TcpConnector.answer(true, "", json)));
				}
			}
		}
		s.write(f.reply(TcpConnector.answer(true, "已取消连线", new JsonObject())));
	}

	/** 109 from a teacher: the first waiting student (or the named one) gets the lesson and its qid. */
	private void accept(IoSession s, Frame f, JsonObject json) {
		String teacher = uid(s);
		List<String> line = waiting.getOrDefault(teacher, new ArrayList<>());
		String student = json.has("studentId") ? WebApi.str(json, "studentId") : line.isEmpty() ? null : line.get(0);
		IoSession st = student == null ? null : tcp.session(STUDENT, student);
		if (!isTeacher(s) || st == null || !line.remove(student)) {
			s.write(f.reply(fail("2007", "学生已取消连线")));
			return;
		}
		Lesson l = new Lesson(qids.getAndIncrement(), student, teacher);
		byQid.put(l.qid, l);
		tcp.lessons.put(student, teacher);
		JsonObject room = new JsonObject();
		room.addProperty("avRoomId", l.qid);
		Frame toStudent = new Frame((short) 109, tcp.nextSerial()).json(TcpConnector.answer(true, "", room));
		toStudent.qid = l.qid;
		st.write(toStudent);
		Frame r = f.reply(TcpConnector.answer(true, "", room));
		r.qid = l.qid;
		s.write(r);
		pushStatus(teacher);
		for (String other : line) {
			IoSession o = tcp.session(STUDENT, other);
			if (o != null) {
				o.write(new Frame((short) 127, tcp.nextSerial()).json(TcpConnector.answer(true, "", new JsonObject())));
			}
		}
	}

	/** 113: a picture put on the board; the sender gets 114, the other side the picture as a list. */
	private void picture(IoSession s, Frame f, JsonObject json) {
		Lesson l = byQid.get(f.qid);
		if (l == null) {
			l = lessonOf(uid(s));
		}
		boolean early = l == null && uid(s) != null && !isTeacher(s) && WebApi.str(json, "url") != null;
		if (early) {
			pictures.computeIfAbsent(uid(s), k -> new CopyOnWriteArrayList<>()).add(json);
		}
		Frame r = f.reply(l == null && !early ? fail("2000", "辅导未开始") : TcpConnector.answer(true, "", new JsonObject()));
		r.command = 114;
		s.write(r);
		if (l != null) {
			if (WebApi.str(json, "url") != null) {
				l.images.add(WebApi.str(json, "url"));
			}
			JsonArray list = new JsonArray();
			list.add(json);
			forward(s, l, (short) 113, TcpConnector.answer(true, "", list).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
	}

	/** 129: the student's pictures kept from before a lesson, as the app's StuPic list; empty when there are none. */
	private void drafts(IoSession s, Frame f) {
		if (uid(s) == null) {
			s.write(f.reply(fail("2006", "请先登录")));
			return;
		}
		JsonArray list = new JsonArray();
		for (JsonObject p : pictures.getOrDefault(uid(s), new ArrayList<>())) {
			JsonObject pic = new JsonObject();
			for (String key : new String[] {"url", "x", "y", "width", "height", "page"}) {
				if (p.has(key)) {
					pic.add(key, p.get(key));
				}
			}
			list.add(pic);
		}
		s.write(f.reply(TcpConnector.answer(true, "", list)));
	}

	/** 110 to the student clients: the teacher's status now (leisure 1, busy 2, as TeacherActions counts it). */
	private void pushStatus(String teacher) {
		JsonObject d = new JsonObject();
		d.addProperty("uid", teacher);
		d.addProperty("status", String.valueOf(TeacherActions.status(servers, teacher)));
		for (IoSession st : tcp.sessions(STUDENT)) {
			st.write(new Frame((short) 110, tcp.nextSerial()).json(TcpConnector.answer(true, "", d)));
		}
	}

	/** Sends the frame's command with these bytes to the other side of the frame's lesson. */
	private void relay(IoSession s, Frame f, byte[] data) {
		Lesson l = byQid.get(f.qid);
		if (l != null && (l.student.equals(uid(s)) || l.teacher.equals(uid(s)))) {
			if (f.command == 115) {
				l.strokes++;
				l.pen.append(Base64.getEncoder().encodeToString(data)).append('\n');
			}
			forward(s, l, f.command, data);
		}
	}

	private void forward(IoSession from, Lesson l, short command, byte[] data) {
		boolean fromTeacher = isTeacher(from);
		IoSession to = tcp.session(fromTeacher ? STUDENT : TEACHER, fromTeacher ? l.student : l.teacher);
		if (to != null) {
			Frame out = new Frame(command, tcp.nextSerial());
			out.qid = l.qid;
			out.data = data;
			to.write(out);
		}
	}

	/**
	 * 117: either side ends; the sender gets 117, the other side 128 with who stopped (1 teacher, 2 student). The
	 * started minutes that tutor_detail bills come off the student's held time cards.
	 */
	private void end(IoSession s, Frame f) {
		Lesson l = byQid.get(f.qid);
		s.write(f.reply(TcpConnector.answer(l != null, l != null ? "辅导已结束" : "辅导不存在", new JsonObject())));
		if (l == null || l.end != 0) {
			return;
		}
		l.end = System.currentTimeMillis();
		l.replay = web.keep("pen" + l.qid + ".txt", "text/plain", l.pen.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		tcp.lessons.remove(l.student);
		State.User u = state.user(l.student);
		if (u != null) {
			synchronized (state) {
				int due = (l.seconds() + 59) / 60;
				for (State.Held h : u.held) {
					int take = h.duration ? Math.min(h.amount, due) : 0;
					h.amount -= take;
					due -= take;
				}
			}
		}
		JsonObject stop = new JsonObject();
		stop.addProperty("stopStatus", isTeacher(s) ? 1 : 2);
		forward(s, l, (short) 128, TcpConnector.answer(true, "", stop).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		pushStatus(l.teacher);
	}

	private Lesson lessonOf(String uid) {
		for (Lesson l : byQid.values()) {
			if (l.end == 0 && (l.student.equals(uid) || l.teacher.equals(uid))) {
				return l;
			}
		}
		return null;
	}

	private Lesson lesson(JsonObject req) {
		try {
			return byQid.get(Integer.valueOf(WebApi.str(req, "qid")));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private JsonObject teacher(String uid) {
		for (com.google.gson.JsonElement e : state.list("teachers")) {
			if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
				return e.getAsJsonObject();
			}
		}
		return new JsonObject();
	}

	private WebApi.Reply timeInfo(JsonObject req) {
		Lesson l = lesson(req);
		if (l == null) {
			return WebApi.fail("辅导不存在");
		}
		JsonObject t = teacher(l.teacher), d = new JsonObject();
		d.addProperty("teacherName", WebApi.str(t, "nickname"));
		d.addProperty("teacherPost", WebApi.str(t, "titlepost"));
		d.addProperty("teacherAvatar", WebApi.str(t, "avatar"));
		d.addProperty("tutorTime", String.valueOf(l.seconds()));
		State.User u = state.user(l.student);
		d.addProperty("remainTime", String.valueOf(u == null ? 0 : PayActions.minutes(u) * 60));
		return WebApi.ok("", d);
	}

	/** evaluate_tutor: the lesson's student rates it once, 1 very satisfied to 3 dissatisfied (needs a text). */
	private WebApi.Reply evaluate(JsonObject req) {
		Lesson l = lesson(req);
		int evaluate = req.has("evaluate") ? req.get("evaluate").getAsInt() : 0;
		String content = WebApi.str(req, "content");
		if (l == null || !l.student.equals(WebApi.str(req, "uid"))) {
			return WebApi.fail("辅导不存在");
		}
		if (l.evaluate != 0) {
			return WebApi.fail("已经评价过了");
		}
		if (evaluate < 1 || evaluate > 3 || evaluate == 3 && (content == null || content.trim().isEmpty())) {
			return WebApi.fail("请填写评价");
		}
		l.evaluate = evaluate;
		l.content = content;
		return WebApi.ok("评价成功", null);
	}

	/** tutor_complain: the lesson's student files a complaint with a text. */
	private WebApi.Reply complain(JsonObject req) {
		Lesson l = lesson(req);
		String content = WebApi.str(req, "content");
		if (l == null || !l.student.equals(WebApi.str(req, "uid"))) {
			return WebApi.fail("辅导不存在");
		}
		if (content == null || content.trim().isEmpty()) {
			return WebApi.fail("请填写投诉内容");
		}
		l.complaints.add(content.trim());
		return WebApi.ok("投诉成功", null);
	}

	private static String time(long millis) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date(millis));
	}

	/** Complained 4, rated or not once ended 3, running 6 (the app's FudaoStatusEnum). */
	private static int status(Lesson l) {
		return !l.complaints.isEmpty() ? 4 : l.end != 0 ? 3 : 6;
	}

	static final String[] LEVELS = {"", "非常满意", "满意", "不满意"};

	/** The replay: the pen track once the lesson has ended; no voice is recorded here, so no mp3 or mp4. */
	private static JsonObject video(Lesson l) {
		JsonObject v = new JsonObject();
		v.addProperty("uid", l.student);
		v.addProperty("qid", String.valueOf(l.qid));
		v.addProperty("mp4", "");
		v.addProperty("mp3", "");
		v.addProperty("txt", l.replay == null ? "" : l.replay);
		return v;
	}

	private List<Lesson> lessonsOf(String student) {
		List<Lesson> mine = new ArrayList<>();
		for (Lesson l : byQid.values()) {
			if (l.student.equals(student)) {
				mine.add(l);
			}
		}
		mine.sort((a, b) -> b.qid - a.qid);
		return mine;
	}

	/** tutor_list: the student's lessons, newest first, page (from 1) of limit rows, with the total time in seconds. */
	private WebApi.Reply list(JsonObject req) {
		List<Lesson> mine = lessonsOf(WebApi.str(req, "uid"));
		int page, limit;
		try {
			page = Math.max(1, Integer.parseInt(WebApi.str(req, "page")));
			limit = Math.max(1, Integer.parseInt(WebApi.str(req, "limit")));
		} catch (NumberFormatException e) {
			return WebApi.fail("分页参数错误");
		}
		JsonArray rows = new JsonArray();
		int total = 0;
		for (int i = 0; i < mine.size(); i++) {
			Lesson l = mine.get(i);
			total += l.seconds();
			if (i < (page - 1) * limit || i >= page * limit) {
				continue;
			}
			JsonObject t = teacher(l.teacher), row = new JsonObject();
			row.addProperty("qid", String.valueOf(l.qid));
			row.addProperty("subject", WebApi.str(t, "subject"));
			row.addProperty("asktime", time(l.start));
			row.addProperty("answername", WebApi.str(t, "nickname"));
			row.addProperty("tutor_len", l.seconds());
			row.addProperty("status", status(l));
			row.addProperty("isMark", l.evaluate != 0 ? 1 : 0);
			row.addProperty("markLevel", LEVELS[l.evaluate]);
			row.add("tutorCase", video(l));
			rows.add(row);
		}
		JsonObject d = new JsonObject();
		d.addProperty("total", String.valueOf(mine.size()));
		d.addProperty("total_time", String.valueOf(total));
		d.add("list", rows);
		return WebApi.ok("", d);
	}

	/** tutor_detail: one lesson with its teacher, times, rating, pictures and replay. */
	private WebApi.Reply detail(JsonObject req) {
		Lesson l = lesson(req);
		if (l == null) {
			return WebApi.fail("辅导不存在");
		}
		JsonObject t = teacher(l.teacher), d = new JsonObject();
		int s = l.seconds();
		d.addProperty("teacherName", WebApi.str(t, "nickname"));
		d.addProperty("startTime", time(l.start));
		d.addProperty("endTime", l.end == 0 ? "" : time(l.end));
		d.addProperty("tutorTimeLong", s / 60 + "分" + s % 60 + "秒");
		d.addProperty("costTimeLong", (s + 59) / 60 + "分钟");
		d.addProperty("knowledgePoint", WebApi.str(t, "subject"));
		d.addProperty("status", status(l));
		d.addProperty("isMark", l.evaluate != 0 ? 1 : 0);
		d.addProperty("evaluationLevel", LEVELS[l.evaluate]);
		d.addProperty("evaluationContent", l.content);
		JsonArray images = new JsonArray();
		l.images.forEach(images::add);
		d.add("tutorImg", images);
		d.add("tutorVideo", video(l));
		return WebApi.ok("", d);
	}

	/** left_timecard: the student's account figures; time and answer cards are those PayActions holds for the student. */
	private WebApi.Reply timecard(JsonObject req) {
		State.User u = state.user(WebApi.str(req, "uid"));
		if (u == null) {
			return WebApi.fail("请先登录");
		}
		JsonObject d = new JsonObject();
		d.addProperty("time_remain", String.valueOf(PayActions.minutes(u) * 60));
		d.addProperty("card_count", String.valueOf(PayActions.times(u)));
		d.addProperty("tutor_count", String.valueOf(lessonsOf(u.uid).size()));
		d.addProperty("question_count", String.valueOf(u.askCount));
		d.addProperty("allscore", String.valueOf(u.goldCount));
		d.addProperty("mobile", u.mobile == null ? "" : u.mobile);
		d.addProperty("phone_binded", u.mobile == null ? "0" : "1");
		return WebApi.ok("", d);
	}
}
