/*
 * Comment request holding uid, qid, content and vid, all write-only strings that stay null unless
 * set.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class AddCommentRequestDataObject extends BaseObject {
	private String uid;
	private String qid;
	private String content;
	private String vid;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}
}
