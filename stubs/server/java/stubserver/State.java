package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The stubs' shared memory: the seed, the registered students, the codes sent to phones. */
public class State {
	public final JsonObject seed;
	private final Map<String, User> byUid = new HashMap<>();
	private final Map<String, User> byName = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Set<String> verified = new HashSet<>();
	private final SecureRandom random = new SecureRandom();
	private int nextUid = 10001;
	public static final int TASK_OBTAINED = 1, TASK_WAIT_AWARD = 2, TASK_AUDITING = 3, TASK_FINISHED = 4;
	private final Map<String, Integer> taskStatus = new HashMap<>();
	private final Map<String, Integer> clicks = new HashMap<>();
	private final Map<Integer, Integer> comments = new HashMap<>();
	private final Map<String, Set<String>> likes = new HashMap<>();

	public State() {
		try (InputStreamReader in = new InputStreamReader(State.class.getResourceAsStream("/stub-seed.json"), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(in).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("stub-seed.json", e);
		}
		// older accounts, made before a mobile was asked for: a username and password only
		for (JsonElement e : seed.getAsJsonArray("students")) {
			JsonObject s = e.getAsJsonObject();
			User u = register(s.get("username").getAsString(), s.get("password").getAsString());
			u.mobile = null;
			u.nickname = s.get("nickname").getAsString();
			u.grade = s.get("grade").getAsInt();
		}
	}

	/** A student: the fields of the app's user object that the server keeps. */
	public static class User {
		public String uid, username, password, nickname, mobile, province, city, province_name, city_name, school;
		public String inviteCode, inviteCodeForReg, from3, deviceId, deviceToken;
		public int grade, goldCount, askCount;
		public boolean firstLogin = true;
		public boolean practiceCard;
		public final List<Held> held = new ArrayList<>();
		public final Set<String> usedCoupons = new HashSet<>();
		public final List<Note> notes = new ArrayList<>();
	}

	/** A card on a student's account: minutes of tutoring (duration) or answer times. */
	public static class Held {
		public String name, expireTime;
		public int amount;
		public boolean duration;
	}

	/** An order made by trade; nothing here marks it paid. */
	public static class Order {
		public String outTradeNo, uid, no, coupon;
		public float amount;
		public boolean paid;
	}

	/** A notice in a student's message centre; the target names the screen a click opens. */
	public static class Note {
		public String id, nickname, note, app_target_type, app_target_params;
		public boolean read;
	}

	private int nextNoteId = 1;
	public final Map<String, List<String>> feedback = new HashMap<>();

	/** Adds a notice to the student's message centre, unread, with a new id above every earlier one. */
	public synchronized Note addNote(User u, String from, String text) {
		Note n = new Note();
		n.id = String.valueOf(nextNoteId++);
		n.nickname = from;
		n.note = text;
		u.notes.add(0, n);
		return n;
	}

	public final Set<String> usedCardNumbers = new HashSet<>();
	public final Map<String, Order> orders = new HashMap<>();

	public synchronized User user(String uid) {
		return uid == null ? null : byUid.get(uid);
	}

	public synchronized User byName(String username) {
		return username == null ? null : byName.get(username);
	}

	/** A bound mobile counts as the account's, as a registered one does: lookups and logins by it find it. */
	public synchronized void bindMobile(User u, String phone) {
		u.mobile = phone;
		byName.put(phone, u);
	}

	/** The student with this name and password, or null. */
	public synchronized User check(String username, String password) {
		User u = byName(username);
		return u != null && u.password.equals(password) ? u : null;
	}

	/** The seeded teacher with this name and password, or null. */
	public JsonObject checkTeacher(String username, String password) {
		for (JsonElement e : seed.getAsJsonArray("teachers")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("username").getAsString().equals(username) && t.get("password").getAsString().equals(password)) {
				return t;
			}
		}
		return null;
	}

	public synchronized User register(String phone, String password) {
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.username = phone;
		u.mobile = phone;
		u.password = password;
		u.nickname = "学生" + phone.substring(phone.length() - 4);
		u.inviteCode = Integer.toString(Integer.parseInt(u.uid) * 7919, 36).toUpperCase();
		byUid.put(u.uid, u);
		byName.put(phone, u);
		addNote(u, "系统", "欢迎来到答疑，有问题随时提问");
		return u;
	}

	public synchronized User byInviteCode(String code) {
		for (User u : byUid.values()) {
			if (u.inviteCode.equalsIgnoreCase(code)) {
				return u;
			}
		}
		return null;
	}

