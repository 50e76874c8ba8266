/*
 * Read-only record of one asked question: asker nick name and avatar, ask time, content and image,
 * grade and subject as Strings, an int status, the assigned teacher's id and name, and
 * avgAnswerTime. Only getters exist.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

public class QuestionDetailAsk {
	private String nickName;
	private String avatar;
	private String askTime;
	private String content;
	private String image;
	private String grade;
	private String subject;
	/**
	 * Status is the only primitive here, so it reads 0, not null, when no value was filled.
	 */
	private int status;
	private String assignTeacherID;
	private String assignTeacherName;
	private String avgAnswerTime;

	public String getNickName() {
		return nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAskTime() {
		return askTime;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getGrade() {
		return grade;
	}

	public String getSubject() {
		return subject;
	}

	public int getStatus() {
		return status;
	}

	public String getAssignTeacherID() {
		return assignTeacherID;
	}

	public String getAssignTeacherName() {
		return assignTeacherName;
	}

	public String getAvgAnswerTime() {
		return avgAnswerTime;
	}
}
