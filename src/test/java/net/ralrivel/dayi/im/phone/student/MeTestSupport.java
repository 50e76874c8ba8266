package net.ralrivel.dayi.im.phone.student;

import android.os.Handler;
import android.os.Message;

import com.qualatia.dayi.TestServers;

import java.lang.reflect.Field;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;

import stubserver.State;

/** Shared set-up of the me/messages/settings tests: a student registered on the stub and logged in. */
final class MeTestSupport {
	private static int students;
	static State.User student;

	static UserInfoObject login() throws Exception {
		student = TestServers.get().state.register(String.format("1350000%04d", ++students), "secret1");
		UserInfoObject user = new UserInfoObject();
		user.setUid(student.uid);
		user.setUsername(student.username);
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
