package stubserver;

import static stubserver.WebApi.fail;
import static stubserver.WebApi.ok;
import static stubserver.WebApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A student's questions from State: the paged list, the detail with its discussion, discussion entries,
 * cancelling, the rating, and the search over question texts (whose keywords make the hot list); a teacher's answer.
 */
class QuestionActions {
	static final int REVOKED = 1, UNANSWERED = 2, ANSWERED = 3, FEATURED = 5, CANCELLED = 11;
	private final State state;

	QuestionActions(State state) {
		this.state = state;
	}

	void addTo(Map<String, WebApi.Action> actions) {
		actions.put("question_list", this::questionList);
		actions.put("question_info", this::questionInfo);
		actions.put("add_taolun", this::addTaolun);
		actions.put("cancel_question", this::cancelQuestion);
		actions.put("question_cancel_assign", this::cancelAssign);
		actions.put("mark", this::mark);
		actions.put("hot_keyword", this::hotKeyword);
		actions.put("search", this::search);
		actions.put("add_question_info", this::addQuestionInfo);
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	/** A whole number; the tutoring rating screens send their stars as "4.0". */
	private static int num(JsonObject req, String key, int empty) {
		String v = str(req, key);
		return v == null ? empty : (int) Double.parseDouble(v);
	}

	private WebApi.Reply questionList(JsonObject req) {
		String uid = str(req, "uid");
		if (state.user(uid) == null) {
			return fail("用户不存在");
		}
		int page = Math.max(1, num(req, "curPage", 1)), count = Math.max(1, num(req, "pageCount", 10));
		JsonArray list = new JsonArray();
		synchronized (state) {
			List<State.Question> mine = new ArrayList<>();
			for (int i = state.questions.size() - 1; i >= 0; i--) {
				if (uid.equals(state.questions.get(i).uid)) {
					mine.add(state.questions.get(i));
				}
			}
			for (State.Question q : mine.subList(Math.min(mine.size(), (page - 1) * count), Math.min(mine.size(), page * count))) {
				JsonObject o = new JsonObject();
				o.addProperty("qid", q.qid);
				o.addProperty("title", AskActions.SUBJECTS[Integer.parseInt(q.subject)]);
				o.addProperty("infor", q.text);
				o.addProperty("images", q.image);
				o.addProperty("askTime", time(q.time));
				o.addProperty("status", q.status);
				o.addProperty("is_mark", q.answerScore == null ? 0 : 1);
				o.addProperty("fen", q.answerScore);
				list.add(o);
			}
		}
		return ok("", list);
	}

	private String gradeName(int grade) {
		for (JsonElement e : state.list("grades")) {
			if (e.getAsJsonObject().get("id").getAsInt() == grade) {
				return e.getAsJsonObject().get("name").getAsString();
			}
		}
		return "";
	}

	private WebApi.Reply questionInfo(JsonObject req) {
		State.Question q = state.question(str(req, "qid"));
		if (q == null) {
			return fail("问题不存在");
		}
		JsonObject d = new JsonObject();
		synchronized (state) {
			State.User u = state.user(q.uid);
			JsonObject ask = new JsonObject();
			ask.addProperty("nickName", u == null ? "" : u.nickname);
			ask.addProperty("askTime", time(q.time));
			ask.addProperty("content", q.text);
			ask.addProperty("image", q.image);
			ask.addProperty("grade", gradeName(q.grade != null ? Integer.parseInt(q.grade) : u == null ? 0 : u.grade));
			ask.addProperty("subject", AskActions.SUBJECTS[Integer.parseInt(q.subject)]);
			ask.addProperty("status", q.status);
			ask.addProperty("assignTeacherID", q.assignTeacherID);
			ask.addProperty("assignTeacherName", q.assignTeacherName);
			ask.addProperty("avgAnswerTime", String.valueOf(avgAnswerMinutes()));
			d.add("question", ask);
			if (q.teacherName != null) {
				JsonObject answer = new JsonObject();
				answer.addProperty("teacherID", q.teacherID);
				answer.addProperty("teacherName", q.teacherName);
				answer.addProperty("time", time(q.answerTime));
				answer.addProperty("content", "");
				answer.addProperty("image", q.answerImage);
				answer.addProperty("knowString", "");
				answer.addProperty("think", "");
				answer.addProperty("answer", q.answer == null ? "" : q.answer);
				d.add("answer", answer);
			}
			JsonArray discuss = new JsonArray();
			for (State.Discuss e : q.discussion) {
				JsonObject o = new JsonObject();
				o.addProperty("username", e.name);
				o.addProperty("time", time(e.time));
				o.addProperty("content", e.content);
				o.addProperty("voiceUrl", e.voiceUrl);
				o.addProperty("voiceLength", e.voiceLength);
				o.addProperty("isStudent", e.student ? 1 : 2);
				discuss.add(o);
			}
			d.add("discuss", discuss);
			JsonObject admin = new JsonObject();
			admin.addProperty("username", "管理员");
			d.add("taolunRreludeMsg", admin);
			if (q.answerScore != null) {
				JsonObject mark = new JsonObject();
				mark.addProperty("qid", q.qid);
				mark.addProperty("answer_score", q.answerScore);
				mark.addProperty("server_score", q.serverScore);
				mark.addProperty("text_mark", q.textMark);
				mark.addProperty("update_time", q.markEdits);
				d.add("mark", mark);
			}
			d.add("recommend", new JsonArray());
		}
		return ok("", d);
	}

	/** Mean minutes from asking to the answer over the answered questions. */
	private long avgAnswerMinutes() {
		long sum = 0, n = 0;
		for (State.Question q : state.questions) {
			if (q.answerTime > 0) {
				sum += q.answerTime - q.time;
				n++;
			}
		}
		return n == 0 ? 0 : sum / n / 60000;
	}

	/** A text entry, or a voice entry by the vid of an uploaded file; by the asker or a teacher. */
	private WebApi.Reply addTaolun(JsonObject req) {
		State.Question q = state.question(str(req, "qid"));
		String uid = str(req, "uid"), content = str(req, "content"), vid = str(req, "vid");
		if (q == null) {
			return fail("问题不存在");
		}
		String voice = vid == null ? null : state.uploads.get(vid);
		if ((content == null || content.trim().isEmpty()) && voice == null) {
			return fail("请输入讨论内容");
		}
		State.Discuss e = new State.Discuss();
		e.uid = uid;
		e.student = uid != null && uid.equals(q.uid);
		State.User u = state.user(uid);
		e.name = u != null ? u.nickname : q.teacherName;
		e.content = voice == null ? content.trim() : "";
		e.voiceUrl = voice;
		e.voiceLength = vid == null ? null : state.voiceLengths.get(vid);
		synchronized (state) {
			q.discussion.add(e);
		}
		return ok("添加成功", null);
	}

	/** The teacher side (/teacher_api.php): a seeded teacher answers a waiting question with text and an optional picture. */
	private WebApi.Reply addQuestionInfo(JsonObject req) {
		State.Question q = state.question(str(req, "qid"));
		if (q == null) {
			return fail("问题不存在");
		}
		String answer = str(req, "content"), tid = str(req, "teacherID");
		if (answer == null || answer.trim().isEmpty()) {
			return fail("请填写解答");
		}
		for (JsonElement e : state.list("teachers")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("uid").getAsString().equals(tid)) {
				synchronized (state) {
					if (q.status != UNANSWERED) {
						return fail("问题不能解答");
					}
					q.teacherID = tid;
					q.teacherName = t.get("nickname").getAsString();
					q.answer = answer.trim();
					q.answerImage = str(req, "image");
					q.answerTime = System.currentTimeMillis();
					q.status = ANSWERED;
				}
				return ok("解答成功", null);
			}
		}
		return fail("老师不存在");
	}

