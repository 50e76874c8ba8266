/*
 * Drives the student rating dialog through its submit button and checks what reaches the click
 * listener. Each test rates answer quality and service attitude, then clicks submit. It then
 * inspects either the text the listener captured or the latest toast. A refused submit leaves the
 * listener uncalled.
 */
package net.ralrivel.dayi.im.phone.student.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;

import com.qualatia.dayi.R;

import net.ralrivel.dayi.im.phone.student.question.controller.StudentEvaluatePopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 评价弹窗：两项都要打分，合计低于8分必须写评价，否则用默认评语 */
@RunWith(RobolectricTestRunner.class)
public class StudentEvaluatePopupDialogTest {

	/**
	 * Single slot the listener fills with "quality,attitude,text". It stays null when the dialog
	 * refuses, and JUnit builds a new instance for each test, so nothing carries over between
	 * tests.
	 */
	private final String[] sent = new String[1];

	private StudentEvaluatePopupDialog rate(int quality, int attitude) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		StudentEvaluatePopupDialog d = new StudentEvaluatePopupDialog(a);
		d.setData(null, new StudentEvaluatePopupDialog.OnItemClickListener() {
			@Override
			public void onClick(View v, int q, int s, String text) {
				sent[0] = q + "," + s + "," + text;
			}
		});
		View root = d.getContentView();
		((RatingBar) root.findViewById(R.id.student_evaluate_answer_quality_ratingbar)).setRating(quality);
		((RatingBar) root.findViewById(R.id.student_evaluate_service_attitude_ratingbar)).setRating(attitude);
		root.findViewById(R.id.student_evaluate_submit_btn).performClick();
		return d;
	}

	@Test
	public void lowScoreNeedsText() {
		// 4 + 3 = 7, which is below 8, and no text was written, so the dialog refuses.
		rate(4, 3);
		assertNull(sent[0]);
		assertEquals("请填写评价", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goodScoreGetsDefaultText() {
		// 4 + 4 = 8 is not below 8, so the empty text is replaced by the default comment.
		rate(4, 4);
		assertEquals("4,4,老师解答的很好", sent[0]);
	}

	@Test
	public void unratedQualityIsRefused() {
		rate(0, 5);
		assertNull(sent[0]);
		assertEquals("请为解答质量评分", ShadowToast.getTextOfLatestToast());
	}
}
