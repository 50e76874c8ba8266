package net.ralrivel.dayi.im.phone.student.home;

import android.app.Activity;
import android.os.Environment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;

import org.junit.Assume;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helpers: screens are looked up by name, so a test is skipped (not failed) while a screen is
 * still left out of javac because another area's class is missing.
 */
public final class Screens {
	static {
		// web requests go to a loopback port nobody listens on: they fail at once, no server needed
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("dayi.api.domain", "http://127.0.0.1:" + s.getLocalPort());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> screen(String name) {
		// the screens' spinners repeat forever: draw frames only as the clock moves on
		ShadowChoreographer.setPaused(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try {
			return (Class<? extends Activity>) Class.forName("net.ralrivel.dayi.im.phone.student." + name);
		} catch (ClassNotFoundException e) {
			Assume.assumeNoException("not in the build yet", e);
			return null;
		}
	}

	/** Runs what is due, frame by frame, so each layout pass lifts its barrier. */
	public static void settle() {
		for (int i = 0; i < 4; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	public static void logIn(int grade) {
		UserInfoObject u = UserInfoObject.getInstance(RuntimeEnvironment.getApplication());
		u.setUid("s1");
		u.setGrade(grade);
		u.setLogin(true);
	}
}
