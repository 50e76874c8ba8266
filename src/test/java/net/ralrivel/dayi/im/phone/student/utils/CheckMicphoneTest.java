/*
 * Checks that the microphone check reports silence when a fresh recording yields nothing, even
 * though an older file sits at the path the check uses. It also checks that the check removes that
 * file.
 */
package net.ralrivel.dayi.im.phone.student.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckMicphoneTest {

	@Test
	public void aMicrophoneThatRecordsNothingIsReportedSilentEvenWithAnOldRecordingLeft() throws Exception {
		File left = new File(Environment.getExternalStorageDirectory(), "dayi/testvoice.pcm");
		left.getParentFile().mkdirs();
		// A leftover file that the check must not take for a fresh recording, and that must be
		// gone afterwards.
		try (FileOutputStream out = new FileOutputStream(left)) {
			out.write(new byte[64]);
		}
		final StringBuilder result = new StringBuilder();
		new CheckMicphone(new CheckMicphone.IHandleMicphoneChecked() {
			public void onMicNoVoice() {
				result.append("silent");
			}

			public void onMicHaveVoice() {
				result.append("voice");
			}
		}).check();
		// Waits up to 100 × 100 ms, idling the main looper each time so a callback posted there
		// can run.
		for (int i = 0; i < 100 && result.length() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Robolectric's MediaRecorder writes no file, so the check finds no recording
		assertEquals("silent", result.toString());
		assertFalse(left.exists());
	}
}
