/*
 * Exposes one read-only String, qid, which is null unless it is filled outside this class.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class QuestionDataObject extends BaseObject {
	private String qid;

	public String getQid() {
		return qid;
	}
}
