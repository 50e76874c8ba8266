/*
 * Drives the app through its start-up screens under Robolectric with native graphics, so views
 * draw real pixels. The single test walks the welcome screen and the guide pages, then the main
 * tabs after a saved login. follow waits for each next screen, and show prints and snapshots every
 * screen reached.
 */
package com.qualatia.dayi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity;
import net.ralrivel.dayi.im.phone.student.welcome.controller.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the stub servers, then the app under Robolectric as a user runs it:
 * the welcome screen, on a first run the guide, and with a saved login the main tabs. Prints each
 * screen's visible texts and writes a PNG of it under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Shot counter used in the file names; JUnit makes a new instance per test, so numbering
	 * restarts at 01 on each run.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		TestServers.get();
		Activity welcome = show(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		Activity guide = follow(welcome, 6000);
		ViewPager pages = (ViewPager) guide.findViewById(com.qualatia.dayi.R.id.myviewpager);
		// Page 0 was already captured by follow, so the loop starts at 1.
		for (int i = 1; i < pages.getAdapter().getCount(); i++) {
			pages.setCurrentItem(i);
			show(guide);
		}

		// The account must exist on the stub server and be saved locally, so that the second
		// launch logs in and reaches the main tabs.
		TestServers.get().state.register("13900009999", "secret1");
		UserInfoObject user = UserInfoObject.getInstance(RuntimeEnvironment.getApplication());
		user.setUsername("13900009999");
		user.setPassword("secret1");
		UserInfoObject.saveLoginInfo(RuntimeEnvironment.getApplication());
		Activity again = show(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		// The cast fails if the logged-in launch opens any screen other than the main tabs.
		MainTabActivity main = (MainTabActivity) follow(again, 10000);
		TabHost tabs = main.getTabHost();
		for (int i = 1; i < tabs.getTabWidget().getTabCount(); i++) {
			main.switchTab(i);
			// A switched tab may load data from the stub servers in the background, so the looper
			// runs before the capture.
			TestServers.idleFor(1500);
			show(main);
		}
	}

	/** Waits for the activity to start the next screen, then creates and shows it. */
	private Activity follow(Activity from, long millis) throws Exception {
		Intent next = null;
		// Polls in 50 ms steps; each call to getNextStartedActivity removes the intent it returns.
		for (long end = System.currentTimeMillis() + millis; next == null && System.currentTimeMillis() < end;) {
			TestServers.idleFor(50);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
		}
		// Builds the started activity from its own intent, so extras reach it as they would on a
		// device.
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity shown = Robolectric.buildActivity(type, next).setup().get();
		TestServers.idleFor(1500);
		return show(shown);
	}

	private Activity show(Activity activity) throws Exception {
		// Lets posted layout and drawing work run, so the view tree has its size and final texts.
		TestServers.idleFor(300);
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + String.join(" | ", texts));
		// The decor view must already be laid out; a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/start");
		dir.mkdirs();
		File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return activity;
	}

	private static void collect(View view, List<String> texts) {
		// An invisible or gone view hides its whole subtree, so its children are not visited.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
