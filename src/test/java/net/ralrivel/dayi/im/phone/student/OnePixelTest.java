/*
 * Calls OnePixelReceiver.onReceive directly with screen-off and screen-on intents. Robolectric
 * only records the start request, so the activity is built separately to check its one-pixel
 * window width. After screen-on, the test checks that the activity is finishing.
 */
package net.ralrivel.dayi.im.phone.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import net.ralrivel.dayi.im.phone.student.welcome.controller.OnePiexlActivity;
import net.ralrivel.dayi.im.phone.student.welcome.controller.OnePixelReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Keep-alive: screen off opens the one-pixel screen, screen on closes it. */
@RunWith(RobolectricTestRunner.class)
public class OnePixelTest {

	@Test
	public void screenOffOpensAndScreenOnClosesOnePixelScreen() {
		Application app = RuntimeEnvironment.getApplication();
		new OnePixelReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
		// Screen off must record a start of OnePiexlActivity on the application.
		assertEquals(OnePiexlActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		OnePiexlActivity pixel = Robolectric.buildActivity(OnePiexlActivity.class).setup().get();
		assertEquals(1, pixel.getWindow().getAttributes().width);
		new OnePixelReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
		// Runs whatever the receiver posted to the main thread before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pixel.isFinishing());
	}
}
