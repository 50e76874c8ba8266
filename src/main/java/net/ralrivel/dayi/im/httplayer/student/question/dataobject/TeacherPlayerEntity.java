/*
 * Serves both directions: uid and qid are set to ask, while mp4, mp3 and txt have getters only and
 * are read from a reply. qid alone has both a getter and a setter.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/** 辅导录像，也作取录像的请求 */
public class TeacherPlayerEntity extends BaseObject {
	private String uid;
	private String qid;
	private String mp4;
	private String mp3;
	private String txt;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getMp4() {
		return mp4;
	}

	public String getMp3() {
		return mp3;
	}

	public String getTxt() {
		return txt;
	}
}
