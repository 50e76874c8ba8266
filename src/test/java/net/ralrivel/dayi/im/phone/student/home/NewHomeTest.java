/*
 * Tests the student home screen: its rotating ticker of activities, and the camera button that
 * leads to the ask screen. Screens are built through Screens.screen and settled with
 * Screens.settle. The ticker test stops the screen's own handler and posts a chosen list to its
 * activity handler. It then advances the main looper one tick at a time, reading the shown item
 * and what a tap on it starts.
 */
package net.ralrivel.dayi.im.phone.student.home;

import static net.ralrivel.dayi.im.phone.student.home.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qualatia.dayi.R;
import com.qualatia.dayi.TestServers;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject.ActivityDataEntity;
import net.ralrivel.dayi.im.phone.student.asknew.AskActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewHomeTest {
	private static final String P = "net.ralrivel.dayi.im.phone.student.";

	/**
	 * Gson parses the unquoted names and single-quoted values used below, e.g. "{title:'a'}".
	 */
	private static ActivityDataEntity entry(String json) {
		return new Gson().fromJson(json, ActivityDataEntity.class);
	}

	private static CharSequence shown(TextView t) {
		return t.getText().toString();
	}

	private static void nextTick() {
		// Advances the main looper by 3025 ms, which the tests rely on to move the ticker one item
		// on, then settles the screen.
		ShadowLooper.idleMainLooper(3025, TimeUnit.MILLISECONDS);
		Screens.settle();
	}

	@Test
	public void tickerShowsTheItemsAndATapOpensWhatTheShownOneNames() throws Exception {
		Activity home = Robolectric.buildActivity(screen(NewHomeActivity.class)).setup().get();
		TestServers.idleFor(500); // the screen's own load first, answered or refused; its ticker then stops
		// Drops everything pending on the screen's own handler, so only the posted list drives the
		// ticker.
		ReflectionHelpers.<Handler>getField(home, "handler").removeCallbacksAndMessages(null);
		Handler h = ReflectionHelpers.getField(home, "getActivityHandler");
		Message m = h.obtainMessage();
		m.arg1 = 1007;
		m.obj = Arrays.asList(entry("{title:'春季活动',h5Url:'http://127.0.0.1/a.html'}"),
				entry("{title:'旧活动',forwardClass:'" + P + "activity.controller.ActivityActivity'}"),
				entry("{title:'服务介绍',forwardClass:'" + P + "home.controller.ServiceIntroductionActivity'}"));
		m.sendToTarget();
		Screens.settle();

		TextView ticker = (TextView) home.findViewById(R.id.autoTextView);
		assertEquals(View.VISIBLE, ticker.getVisibility());
		// The first item shown is the second in the list, and each tick moves to the next,
		// wrapping back to the first.
		assertEquals("旧活动", shown(ticker));
		ticker.performClick();
		assertEquals("活动数据配置错误", ShadowToast.getTextOfLatestToast());

		nextTick();
		assertEquals("服务介绍", shown(ticker));
		ticker.performClick();
		assertEquals(P + "home.controller.ServiceIntroductionActivity",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		nextTick();
		assertEquals("春季活动", shown(ticker));
		ticker.performClick();
		// An entry with h5Url opens EventActivity with that address in its "url" extra.
		Intent event = shadowOf(home).getNextStartedActivity();
		assertEquals(P + "discovery.EventActivity", event.getComponent().getClassName());
		assertEquals("http://127.0.0.1/a.html", event.getStringExtra("url"));
	}

	@Test
	public void cameraPictureGoesToTheAskScreen() throws Exception {
		Activity home = Robolectric.buildActivity(screen(NewHomeActivity.class)).setup().get();
		home.findViewById(R.id.iv_camera).performClick();
		Intent camera = shadowOf(home).getNextStartedActivity();
		assertEquals("com.wellevio.lib.controls.camera.CameraActivity", camera.getComponent().getClassName());
		// The home screen passes the path the camera should write to; a 40×30 JPEG is written
		// there before the result is returned.
		String path = camera.getStringExtra("output");
		try (FileOutputStream out = new FileOutputStream(path)) {
			android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.RGB_565)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
		}
		// An OK result carrying that path makes the home screen start the ask screen.
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("output", path));
		Intent ask = shadowOf(home).getNextStartedActivity();
		assertEquals(P + "asknew.AskActivityNew", ask.getComponent().getClassName());

		Screens.logIn(5);
		Activity asking = Robolectric.buildActivity(screen(AskActivityNew.class), ask).setup().get();
		// With the photo from the intent, the photo view is visible and has a drawable, while the
		// no-photo placeholder is gone.
		assertEquals(View.VISIBLE, asking.findViewById(R.id.ask_photo_img_new).getVisibility());
		assertEquals(View.GONE, asking.findViewById(R.id.ask_no_photo_parent_new).getVisibility());
		assertTrue(((ImageView) asking.findViewById(R.id.ask_photo_img_new)).getDrawable() != null);
	}
}
