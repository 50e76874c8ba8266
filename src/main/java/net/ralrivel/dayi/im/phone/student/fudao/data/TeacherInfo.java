/*
 * Read-only holder for one teacher entry; subject is the only field with a setter, so callers can
 * rewrite it after the object is filled.
 */
package net.ralrivel.dayi.im.phone.student.fudao.data;

/**
 * 在线老师（TCP 126 列表项、105 老师上线）；subject 为科目代码串，grade 为空格分隔的年级，status 取 TeacherStatusEnum 的值
 */
public class TeacherInfo {
	private String uid;
	private String nickname;
	private String imgurl;
	private String grade;
	private String subject;
	private String status;
	private String word;
	private String titlepost;
	private String start_work;
	/**
	 * Unlike the String fields, this and commentCount are primitives, so an absent value reads as
	 * 0.0 or 0, never null.
	 */
	private double goodEvaluateRating;
	private int commentCount;

	public String getUid() {
		return uid;
	}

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

	public String getWord() {
		return word;
	}

	public String getTitlepost() {
		return titlepost;
	}

	public String getStart_work() {
		return start_work;
	}

	public double getGoodEvaluateRating() {
		return goodEvaluateRating;
	}

	public int getCommentCount() {
		return commentCount;
	}
}
