package net.ralrivel.dayi.im.phone.student;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;

/** Shared set-up of the me/messages/settings tests: a logged-in user and no reachable web API. */
final class MeTestSupport {
	static {
		if (System.getProperty("dayi.api.domain") == null) {
			System.setProperty("dayi.api.domain", "http://127.0.0.1:1");
		}
	}

	static UserInfoObject login() {
		UserInfoObject user = new UserInfoObject();
		user.setUid("7");
		user.setNickname("小明");
		user.setGrade(7);
		user.setProvince_name("江苏");
		user.setCity_name("南京");
		user.setLogin(true);
		UserInfoObject.setUserInfoObject(user);
		return user;
	}

	/** Hands a webservice answer to the screen's own handler, as the webservice thread would. */
	static void answer(Object owner, String handlerField, int request, int result, Object data) throws Exception {
		Field f = owner.getClass().getDeclaredField(handlerField);
		f.setAccessible(true);
		Message m = Message.obtain();
		m.arg1 = request;
		m.arg2 = result;
		m.obj = data;
		((Handler) f.get(owner)).dispatchMessage(m);
	}

	private MeTestSupport() {
	}
}
