package stubserver;

import static stubserver.WebApi.fail;
import static stubserver.WebApi.ok;
import static stubserver.WebApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Cards, card activation, coupons, account and orders. Cards, prepaid card numbers and coupons are seed
 * records; what a student holds, the card numbers used and the orders live in State. 100 gold beans are 1 yuan.
 */
class PayActions {
	private final State state;

	PayActions(State state) {
		this.state = state;
	}

	void addTo(Map<String, WebApi.Action> actions) {
		actions.put("dayi_card", req -> cards(req, "dayi"));
		actions.put("time_card", req -> cards(req, "time"));
		actions.put("get_practicecard", this::getPracticecard);
		actions.put("is_practicecard", this::isPracticecard);
		actions.put("addTutorTimeByElectronicCard", this::activate);
		actions.put("mycoupon", this::mycoupon);
		actions.put("my_account_detail", this::accountDetail);
		actions.put("student_account", this::studentAccount);
		actions.put("checkScore", this::checkScore);
		actions.put("trade", this::trade);
		actions.put("scorePay", this::scorePay);
	}

	private WebApi.Reply cards(JsonObject req, String kind) {
		if (state.user(str(req, "uid")) == null) {
			return fail("用户不存在");
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : state.list("cards")) {
			if (kind.equals(e.getAsJsonObject().get("kind").getAsString())) {
				list.add(e);
			}
		}
		return ok("", list);
	}

	/** The free time card (price 0): once, and only with a bound mobile. */
	private WebApi.Reply getPracticecard(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		synchronized (state) {
			if (u.mobile == null) {
				return new WebApi.Reply(-2, "绑定手机号后可免费领取", null);
			}
			JsonObject card = practiceCard();
			if (card == null || u.practiceCard) {
				return fail("已领取过");
			}
			u.practiceCard = true;
			hold(u, card);
			return ok("领取成功，获得" + card.get("desc").getAsString(), null);
		}
	}

	private WebApi.Reply isPracticecard(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		return u == null ? fail("用户不存在") : ok(u.practiceCard ? "1" : "0", null);
	}

	/** A seeded card number with its password adds its minutes once. */
	private WebApi.Reply activate(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		String number = str(req, "cardNumber");
		for (JsonElement e : state.list("electronicCards")) {
			JsonObject c = e.getAsJsonObject();
			if (!c.get("number").getAsString().equals(number)) {
				continue;
			}
			if (!c.get("password").getAsString().equals(str(req, "cardPassword"))) {
				break;
			}
			synchronized (state) {
				if (!state.usedCardNumbers.add(number)) {
					return fail("该卡已被激活");
				}
				hold(u, c.get("name").getAsString(), c.get("minutes").getAsInt(), true, c.get("days").getAsInt());
			}
			JsonObject added = new JsonObject();
			added.add("name", c.get("name"));
			added.add("minutes", c.get("minutes"));
			return ok("激活成功", added);
		}
		return fail("卡号或卡密错误");
	}

	/** Every seeded coupon with its state for the user; type 1 with typeId: the usable ones for that card. */
	private WebApi.Reply mycoupon(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		String typeId = "1".equals(str(req, "type")) ? str(req, "typeId") : null;
		JsonArray list = new JsonArray();
		synchronized (state) {
			for (JsonElement e : state.list("coupons")) {
				JsonObject c = e.getAsJsonObject();
				boolean used = u.usedCoupons.contains(c.get("id").getAsString());
				if (typeId != null && (used || !fits(c, typeId))) {
					continue;
				}
				JsonObject coupon = new JsonObject();
				for (String key : new String[] { "id", "name", "rmb", "rule", "endtime" }) {
					coupon.add(key, c.get(key));
				}
				coupon.addProperty("canuse", used ? "0" : "1");
				coupon.addProperty("desc", used ? "已使用" : "未使用");
				list.add(coupon);
			}
		}
		JsonObject res = new JsonObject();
		res.add("list", list);
		return ok("", res);
	}

	private WebApi.Reply accountDetail(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject res = new JsonObject();
		synchronized (state) {
			res.add("durationCard", sub(u, true, minutes(u) + "分钟"));
			res.add("timesCard", sub(u, false, String.valueOf(times(u))));
			JsonObject beans = new JsonObject();
			beans.addProperty("count", u.goldCount);
			beans.addProperty("name", "金豆");
			beans.addProperty("remain", u.goldCount + "个");
			beans.addProperty("expireTime", u.goldCount > 0 ? expire(365) : "");
			res.add("goldBean", beans);
		}
		return ok("", res);
	}

	private WebApi.Reply studentAccount(JsonObject req) {
		State.User u = state.user(str(req, "stuID"));
		if (u == null) {
			return fail("用户不存在");
		}
		JsonObject res = new JsonObject();
		synchronized (state) {
			// answer times of held answer cards (none are given free here); tutoring minutes only in remainTimeLong
			res.addProperty("isBindPhone", u.mobile == null ? 0 : 1);
			res.addProperty("normalRemainTime", times(u));
			res.addProperty("giftRemainTime", 0);
			res.addProperty("grade", u.grade);
			res.addProperty("goldBeans", u.goldCount);
			res.addProperty("remainTimeLong", minutes(u) * 60L);
			res.addProperty("totalTime", times(u));
			res.addProperty("isQuestion", u.askCount > 0 ? 1 : 0);
		}
		return ok("", res);
	}

