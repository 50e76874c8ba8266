/*
 * Read-only teacher name, post and avatar plus tutorTime and remainTime, all Strings with getters
 * only. The two time values are text, so any arithmetic on them needs parsing first.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class ServiceScoreDataObject extends BaseObject {
	private String teacherName;
	private String teacherPost;
	private String teacherAvatar;
	private String tutorTime;
	private String remainTime;

	public String getTeacherName() {
		return teacherName;
	}

	public String getTeacherPost() {
		return teacherPost;
	}

	public String getTeacherAvatar() {
		return teacherAvatar;
	}

	public String getTutorTime() {
		return tutorTime;
	}

	public String getRemainTime() {
		return remainTime;
	}
}
