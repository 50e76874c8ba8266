/*
 * Holds an answerer name and a list of CommentDataObject entries under taolun; both are read-only
 * and null until filled.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

import java.util.List;

public class QuestionDetailDataObject extends BaseObject {
	private String answername;
	private List<CommentDataObject> taolun;

	public String getAnswername() {
		return answername;
	}

	public List<CommentDataObject> getTaolun() {
		return taolun;
	}
}
