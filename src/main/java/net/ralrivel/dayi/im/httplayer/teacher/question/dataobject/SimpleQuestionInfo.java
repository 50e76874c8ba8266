/*
 * Carries a user id and a tid through setters, unlike the student-side class of the same name,
 * which holds qid and display.
 */
package net.ralrivel.dayi.im.httplayer.teacher.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class SimpleQuestionInfo extends BaseObject {
	private String uid;
	private String tid;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
