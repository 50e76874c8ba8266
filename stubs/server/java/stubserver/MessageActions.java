package stubserver;

import static stubserver.WebApi.fail;
import static stubserver.WebApi.ok;
import static stubserver.WebApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The message centre (list, unread count, reading, polling, clearing) and feedback. */
class MessageActions {
	private final State state;

	MessageActions(State state) {
		this.state = state;
	}

	void addTo(Map<String, WebApi.Action> actions) {
		actions.put("message_count", this::count);
		actions.put("message_list", this::list);
		actions.put("read_message", this::read);
		actions.put("round_message", this::round);
		actions.put("clear_message", this::clear);
		actions.put("suggestion", this::suggestion);
	}

	private WebApi.Reply count(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		int unread = 0;
		for (State.Note n : notes(u)) {
			unread += n.read ? 0 : 1;
		}
		return ok("", new JsonPrimitive(String.valueOf(unread)));
	}

	/** One page (from 1) of the student's notices, newest first. */
	private WebApi.Reply list(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		int page = Math.max(1, Integer.parseInt(or(str(req, "page"), "1")));
		int count = Math.max(1, Integer.parseInt(or(str(req, "count"), "10")));
		List<State.Note> all = notes(u);
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
			list.add(json(all.get(i)));
		}
		return ok("", list);
	}

	private WebApi.Reply read(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		synchronized (state) {
			for (State.Note n : u.notes) {
				if (n.id.equals(str(req, "message_id"))) {
					n.read = true;
					return ok("", new JsonObject());
				}
			}
		}
		return fail("消息不存在");
	}

	/** The notices newer than the last id the app has seen. */
	private WebApi.Reply round(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		int max = Integer.parseInt(or(str(req, "max_id"), "0"));
		JsonArray list = new JsonArray();
		for (State.Note n : notes(u)) {
			if (Integer.parseInt(n.id) > max) {
				list.add(json(n));
			}
		}
		return ok("", list);
	}

	private WebApi.Reply clear(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		synchronized (state) {
			u.notes.clear();
		}
		return ok("清空成功", new JsonObject());
	}

	private WebApi.Reply suggestion(JsonObject req) {
		String content = str(req, "content");
		if (state.user(str(req, "uid")) == null) {
			return fail("用户不存在");
		}
		if (content == null || content.trim().isEmpty()) {
			return fail("请填写您的宝贵意见哦");
		}
		synchronized (state) {
			state.feedback.computeIfAbsent(str(req, "uid"), k -> new ArrayList<>()).add(content.trim());
		}
		return ok("提交成功", null);
	}

	private List<State.Note> notes(State.User u) {
		synchronized (state) {
			return new ArrayList<>(u.notes);
		}
	}

	private static JsonObject json(State.Note n) {
		JsonObject o = new JsonObject();
		o.addProperty("id", n.id);
		o.addProperty("nickname", n.nickname);
		o.addProperty("note", n.note);
		o.addProperty("new_message", n.read ? "0" : "1");
		o.addProperty("app_target_type", n.app_target_type);
		o.addProperty("app_target_params", n.app_target_params);
		return o;
	}

	private static String or(String value, String dflt) {
		return value != null ? value : dflt;
	}
}