	/** The price of a card less a coupon (the one asked for, else the largest usable) and gold beans. */
	private WebApi.Reply checkScore(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		JsonObject card = card(str(req, "typeid"));
		if (u == null || card == null) {
			return fail(u == null ? "用户不存在" : "没有这种卡");
		}
		synchronized (state) {
			return ok("", price(u, card, str(req, "coupon"), true, true));
		}
	}

	/** An unpaid order for the card; only the payment service's notice would pay it. */
	private WebApi.Reply trade(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		JsonObject card = card(str(req, "no"));
		if (u == null || card == null) {
			return fail(u == null ? "用户不存在" : "没有这种卡");
		}
		State.Order o = new State.Order();
		synchronized (state) {
			JsonObject p = price(u, card, str(req, "coupon"), req.has("isScore") && req.get("isScore").getAsInt() == 1, false);
			o.outTradeNo = "T" + (100000 + state.orders.size() + 1);
			o.uid = u.uid;
			o.no = card.get("no").getAsString();
			o.coupon = str(p, "couponId");
			o.amount = p.get("payRmb").getAsFloat();
			state.orders.put(o.outTradeNo, o);
		}
		req.remove("act");
		req.addProperty("out_trade_no", o.outTradeNo);
		return ok("", req);
	}

	/** Pays a card with gold beans and a coupon when they cover its whole price. */
	private WebApi.Reply scorePay(JsonObject req) {
		State.User u = state.user(str(req, "uid"));
		JsonObject card = card(str(req, "no"));
		if (u == null || card == null) {
			return fail(u == null ? "用户不存在" : "没有这种卡");
		}
		synchronized (state) {
			JsonObject p = price(u, card, str(req, "coupon"), true, false);
			if (p.get("payRmb").getAsFloat() > 0) {
				return fail("金豆不足");
			}
			u.goldCount -= p.get("useScore").getAsInt();
			if (str(p, "couponId") != null) {
				u.usedCoupons.add(str(p, "couponId"));
			}
			hold(u, card);
		}
		return ok("购买成功", null);
	}

	/** With no coupon named, best picks the largest usable one (the offer); an order takes only the one named. */
	private JsonObject price(State.User u, JsonObject card, String couponId, boolean beans, boolean best) {
		float rmb = card.get("price").getAsFloat();
		JsonObject coupon = null;
		for (JsonElement e : couponId == null && !best ? new JsonArray() : state.list("coupons")) {
			JsonObject c = e.getAsJsonObject();
			String id = c.get("id").getAsString();
			if (!u.usedCoupons.contains(id) && fits(c, card.get("no").getAsString()) && rmb >= c.get("min").getAsFloat()
					&& (couponId != null ? id.equals(couponId) : coupon == null || c.get("rmb").getAsFloat() > coupon.get("rmb").getAsFloat())) {
				coupon = c;
			}
		}
		JsonObject p = new JsonObject();
		p.addProperty("oldrmb", card.get("oriprice").getAsString());
		p.addProperty("origiRmb", card.get("price").getAsString());
		if (coupon != null) {
			rmb = Math.max(0, rmb - coupon.get("rmb").getAsFloat());
			p.add("couponId", coupon.get("id"));
			p.add("couponRmb", coupon.get("rmb"));
			p.add("couponName", coupon.get("name"));
		}
		int score = beans ? Math.min(u.goldCount, (int) Math.ceil(rmb * 100)) : 0;
		p.addProperty("useScore", String.valueOf(score));
		p.addProperty("useRmb", String.valueOf(score / 100f));
		p.addProperty("payRmb", Math.max(0, Math.round((rmb - score / 100f) * 100) / 100f));
		return p;
	}

	private JsonObject card(String no) {
		for (JsonElement e : state.list("cards")) {
			if (e.getAsJsonObject().get("no").getAsString().equals(no)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean fits(JsonObject coupon, String cardNo) {
		for (JsonElement no : coupon.getAsJsonArray("cards")) {
			if (no.getAsString().equals(cardNo)) {
				return true;
			}
		}
		return false;
	}

	private JsonObject practiceCard() {
		for (JsonElement e : state.list("cards")) {
			if (e.getAsJsonObject().get("price").getAsString().equals("0")) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static void hold(State.User u, JsonObject card) {
		hold(u, card.get("desc").getAsString(), card.get("amount").getAsInt(), card.get("kind").getAsString().equals("time"),
				card.get("times").getAsInt());
	}

	private static void hold(State.User u, String name, int amount, boolean duration, int days) {
		State.Held h = new State.Held();
		h.name = name;
		h.amount = amount;
		h.duration = duration;
		h.expireTime = expire(days);
		u.held.add(h);
	}

	private static JsonObject sub(State.User u, boolean duration, String remain) {
		JsonArray list = new JsonArray();
		for (State.Held h : u.held) {
			if (h.duration == duration) {
				JsonObject d = new JsonObject();
				d.addProperty("name", h.name);
				d.addProperty("remain", h.amount + (duration ? "分" : "次"));
				d.addProperty("expireTime", h.expireTime);
				d.addProperty("count", h.amount);
				d.addProperty("disable", 0);
				list.add(d);
			}
		}
		JsonObject sub = new JsonObject();
		sub.addProperty("remain", remain);
		sub.add("list", list);
		return sub;
	}

	static int minutes(State.User u) {
		int n = 0;
		for (State.Held h : u.held) {
			n += h.duration ? h.amount : 0;
		}
		return n;
	}

	static int times(State.User u) {
		int n = 0;
		for (State.Held h : u.held) {
			n += h.duration ? 0 : h.amount;
		}
		return n;
	}

	private static String expire(int days) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}
}
