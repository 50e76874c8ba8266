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
 * the voice-room signature. The web actions rate (evaluate_tutor), complain about (tutor_complain)
 * and describe (tutor_detail_timeinfo) a finished lesson.
 */
public class Lessons {
	public static class Lesson {
		public final int qid;
		public final String student, teacher;
		public final long start = System.currentTimeMillis();
		public long end;
		public int strokes, evaluate;
		public String content;
		public final List<String> complaints = new CopyOnWriteArrayList<>();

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
	private final AtomicInteger qids = new AtomicInteger(50001);
	private final TcpConnector tcp;
	private final State state;

	Lessons(StubServers servers) {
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
		c.put((short) 115, (s, f, json) -> relay(s, f, f.data));
		for (short cmd : new short[] {121, 123}) {
			c.put(cmd, (s, f, json) -> relay(s, f, TcpConnector.answer(true, "", json).toString().getBytes("UTF-8")));
		}
		for (short ack : new short[] {135, 136, 138, 140}) {
			c.put(ack, (s, f, json) -> relay(s, f, f.data));
		}
		c.put((short) 117, (s, f, json) -> end(s, f));
		WebApi web = servers.web;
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
		Frame r = f.reply(l == null ? fail("2000", "辅导未开始") : TcpConnector.answer(true, "", new JsonObject()));
		r.command = 114;
		s.write(r);
		if (l != null) {
			JsonArray list = new JsonArray();
			list.add(json);
			forward(s, l, (short) 113, TcpConnector.answer(true, "", list).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
	}

	/** Sends the frame's command with these bytes to the other side of the frame's lesson. */
	private void relay(IoSession s, Frame f, byte[] data) {
		Lesson l = byQid.get(f.qid);
		if (l != null && (l.student.equals(uid(s)) || l.teacher.equals(uid(s)))) {
			if (f.command == 115) {
				l.strokes++;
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

	/** 117: either side ends; the sender gets 117, the other side 128 with who stopped (1 teacher, 2 student). */
	private void end(IoSession s, Frame f) {
		Lesson l = byQid.get(f.qid);
		s.write(f.reply(TcpConnector.answer(l != null, l != null ? "辅导已结束" : "辅导不存在", new JsonObject())));
		if (l == null || l.end != 0) {
			return;
		}
		l.end = System.currentTimeMillis();
		tcp.lessons.remove(l.student);
		JsonObject stop = new JsonObject();
		stop.addProperty("stopStatus", isTeacher(s) ? 1 : 2);
		forward(s, l, (short) 128, TcpConnector.answer(true, "", stop).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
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
}
