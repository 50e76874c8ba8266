package net.ralrivel.dayi.im.phone.student.home;

import android.app.Activity;
import android.os.Environment;

import java.util.concurrent.TimeUnit;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helpers: a screen's class with the device settled for it, frames, a log-in.
 */
public final class Screens {
	public static <T extends Activity> Class<T> screen(Class<T> screen) {
		// the screens' spinners repeat forever: draw frames only as the clock moves on
		ShadowChoreographer.setPaused(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return screen;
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
