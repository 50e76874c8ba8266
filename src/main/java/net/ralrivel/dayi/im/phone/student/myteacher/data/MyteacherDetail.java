/*
 * Holds one entry of the student's teacher list as plain fields. Only subject has a setter, so
 * every other field can be filled only by code that writes the fields directly, not through this
 * class.
 */
package net.ralrivel.dayi.im.phone.student.myteacher.data;

/**
 * 我的老师一项（TCP 145）；status 取 TeacherStatusEnum 的值
 */
public class MyteacherDetail {
	private String uid;
	private String nickname;
	private String imgurl;
	private String subject;
	private String word;
	private String start_work;
	private String answerCount;
	/**
	 * status is the only int field, and it stays 0 unless something sets it. uid through
	 * answerCount, including start_work and answerCount, are all strings.
	 */
	private int status;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getWord() {
		return word;
	}

	public String getStart_work() {
		return start_work;
	}

	public String getAnswerCount() {
		return answerCount;
	}

	public int getStatus() {
		return status;
	}
}
