package net.ralrivel.dayi.im.phone.student.fudao.data;

import net.ralrivel.dayi.im.httplayer.student.question.dataobject.TeacherPlayerEntity;

/**
 * 老师详情（TCP 132）：queue_len 为排队人数，tutorCase 为辅导案例
 */
public class TeacherInfoDetail {
	/**
	 * Read-only holder for a teacher's detail fields plus a TeacherPlayerEntity tutoring case; as
	 * in TeacherInfo, only subject has a setter.
	 */
	private String nickname;
	private String imgurl;
	private String grade;
	private String subject;
	private String status;
	/**
	 * Kept as a String, so numeric use needs parsing first.
	 */
	private String queue_len;
	private String titlepost;
	/**
	 * Here start_work is an int, while TeacherInfo holds the same name as a String; the two do not
	 * convert without parsing.
	 */
	private int start_work;
	private String info;
	private String fengge;
	private String shenghuo;
	private String word;
	/**
	 * Nested object, null when no case is present.
	 */
	private TeacherPlayerEntity tutorCase;

	public String getNickname() {
		return nickname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getGrade() {
		return grade;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getStatus() {
		return status;
	}

	public String getQueue_len() {
		return queue_len;
	}

	public String getTitlepost() {
		return titlepost;
	}

	public int getStart_work() {
		return start_work;
	}

	public String getInfo() {
		return info;
	}

	public String getFengge() {
		return fengge;
	}

	public String getShenghuo() {
		return shenghuo;
	}

	public String getWord() {
		return word;
	}

	public TeacherPlayerEntity getTutorCase() {
		return tutorCase;
	}
}
