/*
 * Drives the settings and feedback screens under Robolectric and checks each outcome through
 * shadows: files on external storage, toasts, dialog messages, notifications, the feedback stored
 * by the stub server, and the next started activity. Every test first calls MeTestSupport.login().
 * Tests whose screens talk to the stub server call TestServers.idleFor between the click and the
 * assertions. Dialog confirmations go through confirm(), which only drains the main looper.
 */
package net.ralrivel.dayi.im.phone.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.qualatia.dayi.R;
import com.qualatia.dayi.TestServers;

import java.io.File;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.phone.student.log.LogcatFileManager;
import net.ralrivel.dayi.im.phone.student.login_register.controller.LoginActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.FeedbackActivity;
import net.ralrivel.dayi.im.phone.student.myinfo.controller.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: clearing the cache, an update found on the stub and downloaded, feedback refused or stored with the day's log, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Clicks the positive button of the newest AlertDialog, then drains the main looper so the
	 * work posted by the click finishes before the caller asserts. It assumes the latest dialog is
	 * an AlertDialog that has a positive button.
	 */
	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void clearCacheDeletesRecordings() throws Exception {
		MeTestSupport.login();
		// Creates the record folder under the shadowed external storage so the clean-cache action
		// has something to delete. mkdirs is asserted true, so the folder must not exist when the
		// test starts.
		File record = new File(Environment.getExternalStorageDirectory(), "com_ralrivel_dayi/record");
		assertTrue(record.mkdirs());
		assertTrue(new File(record, "lesson.dat").createNewFile());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

		setting.findViewById(R.id.goto_clean_cache).performClick();
		confirm();

		// The whole folder must be gone after the confirmation, not only the file inside it.
		assertFalse(record.exists());
		assertEquals("缓存清理成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionIsFoundAndDownloaded() throws Exception {
		MeTestSupport.login();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.goto_update).performClick();
		// The stub answers the update check, so time is advanced before the dialog is read. The
		// expected message is the version and its note joined by a newline.
		TestServers.idleFor(400);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("3.8.0\n修复已知问题", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming starts the download, and the longer wait lets the fetch run to its end before
		// the toast is read.
		TestServers.idleFor(800);

		NotificationManager nm = (NotificationManager) setting.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 is the one the download posts, and its title is read from the
		// android.title extra.
		assertEquals("学问宝更新", shadowOf(nm).getNotification(1).extras.getString("android.title"));
		// the stub's file is fetched whole but is no package signed like this app, so the task refuses it
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackWithTextIsStored() throws Exception {
		MeTestSupport.login();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.edit_text_feedback)).setText("希望多些物理老师");

		feedback.findViewById(R.id.feedback_submit_btn).performClick();
		TestServers.idleFor(400);

		// String.valueOf of what the stub stored for the student's uid must show exactly one
		// entry: the typed text.
		assertEquals("[希望多些物理老师]", String.valueOf(TestServers.get().state.feedback.get(MeTestSupport.student.uid)));

		// the log that the start-up opens is the day's file that 上传日志 sends
		LogcatFileManager.getInstance().startLogcatManager(feedback);
		feedback.findViewById(R.id.feedback_upload_log_btn).performClick();
		TestServers.idleFor(400);
		assertEquals("日志上传成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackWithoutTextAsksForIt() throws Exception {
		MeTestSupport.login();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.edit_text_feedback)).setText("  ");

		// Whitespace-only text counts as missing. No idling follows the click, so the refusal
		// dialog must appear during the click itself.
		feedback.findViewById(R.id.feedback_submit_btn).performClick();

		assertEquals("请填写您的宝贵意见哦", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void logoutReturnsToLogin() throws Exception {
		MeTestSupport.login();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Drops any activity starts queued during setup, so the intent read after logout is the
		// one that logout starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		setting.findViewById(R.id.setting_exit).performClick();
		confirm();

		assertFalse(UserInfoObject.isLogin());
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The login screen is told, through the targetActivity extra, which screen class to open
		// once the user has logged in.
		assertEquals("net.ralrivel.dayi.im.phone.student.main.controller.MainTabActivity", next.getStringExtra("targetActivity"));
	}
}
