/*
 * Exercises the question list, answer detail, rating, cancel and search screens against the stub
 * servers. Each test registers a fresh student through student(), adds questions straight into the
 * stub State, then opens screens and polls with until. answered() fills in the fields a teacher's
 * answer sets, and open() builds AnswerActivity for a qid and reads its private view field through
 * ReflectionHelpers. Tests read the returned State.Question objects after the screens act,
 * expecting the stub to change them in place.
 */
package net.ralrivel.dayi.im.phone.student.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualatia.dayi.R;
import com.qualatia.dayi.TestServers;
import com.qualatia.dayi.TestServers.Inbox;
import com.wellevio.lib.controls.dialog.LoadingDialog;

import java.util.function.BooleanSupplier;

import net.ralrivel.dayi.im.httplayer.both.login_register.dataobject.UserInfoObject;
import net.ralrivel.dayi.im.httplayer.both.question.dataobject.QuestionInfo;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.QuestionDetailMark;
import net.ralrivel.dayi.im.httplayer.student.question.webservice.GiveEvaluateRequest;
import net.ralrivel.dayi.im.phone.student.myquestion.controller.AllPrintActivity;
import net.ralrivel.dayi.im.phone.student.question.controller.AnswerActivity;
import net.ralrivel.dayi.im.phone.student.question.controller.MyFudaoEvaluateActivity;
import net.ralrivel.dayi.im.phone.student.question.controller.QuestionListActivity;
import net.ralrivel.dayi.im.phone.student.question.model.adapter.QuestionAdapter;
import net.ralrivel.dayi.im.phone.student.question.view.AnswerView;
import net.ralrivel.dayi.im.phone.student.search.controller.SearchActivity;
import net.ralrivel.dayi.im.phone.student.search.controller.SearchResultActivity;
import net.ralrivel.dayi.im.phone.student.search.view.SearchResultView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.State;

