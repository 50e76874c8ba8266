/*
 * Gathers a question to post: user, gid and sid ids, text content, an image URL, and an assigned
 * teacher id with a time. All seven are Strings with setters only. The two assignTeacher fields
 * stay null unless they are set.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class PostQuestionDataObject extends BaseObject {
	private String uid;
	private String gid;
	private String sid;
	private String content;
	private String imageUrl;
	private String assignTeacherID;
	private String assignTeacherTime;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setAssignTeacherID(String assignTeacherID) {
		this.assignTeacherID = assignTeacherID;
	}

	public void setAssignTeacherTime(String assignTeacherTime) {
		this.assignTeacherTime = assignTeacherTime;
	}
}