	/** Makes and keeps a new six-digit code for the phone; a later one replaces it. */
	public synchronized String sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[stub] code for " + phone + ": " + code);
		return code;
	}

	/** The code last sent to the phone and not used yet, or null. */
	public synchronized String code(String phone) {
		return codes.get(phone);
	}

	/** True when the code is the one sent to the phone; a right code is used up. */
	public synchronized boolean useCode(String phone, String code) {
		if (code == null || !code.equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	public synchronized void setVerified(String phone, boolean on) {
		if (on) {
			verified.add(phone);
		} else {
			verified.remove(phone);
		}
	}

	public synchronized boolean isVerified(String phone) {
		return verified.contains(phone);
	}

	public JsonArray list(String name) {
		return seed.getAsJsonArray(name);
	}

	/** The students registered with this student's invitation code. */
	public synchronized List<User> invitedBy(User inviter) {
		List<User> list = new ArrayList<>();
		for (User u : byUid.values()) {
			if (inviter.inviteCode.equalsIgnoreCase(u.inviteCodeForReg == null ? "" : u.inviteCodeForReg)) {
				list.add(u);
			}
		}
		return list;
	}

	/**
	 * A seeded task's status for the student: audited or awarded as kept, else waiting for its award
	 * once the count its type names (10 invited users, 11 questions asked) reaches need.
	 */
	public synchronized int taskStatus(User u, JsonObject task) {
		Integer kept = taskStatus.get(u.uid + ":" + task.get("id").getAsString());
		if (kept != null) {
			return kept;
		}
		int type = task.get("typeId").getAsInt();
		int done = type == 10 ? invitedBy(u).size() : type == 11 ? u.askCount : 0;
		return done >= task.get("need").getAsInt() ? TASK_WAIT_AWARD : TASK_OBTAINED;
	}

	public synchronized void setTaskStatus(User u, JsonObject task, int status) {
		taskStatus.put(u.uid + ":" + task.get("id").getAsString(), status);
	}

	public synchronized int countClick(String pushId) {
		return clicks.merge(pushId, 1, Integer::sum);
	}

	/** Counts a new comment on the article; answers its number there. */
	public synchronized int addComment(int articleId) {
		return comments.merge(articleId, 1, Integer::sum);
	}

	/** Turns the user's mark on the item on or off; true when it is now on. */
	public synchronized boolean toggleLike(String item, String uid) {
		Set<String> users = likes.computeIfAbsent(item, k -> new HashSet<>());
		return users.remove(uid) ? false : users.add(uid);
	}

	public synchronized int likes(String item) {
		return likes.containsKey(item) ? likes.get(item).size() : 0;
	}

	/** A question a student posted, with the teacher's answer, the discussion and the student's rating once given. */
	public static class Question {
		public String qid, uid, text, image, subject, grade, assignTeacherID, assignTeacherName;
		public String teacherID, teacherName, answer, answerImage, answerScore, serverScore, analyseScore, summaryScore, textMark;
		public int status = 2, markEdits;
		public long time = System.currentTimeMillis(), answerTime;
		public final List<Discuss> discussion = new ArrayList<>();
	}

	/** One discussion entry: text, or a voice file's url. */
	public static class Discuss {
		public String uid, name, content, voiceUrl, voiceLength;
		public long time = System.currentTimeMillis();
		public boolean student;
	}

	public final List<Question> questions = new ArrayList<>();
	public final Map<String, String> uploads = new HashMap<>();
	public final Map<String, String> voiceLengths = new HashMap<>();
	public final Map<String, Integer> searches = new HashMap<>();

	/** Keeps a new unanswered question of the student; answers it with its qid set. */
	public synchronized Question addQuestion(String uid, String text, String image, String subject) {
		Question q = new Question();
		q.qid = String.valueOf(questions.size() + 1);
		q.uid = uid;
		q.text = text == null ? "" : text;
		q.image = image;
		q.subject = subject;
		User u = byUid.get(uid);
		if (u != null) {
			u.askCount++;
		}
		questions.add(q);
		return q;
	}

	/** The student's questions, newest first. */
	public synchronized List<Question> questions(User u) {
		List<Question> mine = new ArrayList<>();
		for (Question q : questions) {
			if (u.uid.equals(q.uid)) {
				mine.add(0, q);
			}
		}
		return mine;
	}

	public synchronized boolean askedTeacher(User u, String teacher) {
		return questions(u).stream().anyMatch(q -> teacher.equals(q.assignTeacherID));
	}

	/** How many questions were put to this teacher. */
	public synchronized int questionsFor(String teacher) {
		return (int) questions.stream().filter(q -> teacher.equals(q.assignTeacherID)).count();
	}

	public synchronized Question question(String qid) {
		for (Question q : questions) {
			if (q.qid.equals(qid)) {
				return q;
			}
		}
		return null;
	}
}