/** My questions and search, as a new student uses them, against the stub. */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {
	/**
	 * Static, so each student() call in the run gets a new number: the first is 13900008100.
	 */
	private static int phone = 8100;

	private State.User student() throws Exception {
		State.User u = TestServers.get().state.register("1390000" + phone++, "secret1");
		// A new singleton holding only uid, nickname and the login flag replaces any user left
		// from an earlier test.
		UserInfoObject me = new UserInfoObject();
		me.setUid(u.uid);
		me.setNickname(u.nickname);
		me.setLogin(true);
		UserInfoObject.setUserInfoObject(me);
		return u;
	}

	private static State.Question answered(State.Question q) {
		// The status value these tests use for an answered question, with a teacher, an answer
		// text and an answer time 120000 after the posting time.
		q.status = 3;
		q.teacherID = "9001";
		q.teacherName = "王老师";
		q.answer = "x=2";
		q.answerTime = q.time + 120000;
		return q;
	}

	/**
	 * Polls at most 100 times with TestServers.idleFor(100) between checks, then fails the test if
	 * the condition still does not hold.
	 */
	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			TestServers.idleFor(100);
		}
		assertTrue(done.getAsBoolean());
	}

	private static AnswerView open(State.Question q) throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class).putExtra("qid", q.qid);
		AnswerActivity a = Robolectric.buildActivity(AnswerActivity.class, in).setup().get();
		AnswerView view = ReflectionHelpers.getField(a, "view");
		// The question text appears only after the detail request returns, so seeing it means the
		// screen has loaded.
		until(() -> view.studentQuestionContent.getText().toString().contains(q.text));
		return view;
	}

	@Test
	public void twoPostedQuestionsBothShowInTheList() throws Exception {
		State state = TestServers.get().state;
		State.User me = student();
		state.addQuestion(me.uid, "求函数的最小值", null, "2");
		state.addQuestion(me.uid, "这个句子怎么翻译", null, "8");
		ListView list = Robolectric.buildActivity(QuestionListActivity.class).setup().get().findViewById(R.id.my_question_listview);
		// The adapter and its rows arrive with the server's reply, so the test waits for both
		// questions.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		QuestionAdapter adapter = (QuestionAdapter) list.getAdapter();
		// The later question is expected first, so the list puts the most recent question at the
		// top.
		assertEquals("这个句子怎么翻译", adapter.getDataList().get(0).getInfor());
		assertEquals("求函数的最小值", adapter.getDataList().get(1).getInfor());
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	/** The picture preview shows its loading dialog while the picture loads and closes it four seconds on. */
	@Test
	public void thePicturePreviewShowsItsLoadingDialogAndThenClosesIt() throws Exception {
		// The picture is served by the stub's web server.
		String picture = TestServers.get().webBase() + "/images/invite_bg.png";
		Robolectric.buildActivity(AllPrintActivity.class, new Intent().putExtra("imgPath", picture)).setup();
		// The static dialog field has to be set and showing as soon as setup returns.
		assertTrue(LoadingDialog.mLoadingDialog != null && LoadingDialog.mLoadingDialog.isShowing());
		// Four seconds of main-looper time runs the delayed close, after which the static field is
		// expected to be cleared.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		assertTrue(LoadingDialog.mLoadingDialog == null);
	}

	@Test
	public void theDetailShowsTheQuestionAndAddsADiscussionReply() throws Exception {
		State.User me = student();
		String picture = TestServers.get().webBase() + "/images/invite_bg.png";
		State.Question q = answered(TestServers.get().state.addQuestion(me.uid, "三角形内角和是多少", picture, "2"));
		AnswerView view = open(q);
		// The detail screen is expected to keep the picture URL it was given.
		assertEquals(picture, view.getStudentAskQuestionImg());

		// An empty discussion box is refused before any request.
		view.studentDiscussTxtSendBtn.performClick();
		assertEquals("请输入讨论内容", ShadowToast.getTextOfLatestToast());
		view.studentDiscussContentTxt.setText("为什么是180度");
		view.studentDiscussTxtSendBtn.performClick();
		until(() -> view.discussDetailLV.getAdapter() != null && view.discussDetailLV.getAdapter().getCount() == 1);
		View row = view.discussDetailLV.getAdapter().getView(0, null, view.discussDetailLV);
		assertEquals("为什么是180度", ((TextView) row.findViewById(R.id.cell_answer_discuss_detail_content_txt)).getText().toString());
		// The stub stores the reply under the student's nickname in the question's discussion
		// list.
		assertEquals(me.nickname, q.discussion.get(0).name);
	}

	@Test
	public void aFrozenQuestionWithOnlyTheStudentsDiscussionShowsTheAdminBlock() throws Exception {
		State.User me = student();
		State.Question q = TestServers.get().state.addQuestion(me.uid, "被冻结的题", null, "2");
		// Status 4 plus a single discussion entry by the student is the case that is expected to
		// show the admin block.
		q.status = 4;
		State.Discuss mine = new State.Discuss();
		mine.uid = me.uid;
		mine.name = me.nickname;
		mine.content = "老师在吗";
		mine.student = true;
		q.discussion.add(mine);
		AnswerView view = open(q);
		until(() -> view.discussDetailLV.getAdapter() != null);
		assertEquals(View.VISIBLE, view.discussAdminParent.getVisibility());
		assertEquals(View.VISIBLE, view.gotoKnow.getVisibility());
	}

	@Test
	public void ratingStoresTheStars() throws Exception {
		State.User me = student();
		State.Question waiting = TestServers.get().state.addQuestion(me.uid, "还没解答的题", null, "5");
		State.Question q = answered(TestServers.get().state.addQuestion(me.uid, "电路图怎么画", null, "5"));
		Inbox inbox = new Inbox();
		// Rating a question with no answer yet returns a negative arg2; the answered one returns 0
		// and stores the score as text.
		assertTrue(rate(inbox, waiting, 4).arg2 < 0);
		assertEquals(0, rate(inbox, q, 4).arg2);
		assertEquals("4", q.answerScore);
		AnswerView view = open(q);
		// The rating bars fill only after the detail loads, and the service bar and comment come
		// from the fixed values in rate.
		until(() -> view.answerQualityRatingbar.getProgress() == 4);
		assertEquals(5, view.serviceAttitudeRatingbar.getProgress());
		assertEquals("讲得清楚", view.evaluateContent.getText().toString());
	}

	/**
	 * Sends a rating with a fixed service score of 5 and a fixed comment, and returns the reply
	 * message from the inbox.
	 */
	private static Message rate(Inbox inbox, State.Question q, int stars) throws Exception {
		QuestionDetailMark mark = new QuestionDetailMark();
		mark.setQid(q.qid);
		mark.setUid(q.uid);
		mark.setAnswer_score(String.valueOf(stars));
		mark.setServer_score("5");
		mark.setText_mark("讲得清楚");
		new GiveEvaluateRequest(inbox, RuntimeEnvironment.getApplication()).StartRequest(mark);
		return inbox.next();
	}

	@Test
	public void tutoringRatingStoresEachBarUnderItsOwnScore() throws Exception {
		State.User me = student();
		State.Question q = answered(TestServers.get().state.addQuestion(me.uid, "浮力怎么算", null, "5"));
		Intent in = new Intent(RuntimeEnvironment.getApplication(), MyFudaoEvaluateActivity.class)
				.putExtra("qid", q.qid).putExtra("serviceTime", "125000");
		ActivityController<MyFudaoEvaluateActivity> controller = Robolectric.buildActivity(MyFudaoEvaluateActivity.class, in).setup();
		Activity a = controller.get();
		((RatingBar) a.findViewById(R.id.my_ratingbar_slfx)).setRating(2);
		((RatingBar) a.findViewById(R.id.my_ratingbar_ffzj)).setRating(3);
		((TextView) a.findViewById(R.id.my_yijian_text)).setText("总结太简单");
		// Submitting sends both bars; the stub stores each under its own field as float text, so 2
		// becomes "2.0".
		a.findViewById(R.id.pingfen_btn_submit).performClick();
		until(() -> q.analyseScore != null);
		assertEquals("2.0", q.analyseScore);
		assertEquals("3.0", q.summaryScore);
		// The screen is taken down here so it does not stay open into later tests.
		controller.pause().stop().destroy();
	}

	@Test
	public void cancellingAQuestionChangesItsStatus() throws Exception {
		State.User me = student();
		State.Question q = TestServers.get().state.addQuestion(me.uid, "不想问了的题", null, "4");
		AnswerView view = open(q);
		// A question that is still waiting shows the cancel button.
		assertEquals(View.VISIBLE, view.questionCancelBtn.getVisibility());
		view.questionCancelBtn.performClick();
		// Cancelling asks first, and the first dialog button confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button1).performClick();
		// The stub is expected to set status 11, and the toast comes after that.
		until(() -> q.status == 11);
		until(() -> "问题已取消".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void searchFindsAPostedQuestionAndKeepsTheKeyword() throws Exception {
		State.User me = student();
		State.Question q = TestServers.get().state.addQuestion(me.uid, "梯形的面积公式是什么", null, "2");
		Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((TextView) search.findViewById(R.id.string_keyword_search)).setText("梯形");
		search.findViewById(R.id.btn_search_list).performClick();
		// The search screen is expected to pass the typed text on in the keyword extra.
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals("梯形", next.getStringExtra("keyword"));

		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
		SearchResultView view = ReflectionHelpers.getField(result, "view");
		// The result list fills after the server answers, and its first item must be the seeded
		// question, matched by qid.
		until(() -> view.listViewSearchResult.getAdapter() != null);
		assertEquals(q.qid, ((QuestionInfo) view.listViewSearchResult.getAdapter().getItem(0)).getXid());

		((android.widget.RadioButton) search.findViewById(R.id.zuijin_search)).setChecked(true);
		// Checking this radio button switches to the history list, whose first entry should be the
		// keyword just searched.
		ListView history = search.findViewById(R.id.my_search_list);
		assertEquals("梯形", history.getAdapter().getItem(0));
	}
}
