/*
 * Read-only record of one answer: teacher id, name and avatar, time, content, image, and the
 * knowString, think and answer texts. Every field is a String with a getter only, so null means
 * the value was never filled.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

public class QuestionDetailAnswer {
	private String teacherID;
	private String teacherName;
	private String avatar;
	private String time;
	private String content;
	private String image;
	private String knowString;
	private String think;
	private String answer;

	public String getTeacherID() {
		return teacherID;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getKnowString() {
		return knowString;
	}

	public String getThink() {
		return think;
	}

	public String getAnswer() {
		return answer;
	}
}