	private WebApi.Reply cancelQuestion(JsonObject req) {
		State.Question q = state.question(str(req, "qid"));
		if (q == null || !q.uid.equals(str(req, "uid"))) {
			return fail("问题不存在");
		}
		synchronized (state) {
			if (q.status != UNANSWERED) {
				return fail("问题已有老师解答，不能取消");
			}
			q.status = CANCELLED;
		}
		return ok("问题已取消", null);
	}

	private WebApi.Reply cancelAssign(JsonObject req) {
		State.Question q = state.question(str(req, "qid"));
		if (q == null) {
			return fail("问题不存在");
		}
		synchronized (state) {
			if (q.status != UNANSWERED || q.assignTeacherID == null) {
				return fail("没有指定老师");
			}
			q.assignTeacherID = null;
			q.assignTeacherName = null;
		}
		return ok("已取消指定", null);
	}

	/** The asker rates an answered question 1 to 5 stars; the rating can be edited once. */
	private WebApi.Reply mark(JsonObject req) {
		State.Question q = state.question(str(req, "qid"));
		if (q == null || !q.uid.equals(str(req, "uid"))) {
			return fail("问题不存在");
		}
		int answer = num(req, "answer_score", 0), server = num(req, "server_score", 0);
		if (answer < 1 || answer > 5 || server < 1 || server > 5) {
			return fail("请选择星级");
		}
		synchronized (state) {
			if (q.status != ANSWERED && q.status != FEATURED) {
				return fail("问题还没有解答");
			}
			if (q.answerScore != null && q.markEdits > 0) {
				return fail("评价只能修改一次");
			}
			if (q.answerScore != null) {
				q.markEdits++;
			}
			q.answerScore = String.valueOf(answer);
			q.serverScore = String.valueOf(server);
			q.analyseScore = str(req, "analyse_score");
			q.summaryScore = str(req, "summary_score");
			q.textMark = str(req, "text_mark") == null ? "" : str(req, "text_mark");
		}
		return ok("评价成功", null);
	}

	/** The ten keywords searched most often. */
	private WebApi.Reply hotKeyword(JsonObject req) {
		JsonArray list = new JsonArray();
		synchronized (state) {
			state.searches.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10)
					.forEach(e -> list.add(e.getKey()));
		}
		return ok("", list);
	}

	/** Questions whose text holds the keyword, newest first, paged; cancelled and revoked ones left out. */
	private WebApi.Reply search(JsonObject req) {
		String keyword = str(req, "keyword");
		if (keyword == null || keyword.trim().isEmpty()) {
			return fail("请输入关键字");
		}
		keyword = keyword.trim();
		int page = Math.max(1, num(req, "page", 1)), count = Math.max(1, num(req, "count", 20));
		JsonArray list = new JsonArray();
		synchronized (state) {
			state.searches.merge(keyword, 1, Integer::sum);
			int skip = (page - 1) * count;
			for (int i = state.questions.size() - 1; i >= 0 && list.size() < count; i--) {
				State.Question q = state.questions.get(i);
				if (q.status == CANCELLED || q.status == REVOKED || !q.text.contains(keyword) || skip-- > 0) {
					continue;
				}
				JsonObject o = new JsonObject();
				o.addProperty("xid", q.qid);
				o.addProperty("title", AskActions.SUBJECTS[Integer.parseInt(q.subject)]);
				o.addProperty("nei", q.text);
				o.addProperty("ctime", time(q.time));
				o.addProperty("teachername", q.teacherName == null ? "" : q.teacherName);
				list.add(o);
			}
		}
		return ok("", list);
	}
}
