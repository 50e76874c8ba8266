package stubserver;

import static stubserver.WebApi.fail;
import static stubserver.WebApi.ok;
import static stubserver.WebApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.core.session.IoSession;

/**
 * Teachers: the seeded teachers with their online status (offline 0, leisure 1, busy 2) taken from the
 * teacher clients logged in to the connector and the lessons running; their detail and evaluations
 * (from the lessons' ratings); private tutors (a student's applications); bookings (one student per
 * teacher and time slot). The web actions are added by WebApi, the TCP commands (126, 132, 145 and the
 * 105/106 pushes when a teacher client logs in or out) by {@link Tcp} from StubServers.
 */
class TeacherActions {
	/** A booked slot: bookTime as the app sends it ("12-16 15:00~16:00"). */
	static class Booking {
		String uid, tid, bookTime, phone;
		int subject, grade;
	}

	/** A private-tutor application (applyteacher). */
	static class Application {
		String uid, tid, name, phone, subject;
		long time = System.currentTimeMillis();
	}

	static final int OFFLINE = 0, LEISURE = 1, BUSY = 2, PRE_HOURS = 2, FIRST_HOUR = 8, LAST_HOUR = 21, DAYS = 7;
	private static final String[] SUBJECTS = {"", "语文", "数学", "生物", "化学", "物理", "历史", "地理", "英语", "政治"};
	private static final String[] WEEK = {"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	private final List<Booking> bookings = new CopyOnWriteArrayList<>();
	private final List<Application> applications = new CopyOnWriteArrayList<>();
	private final StubServers servers;
	private final State state;

	TeacherActions(StubServers servers) {
		this.servers = servers;
		this.state = servers.state;
	}

	void addTo(Map<String, WebApi.Action> actions) {
		actions.put("teacher_detail", this::detail);
		actions.put("evaluation_list_tutor", this::evaluations);
		actions.put("homeorlist", this::homeOrList);
		actions.put("fudaostream", this::privateTutors);
		actions.put("private_tutor_card", this::privateTutorCard);
		actions.put("movepicture", req -> {
			JsonObject d = new JsonObject();
			// the index pager has five pages, one picture each
			JsonArray urls = new JsonArray();
			String picture = state.list("adverts").get(0).getAsJsonObject().get("images").getAsString();
			for (int i = 0; i < 5; i++) {
				urls.add(servers.webBase() + picture);
			}
			d.add("urlList", urls);
			return ok("", d);
		});
		actions.put("applyteacher", this::apply);
		actions.put("book_pre_hour", req -> ok("", new JsonPrimitive(PRE_HOURS)));
		actions.put("bookdayi_query_time", req -> ok("", times()));
		actions.put("bookdayi_query_teacher", this::bookTeachers);
		actions.put("bookdayi_submit_form", this::submit);
		actions.put("bookdayi_list", this::myBookings);
	}

	List<Booking> bookings() {
		return bookings;
	}

	List<Application> applications() {
		return applications;
	}

	// ---- the seed and the status

	static JsonObject teacher(State state, String uid) {
		for (JsonElement e : state.list("teachers")) {
			if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The seeded subject name as the app's code ("数学" is "2"). */
	static String subjectCode(JsonObject t) {
		String s = t.get("subject").getAsString();
		for (int i = 1; i < SUBJECTS.length; i++) {
			if (SUBJECTS[i].equals(s)) {
				return String.valueOf(i);
			}
		}
		return s;
	}

	static int status(StubServers servers, String uid) {
		if (servers.tcp.session(TcpConnector.TEACHER, uid) == null) {
			return OFFLINE;
		}
		return servers.tcp.lessons.containsValue(uid) ? BUSY : LEISURE;
	}

	static int workedYears(JsonObject t) {
		return Calendar.getInstance().get(Calendar.YEAR) - t.get("start_work").getAsInt();
	}

	/** A teacher as the list and the login push carry it (fudao.data.TeacherInfo). */
	static JsonObject listed(StubServers servers, JsonObject t) {
		String uid = t.get("uid").getAsString();
		JsonObject o = new JsonObject();
		o.addProperty("uid", uid);
		o.addProperty("nickname", t.get("nickname").getAsString());
		o.addProperty("imgurl", "");
		o.addProperty("subject", subjectCode(t));
		o.addProperty("grade", t.get("grade").getAsString().replace(',', ' '));
		o.addProperty("status", String.valueOf(status(servers, uid)));
		o.addProperty("word", t.get("word").getAsString());
		o.addProperty("titlepost", t.get("titlepost").getAsString());
		o.addProperty("start_work", String.valueOf(workedYears(t)));
		o.addProperty("goodEvaluateRating", t.get("goodEvaluateRating").getAsDouble());
		o.addProperty("commentCount", rated(servers, uid).size());
		return o;
	}

	static List<Lessons.Lesson> rated(StubServers servers, String tid) {
		List<Lessons.Lesson> list = new ArrayList<>();
		for (Lessons.Lesson l : servers.lessons.byQid.values()) {
			if (l.teacher.equals(tid) && l.evaluate != 0) {
				list.add(l);
			}
		}
		return list;
	}

	// ---- web actions

	private WebApi.Reply detail(JsonObject req) {
		String tid = str(req, "teacherID");
		JsonObject t = teacher(state, tid);
		if (t == null) {
			return fail("老师不存在");
		}
		JsonObject d = new JsonObject();
		d.addProperty("teacherId", tid);
		d.addProperty("nickName", t.get("nickname").getAsString());
		d.addProperty("avatar", "");
		d.addProperty("subject", subjectCode(t));
		d.addProperty("grade", t.get("grade").getAsString());
		d.addProperty("titlepost", t.get("titlepost").getAsString());
		d.addProperty("position", t.get("titlepost").getAsString());
		d.addProperty("workedYear", workedYears(t));
		d.addProperty("motto", t.get("word").getAsString());
		d.addProperty("info", t.get("start_work").getAsString() + "年起任教");
		d.addProperty("goodEvaluateRating", t.get("goodEvaluateRating").getAsString());
		d.addProperty("evaluateRatingChange", "0");
		int status = status(servers, tid);
		d.addProperty("onlineStatus", status);
		d.addProperty("server_status", String.valueOf(status));
		d.addProperty("queueCount", 0);
		d.addProperty("isAuthenticate", 1);
		Set<String> students = new LinkedHashSet<>();
		for (Lessons.Lesson l : servers.lessons.byQid.values()) {
			if (l.teacher.equals(tid)) {
				students.add(l.student);
			}
		}
		d.addProperty("tutorPeopleNum", students.size());
		int booked = 0;
		for (Booking b : bookings()) {
			booked += tid.equals(b.tid) ? 1 : 0;
		}
		d.addProperty("tutorCount", booked);
		State.User u = state.user(str(req, "stuID"));
		int minutes = 0;
		if (u != null) {
			synchronized (state) {
				for (State.Held h : u.held) {
					minutes += h.duration ? h.amount : 0;
				}
			}
		}
		d.addProperty("stuLeftTimesCard", minutes);
		d.add("case_question", new JsonArray());
		d.add("immediate", new JsonArray());
		d.add("evaluate", new JsonArray());
		return ok("", d);
	}

	/**
	 * evaluation_list_tutor: the teacher's rated lessons of the level asked (all, good 1, medium 2, bad 3), newest
	 * first, one page of them, with the counts of all rows.
	 */
	private WebApi.Reply evaluations(JsonObject req) {
		String tid = str(req, "tid") != null ? str(req, "tid") : str(req, "teacherID");
		JsonObject t = teacher(state, tid);
		if (t == null) {
			return fail("老师不存在");
		}
		List<Lessons.Lesson> rated = rated(servers, tid);
		rated.sort((a, b) -> Long.compare(b.start, a.start));
		JsonObject d = new JsonObject();
		JsonArray list = new JsonArray();
		int[] counts = new int[4];
		List<Lessons.Lesson> shown = new ArrayList<>();
		int level = Arrays.asList("all", "good", "medium", "bad").indexOf(str(req, "level"));
		for (Lessons.Lesson l : rated) {
			counts[l.evaluate]++;
			if (level <= 0 || l.evaluate == level) {
				shown.add(l);
			}
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		for (Lessons.Lesson l : page(req, shown)) {
			State.User u = state.user(l.student);
			JsonObject e = new JsonObject();
			e.addProperty("username", u == null ? l.student : u.nickname);
			e.addProperty("avatar", "");
			e.addProperty("content", l.content == null ? "" : l.content);
			e.addProperty("date", day.format(new java.util.Date(l.start)));
			e.addProperty("evaluation", Lessons.LEVELS[l.evaluate]);
			list.add(e);
		}
		d.add("evaluation", list);
		d.addProperty("goodEvaluateRating", t.get("goodEvaluateRating").getAsString());
		d.addProperty("evaluateRatingChange", "0");
		d.addProperty("goodNum", counts[1]);
		d.addProperty("mediumNum", counts[2]);
		d.addProperty("badNum", counts[3]);
		d.addProperty("tutorPeopleNum", rated.size());
		d.addProperty("tutorCount", rated.size());
		return ok("", d);
	}

	/** The rows of the asked page (curPage from 1, pageCount rows, 10 when not given). */
	private static <T> List<T> page(JsonObject req, List<T> all) {
		int page = Math.max(1, req.has("curPage") ? req.get("curPage").getAsInt() : 1);
		int size = req.has("pageCount") && req.get("pageCount").getAsInt() > 0 ? req.get("pageCount").getAsInt() : 10;
		return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
	}

	private List<Application> applicationsOf(String uid) {
		List<Application> list = new ArrayList<>();
		for (Application a : applications()) {
			if (a.uid.equals(uid)) {
				list.add(a);
			}
		}
		return list;
	}

	/** homeorlist: 1 (the tutor list) once the student has applied for a private tutor, else 0 (the index). */
	private WebApi.Reply homeOrList(JsonObject req) {
		JsonObject d = new JsonObject();
		d.addProperty("listResult", str(req, "uid") != null && !applicationsOf(str(req, "uid")).isEmpty() ? 1 : 0);
		return ok("", d);
	}

	/** fudaostream: the student's private tutors, one a month from the application. */
	private WebApi.Reply privateTutors(JsonObject req) {
		JsonArray list = new JsonArray();
		for (Application a : applicationsOf(str(req, "uid"))) {
			JsonObject t = a.tid == null ? null : teacher(state, a.tid);
			JsonObject o = new JsonObject();
			o.addProperty("id", a.uid + "-" + a.time);
			o.addProperty("tchId", a.tid == null ? "" : a.tid);
			o.addProperty("tchName", t == null ? "待分配" : t.get("nickname").getAsString());
			o.addProperty("imgUrl", "");
			o.addProperty("grade", 0);
			int subject = 0;
			try {
				subject = Integer.parseInt(a.subject);
			} catch (RuntimeException notACode) {
			}
			o.addProperty("subject", subject);
			o.addProperty("startTimeInMillis", a.time);
			o.addProperty("endTimeInMillis", a.time + 30L * 24 * 3600 * 1000);
			list.add(o);
		}
		return ok("", list);
	}

	private WebApi.Reply privateTutorCard(JsonObject req) {
		if (state.user(str(req, "studentId")) == null) {
			return fail("用户不存在");
		}
		return ok("", new JsonObject());
	}

	/** applyteacher: needs a name and an 11-digit phone. */
	private WebApi.Reply apply(JsonObject req) {
		Application a = new Application();
		a.uid = str(req, "uid");
		a.tid = str(req, "tid");
		a.name = str(req, "name");
		a.phone = str(req, "phone");
		a.subject = str(req, "subject");
		if (state.user(a.uid) == null) {
			return fail("用户不存在");
		}
		if (a.name == null || a.phone == null || !a.phone.matches("1\\d{10}")) {
			return fail("请填写姓名和正确的手机号");
		}
		applications().add(a);
		return ok("申请成功", new JsonObject());
	}

	static String slot(Calendar day, int hour) {
		return String.format(Locale.CHINA, "%02d-%02d %d:00~%d:00", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), hour, hour + 1);
	}

	/** bookdayi_query_time: the next days' hours, "周三@12-16" to its slots; a slot too soon is not valid. */
	private JsonObject times() {
		JsonObject d = new JsonObject();
		Calendar now = Calendar.getInstance();
		long earliest = now.getTimeInMillis() + PRE_HOURS * 3600_000L;
		for (int i = 0; i < DAYS; i++) {
			Calendar day = (Calendar) now.clone();
			day.add(Calendar.DAY_OF_MONTH, i);
			String date = String.format(Locale.CHINA, "%02d-%02d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
			JsonArray slots = new JsonArray();
			for (int h = FIRST_HOUR; h < LAST_HOUR; h++) {
				Calendar at = (Calendar) day.clone();
				at.set(Calendar.HOUR_OF_DAY, h);
				at.set(Calendar.MINUTE, 0);
				JsonObject s = new JsonObject();
				s.addProperty("dateStr", date);
				s.addProperty("startHour", h);
				s.addProperty("valid", at.getTimeInMillis() >= earliest);
				slots.add(s);
			}
			d.add(WEEK[day.get(Calendar.DAY_OF_WEEK)] + "@" + date, slots);
		}
		return d;
	}

	/** bookdayi_query_teacher: the seeded teachers of the subject (0: all) and grade (0: all). */
	private WebApi.Reply bookTeachers(JsonObject req) {
		String subject = str(req, "subjectCode"), grade = str(req, "grade");
		JsonArray list = new JsonArray();
		for (JsonElement e : state.list("teachers")) {
			JsonObject t = e.getAsJsonObject();
			if (subject != null && !"0".equals(subject) && !subject.equals(subjectCode(t))
					|| grade != null && !"0".equals(grade) && !java.util.Arrays.asList(t.get("grade").getAsString().split(",")).contains(grade)) {
				continue;
			}
			String tid = t.get("uid").getAsString();
			int booked = 0;
			for (Booking b : bookings()) {
				booked += tid.equals(b.tid) ? 1 : 0;
			}
			JsonObject o = new JsonObject();
			o.addProperty("tid", tid);
			o.addProperty("name", t.get("nickname").getAsString());
			o.addProperty("avatar", "");
			o.addProperty("city", "");
			o.addProperty("goodEvaluateRating", t.get("goodEvaluateRating").getAsFloat());
			o.addProperty("tutorCount", booked);
			list.add(o);
		}
		return ok("", list);
	}

	/**
	 * bookdayi_submit_form: keeps the booking. A slot is booked once: refused when the teacher (or,
	 * without a teacher, the student) already has that time.
	 */
	private WebApi.Reply submit(JsonObject req) {
		Booking b = new Booking();
		b.uid = str(req, "userId");
		b.tid = str(req, "bookTeacherId");
		b.bookTime = str(req, "bookTime");
		b.phone = str(req, "phoneNo");
		b.subject = req.has("subjectCode") ? req.get("subjectCode").getAsInt() : 0;
		b.grade = req.has("gradeCode") ? req.get("gradeCode").getAsInt() : 0;
		if (state.user(b.uid) == null) {
			return fail("用户不存在");
		}
		if (b.bookTime == null) {
			return fail("请选择预约时间");
		}
		if (b.tid != null && teacher(state, b.tid) == null) {
			return fail("老师不存在");
		}
		synchronized (this) {
			for (Booking o : bookings()) {
				if (o.bookTime.equals(b.bookTime) && (b.tid != null && b.tid.equals(o.tid) || o.uid.equals(b.uid))) {
					return fail("该时间段已被预约，请选择其他时间");
				}
			}
			bookings().add(b);
		}
		return ok("预约成功", new JsonObject());
	}

	/** bookdayi_list: the student's bookings, newest first, a page at a time. */
	private WebApi.Reply myBookings(JsonObject req) {
		String uid = str(req, "userId");
		if (state.user(uid) == null) {
			return fail("用户不存在");
		}
		List<Booking> mine = new ArrayList<>();
		for (Booking b : bookings()) {
			if (b.uid.equals(uid)) {
				mine.add(0, b);
			}
		}
		JsonArray list = new JsonArray();
		for (Booking b : page(req, mine)) {
			JsonObject t = b.tid == null ? null : teacher(state, b.tid);
			JsonObject o = new JsonObject();
			o.addProperty("tid", b.tid == null ? "" : b.tid);
			o.addProperty("bookTeacherAvatar", "");
			o.addProperty("subject", b.subject > 0 && b.subject < SUBJECTS.length ? SUBJECTS[b.subject] : "");
			o.addProperty("bookTeacherName", t == null ? "待分配" : t.get("nickname").getAsString());
			o.addProperty("bookTime", b.bookTime);
			o.addProperty("bookStatus", 0);
			o.addProperty("stateLabel", "已预约");
			list.add(o);
		}
		return ok("", list);
	}

	/**
	 * The TCP half: 126 the teacher list (of a subject, 0 all), 132 a teacher's info for a student,
	 * 145 my teachers (those I had lessons with) or, with none, all as recommendations; a teacher client
	 * logging in is pushed to the student clients connected as 105, logging out (104) as 106.
	 */
	static class Tcp {
		private final StubServers servers;

		Tcp(StubServers servers) {
			this.servers = servers;
			TcpConnector tcp = servers.tcp;
			Map<Short, TcpConnector.Command> c = tcp.commands;
			c.put((short) 126, (s, f, json) -> s.write(f.reply(TcpConnector.answer(true, "", list(str(json, "subject"))))));
			c.put((short) 132, (s, f, json) -> s.write(f.reply(info(json))));
			c.put((short) 145, (s, f, json) -> s.write(f.reply(TcpConnector.answer(true, "", mine(str(json, "uid"))))));
			TcpConnector.Command login = c.get(TcpConnector.LOGIN), logout = c.get(TcpConnector.OUT_LOGIN);
			c.put(TcpConnector.LOGIN, (s, f, json) -> {
				login.run(s, f, json);
				if (f.userType == TcpConnector.TEACHER && s.getAttribute("uid") != null) {
					JsonObject t = teacher(servers.state, s.getAttribute("uid").toString());
					push((short) 105, listed(servers, t));
				}
			});
			c.put(TcpConnector.OUT_LOGIN, (s, f, json) -> {
				Object uid = s.getAttribute("uid");
				boolean teacher = Short.valueOf(TcpConnector.TEACHER).equals(s.getAttribute("userType"));
				logout.run(s, f, json);
				if (teacher && uid != null) {
					JsonObject d = new JsonObject();
					d.addProperty("uid", uid.toString());
					push((short) 106, d);
				}
			});
		}

		private void push(short command, JsonObject data) {
			for (IoSession st : servers.tcp.sessions(TcpConnector.STUDENT)) {
				st.write(new Frame(command, servers.tcp.nextSerial()).json(TcpConnector.answer(true, "", data)));
			}
		}

		private JsonObject list(String subject) {
			JsonArray list = new JsonArray();
			for (JsonElement e : servers.state.list("teachers")) {
				JsonObject t = e.getAsJsonObject();
				if (subject == null || "0".equals(subject) || subject.equals(subjectCode(t))) {
					list.add(listed(servers, t));
				}
			}
			JsonObject d = new JsonObject();
			d.addProperty("subject", subject == null ? "0" : subject);
			d.add("teacherList", list);
			return d;
		}

		private JsonObject info(JsonObject json) {
			String tid = str(json, "teacher_id");
			JsonObject t = teacher(servers.state, tid);
			if (t == null) {
				return TcpConnector.answer(false, "老师不存在", new JsonObject());
			}
			JsonObject ti = new JsonObject();
			ti.addProperty("nickname", t.get("nickname").getAsString());
			ti.addProperty("subject", subjectCode(t));
			ti.addProperty("grade", t.get("grade").getAsString().replace(',', ' '));
			ti.addProperty("status", String.valueOf(status(servers, tid)));
			int queue = 0;
			for (String teacher : servers.tcp.lessons.values()) {
				queue += tid.equals(teacher) ? 1 : 0;
			}
			ti.addProperty("queue_len", String.valueOf(queue));
			ti.addProperty("titlepost", t.get("titlepost").getAsString());
			ti.addProperty("start_work", workedYears(t));
			ti.addProperty("info", t.get("word").getAsString());
			JsonObject si = new JsonObject();
			State.User u = servers.state.user(str(json, "student_id"));
			int minutes = 0;
			boolean free = false;
			if (u != null) {
				synchronized (servers.state) {
					for (State.Held h : u.held) {
						minutes += h.duration ? h.amount : 0;
					}
					free = !u.practiceCard && u.mobile != null;
				}
			}
			si.addProperty("remain", String.valueOf(minutes * 60));
			si.addProperty("isCanGetFreeCard", free ? "1" : "0");
			JsonObject d = new JsonObject();
			d.add("teacher_info", ti);
			d.add("student_info", si);
			return TcpConnector.answer(true, "", d);
		}

		private JsonObject mine(String uid) {
			Set<String> tids = new LinkedHashSet<>();
			for (Lessons.Lesson l : servers.lessons.byQid.values()) {
				if (l.student.equals(uid)) {
					tids.add(l.teacher);
				}
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : servers.state.list("teachers")) {
				JsonObject t = e.getAsJsonObject();
				String tid = t.get("uid").getAsString();
				if (tids.isEmpty() || tids.contains(tid)) {
					JsonObject o = listed(servers, t);
					o.addProperty("status", status(servers, tid));
					int count = 0;
					for (Lessons.Lesson l : servers.lessons.byQid.values()) {
						count += l.student.equals(uid) && l.teacher.equals(tid) ? 1 : 0;
					}
					o.addProperty("answerCount", String.valueOf(count));
					list.add(o);
				}
			}
			JsonObject d = new JsonObject();
			d.addProperty("isMyTeacher", !tids.isEmpty());
			d.add("teacherList", list);
			return d;
		}
	}
}
