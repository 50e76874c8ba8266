/*
 * Request object carrying a single write-only qid.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class CancelDesignateTeacherDataObject extends BaseObject {
	private String qid;

	public void setQid(String qid) {
		this.qid = qid;
	}
}
