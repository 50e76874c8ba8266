/*
 * Checks the two ask screens' input rules and subject handling without servers. Before each test,
 * Screens.logIn(5) runs. Each screen is built through Screens.screen, then its private fields are
 * set by reflection or TCP replies are pushed into it. reply wraps a command and UTF-8 JSON in a
 * ResponseDataPacket, hands it to the activity as an OnReceiveCmdListener, and settles with
 * Screens.settle. The assertions read toasts, view text and visibility, dialogs and started
 * activities.
 */
package net.ralrivel.dayi.im.phone.student.asknew;

import static net.ralrivel.dayi.im.phone.student.home.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.ralrivel.dayi.tcplayer.conn.OnReceiveCmdListener;
import com.ralrivel.dayi.tcplayer.data.response.ResponseDataPacket;

import java.nio.charset.StandardCharsets;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.StudentAccountDataObject;
import net.ralrivel.dayi.im.phone.student.home.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskTest {

	@Before
	public void logIn() {
		Screens.logIn(5);
	}

	private static void reply(Activity a, int cmd, String json) {
		ResponseDataPacket p = new ResponseDataPacket();
		p.setCommandNo((short) cmd);
		p.setByteData(json.getBytes(StandardCharsets.UTF_8));
		((OnReceiveCmdListener) a).onReceiveCmd(p);
		Screens.settle();
	}

	@Test
	public void newAskRefusesToSubmitWithoutAccountOrPicture() {
		Activity ask = Robolectric.buildActivity(screen(AskActivityNew.class)).setup().get();
		// The screen, built as it is here, reports during setup that it got no picture.
		assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
		View submit = ask.findViewById(R.id.btn_no_teacher_submit);

		// With a null account, submit shows the account-error toast and finishes the screen.
		ReflectionHelpers.setField(ask, "studentAccountDataObject", null);
		submit.performClick();
		assertEquals("服务器返回账户信息异常", ShadowToast.getTextOfLatestToast());
		assertTrue(ask.isFinishing());

		ask = Robolectric.buildActivity(screen(AskActivityNew.class)).setup().get();
		StudentAccountDataObject account = new StudentAccountDataObject();
		// With an account but neither picture nor text, submit only asks for content and the
		// screen stays open.
		account.setNormalRemainTime(3);
		ReflectionHelpers.setField(ask, "studentAccountDataObject", account);
		ask.findViewById(R.id.btn_no_teacher_submit).performClick();
		assertEquals("请拍照或输入问题内容", ShadowToast.getTextOfLatestToast());
		assertFalse(ask.isFinishing());
	}

	@Test
	public void choosingASubjectListsItsOnlineTeachersUntilTheyLeave() {
		Activity ask = Robolectric.buildActivity(screen(AskActivityNew.class)).setup().get();
		ask.onWindowFocusChanged(true);
		ViewGroup grid = (ViewGroup) ((View) ReflectionHelpers.getField(ask, "subjectView")).findViewById(R.id.grid_layout);
		// Three subject buttons are expected for this login, with math first.
		assertEquals(3, grid.getChildCount());
		Button math = (Button) grid.getChildAt(0);
		assertEquals("数学", math.getText());
		math.performClick();
		// Choosing a subject shows it on the right button and reveals the has-teacher submit area.
		assertEquals("数学", ((TextView) ask.findViewById(R.id.subfragment_right_btn)).getText());
		assertEquals(View.VISIBLE, ask.findViewById(R.id.ll_submit_has_teacher_new).getVisibility());

		// Command 153 returns one online teacher. goodEvaluateRating "0.95" is expected to show as
		// "95.0".
		reply(ask, 153, "{\"status\":true,\"data\":[{\"uid\":\"t1\",\"nickname\":\"王老师\",\"imgurl\":\"\","
				+ "\"start_work\":\"5\",\"goodEvaluateRating\":\"0.95\",\"word\":\"耐心讲解\",\"status\":\"2\"}]}");
		ListView list = (ListView) ask.findViewById(R.id.lv_teach_info_new);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王老师", ((TextView) row.findViewById(R.id.tv_nick_name)).getText());
		assertEquals("95.0", ((TextView) row.findViewById(R.id.tv_good_int)).getText());
		// Status "2" shows the btn_fudaoing marker on the row.
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_fudaoing).getVisibility());

		// When the only listed teacher logs out (command 106), the list hides and rl_replace_lv
		// shows in its place.
		reply(ask, 106, "{\"status\":true,\"data\":{\"uid\":\"t1\"}}");
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, ask.findViewById(R.id.rl_replace_lv).getVisibility());
	}

	@Test
	public void oldAskOpensTheCameraAndNeedsAPictureOrTextAndASubject() {
		Activity ask = Robolectric.buildActivity(screen(net.ralrivel.dayi.im.phone.student.ask.controller.AskActivity.class)).setup().get();
		// The old ask screen opens a camera activity at start, which is checked by class name.
		assertEquals("com.wellevio.lib.controls.camera.CameraActivity",
				shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
		View submit = ask.findViewById(R.id.ask_submit_btn);
		// Empty input is refused before the subject is checked. Once text is set, the missing
		// subject becomes the complaint.
		submit.performClick();
		assertEquals("请拍照或输入问题内容", ShadowToast.getTextOfLatestToast());
		((EditText) ask.findViewById(R.id.ask_question_txt)).setText("这道题怎么做");
		submit.performClick();
		assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());

		StudentAccountDataObject account = new StudentAccountDataObject();
		account.setNormalRemainTime(2);
		ReflectionHelpers.setField(ask, "studentAccountDataObject", account);
		ask.findViewById(R.id.ask_choose_subject_parent).performClick();
		ListView subjects = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Item 1 of the popup's list is expected to be math, and clicking it fills
		// ask_choose_subject_txt.
		subjects.performItemClick(subjects.getAdapter().getView(1, null, subjects), 1, 1);
		assertEquals("数学", ((TextView) ask.findViewById(R.id.ask_choose_subject_txt)).getText().toString());
		// With text, a subject and an account all present, submit shows a ProgressDialog.
		submit.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}
}
