/*
 * Plain JUnit tests without Robolectric. One encrypts a JSON answer with Des under an
 * eight-character key and checks that initWithJsonDesStr decrypts it and maps its fields,
 * including the image list and the nested video object. The other checks which online status
 * values count as online.
 */
package net.ralrivel.dayi.im.httplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellevio.lib.encryption.Des;

import net.ralrivel.dayi.im.httplayer.both.myteacher.dataobject.MyTeacher;
import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TutorDetailDataObject;

import org.junit.Test;

/** Rules of the web API data objects. */
public class DataObjectsTest {

	@Test
	public void tutorDetailParsesEncryptedAnswerWithNestedVideo() throws Exception {
		String json = "{\"teacherName\":\"王老师\",\"isMark\":1,\"tutorImg\":[\"a.png\",\"b.png\"],"
				+ "\"tutorVideo\":{\"qid\":\"7\",\"mp4\":\"v.mp4\"}}";
		// The key used to encrypt is passed again to decrypt, so this is a round trip through Des.
		TutorDetailDataObject d = new TutorDetailDataObject().initWithJsonDesStr(Des.encryptDES(json, "k3y-8chr"), "k3y-8chr");
		assertEquals("王老师", d.getTeacherName());
		assertEquals(1, d.getIsMark());
		assertEquals(2, d.getTutorImg().size());
		assertEquals("v.mp4", d.getTutorVideo().getMp4());
	}

	@Test
	public void teacherIsOnlineOnlyWhenFreeOrBusy() {
		MyTeacher t = new MyTeacher();
		// Values on both sides of the online ones; of all values tried, only 1 and 2 report
		// online.
		int[] offline = {-1, 0, 3};
		for (int s : offline) {
			t.setOnlineStatus(s);
			assertFalse(t.isOnline());
		}
		t.setOnlineStatus(1);
		assertTrue(t.isOnline());
		t.setOnlineStatus(2);
		assertTrue(t.isOnline());
	}
}
