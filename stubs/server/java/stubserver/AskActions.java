package stubserver;

import static stubserver.WebApi.fail;
import static stubserver.WebApi.ok;
import static stubserver.WebApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Home and asking: the ticker, recommended and designated teachers, posting a question, and the
 * online teachers of a subject (TCP 153). Subjects are numbered as the app's subject list.
 */
public class AskActions {
	static final short TEACHER_ONLINE_LISTVIEW = 153;
	static final String[] SUBJECTS = {"", "语文", "数学", "生物", "化学", "物理", "历史", "地理", "英语", "政治"};
	private final StubServers servers;
	private final State state;

	AskActions(StubServers servers) {
		this.servers = servers;
		this.state = servers.state;
	}

	void addTo(Map<String, WebApi.Action> actions) {
		actions.put("activity_list_text", this::ticker);
		actions.put("tjteacher", this::recommended);
		actions.put("teacher_list", this::teacherList);
		actions.put("add_question", this::addQuestion);
	}

	/** 153: the seeded teachers of the subject and grade whose teacher client is logged in. */
	static void addTo(TcpConnector tcp, State state) {
		tcp.commands.put(TEACHER_ONLINE_LISTVIEW, (s, f, json) -> {
			JsonArray list = new JsonArray();
			for (JsonObject t : teachers(state, json.get("subject").getAsInt(), json.get("grade").getAsString())) {
				String uid = t.get("uid").getAsString();
				if (tcp.session(TcpConnector.TEACHER, uid) != null) {
					JsonObject o = new JsonObject();
					o.addProperty("uid", uid);
					o.addProperty("imgurl", str(t, "avatar"));
					o.add("nickname", t.get("nickname"));
					o.addProperty("start_work", String.valueOf(TeacherActions.workedYears(t)));
					o.addProperty("goodEvaluateRating", t.get("goodEvaluateRating").getAsInt() / 100.0 + "");
					o.add("word", t.get("word"));
					o.addProperty("status", tcp.lessons.containsValue(uid) ? "2" : "1");
					list.add(o);
				}
			}
			s.write(f.reply(TcpConnector.answer(true, "", list)));
		});
	}

	/** Seeded teachers of the subject (0: any) who teach the grade (null: any). */
	static List<JsonObject> teachers(State state, int subject, String grade) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : state.list("teachers")) {
			JsonObject t = e.getAsJsonObject();
			if ((subject == 0 || SUBJECTS[subject].equals(t.get("subject").getAsString()))
					&& (grade == null || Arrays.asList(t.get("grade").getAsString().split(",")).contains(grade))) {
				list.add(t);
			}
		}
		return list;
	}

	/** The activities running now, by title, with their page or screen. */
	private WebApi.Reply ticker(JsonObject req) {
		long now = System.currentTimeMillis() / 1000;
		JsonArray list = new JsonArray();
		for (JsonElement e : state.list("activities")) {
			JsonObject a = e.getAsJsonObject(), o = new JsonObject();
			if (a.get("startTime").getAsLong() <= now && now <= a.get("endTime").getAsLong()) {
				o.add("title", a.get("activityName"));
				String page = a.get("h5Url").getAsString();
				o.addProperty("h5Url", page.isEmpty() ? "" : servers.webBase() + page);
				o.add("forwardClass", a.get("forwardClass"));
				list.add(o);
			}
		}
		return ok("", list);
	}

	private JsonObject teacherRow(JsonObject t) {
		String uid = t.get("uid").getAsString();
		JsonObject o = new JsonObject();
		o.addProperty("ID", uid);
		o.add("nickName", t.get("nickname"));
		o.addProperty("avatar", str(t, "avatar"));
		o.add("grade", t.get("grade"));
		o.addProperty("subject", Arrays.asList(SUBJECTS).indexOf(t.get("subject").getAsString()));
		o.add("positionName", t.get("titlepost"));
		o.addProperty("teachTime", String.valueOf(TeacherActions.workedYears(t)));
		o.add("introduction", t.get("word"));
		o.add("goodEvaluateRating", t.get("goodEvaluateRating"));
		o.add("score", t.get("goodEvaluateRating"));
		o.addProperty("questionCount", state.questionsFor(uid));
		o.addProperty("serviceStatus", servers.tcp.session(TcpConnector.TEACHER, uid) == null ? 0
				: servers.tcp.lessons.containsValue(uid) ? 2 : 1);
		return o;
	}

	/** tjteacher: the seeded teachers of the grade. */
	private WebApi.Reply recommended(JsonObject req) {
		JsonArray list = new JsonArray();
		for (JsonObject t : teachers(state, 0, str(req, "grade"))) {
			list.add(teacherRow(t));
		}
		return ok("", list);
	}

	/** teacher_list: the subject's teachers of the grade (recommend) and those the student asked before (history). */
	private WebApi.Reply teacherList(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		int subject = req.has("subject") ? req.get("subject").getAsInt() : 0;
		if (subject < 0 || subject >= SUBJECTS.length) {
			return fail("没有这个科目");
		}
		JsonArray recommend = new JsonArray(), history = new JsonArray();
		for (JsonObject t : teachers(state, subject, req.has("grade") && req.get("grade").getAsInt() > 0 ? req.get("grade").getAsString() : null)) {
			recommend.add(teacherRow(t));
		}
		for (JsonObject t : teachers(state, subject, null)) {
			if (state.askedTeacher(u, t.get("uid").getAsString())) {
				history.add(teacherRow(t));
			}
		}
		JsonObject res = new JsonObject();
		res.add("recommend", recommend);
		res.add("history", history);
		return ok("", res);
	}

	/** add_question: keeps the question (picture, text, subject, designated teacher) and answers its qid. */
	private WebApi.Reply addQuestion(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		String sid = str(req, "sid");
		if (sid == null || !sid.matches("\\d") || sid.equals("0")) {
			return fail("请选择科目");
		}
		if (str(req, "imageUrl") == null && str(req, "content") == null) {
			return fail("请拍照或输入问题内容");
		}
		String grade = str(req, "gid") != null ? str(req, "gid") : String.valueOf(u.grade);
		if (!charge(u, Integer.parseInt(sid), grade)) {
			return fail("您的账户余额不足，请先充值");
		}
		State.Question q = state.addQuestion(u.uid, str(req, "content"), str(req, "imageUrl"), sid);
		q.grade = str(req, "gid");
		q.assignTeacherID = str(req, "assignTeacherID");
		JsonObject res = new JsonObject();
		res.addProperty("qid", q.qid);
		return ok("提问成功", res);
	}

	/**
	 * A question costs what the ask screen says: one answer time of a held answer card (the stubs give no free
	 * ones), else gold beans: 40 for 高三 maths, 35 for maths, physics or chemistry, 30 for the rest.
	 */
	private boolean charge(State.User u, int subject, String grade) {
		synchronized (state) {
			for (State.Held h : u.held) {
				if (!h.duration && h.amount > 0) {
					h.amount--;
					return true;
				}
			}
			int beans = subject == 2 && grade.equals("12") ? 40 : subject == 2 || subject == 5 || subject == 4 ? 35 : 30;
			if (u.goldCount < beans) {
				return false;
			}
			u.goldCount -= beans;
			return true;
		}
	}
}
