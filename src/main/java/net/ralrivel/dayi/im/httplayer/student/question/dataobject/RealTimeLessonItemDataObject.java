/*
 * Read-only record of one session: qid, subject, ask time, answerer name, an int tutor_len, int
 * status and isMark, String markLevel and isNew, thumbnails, and a nested TeacherPlayerEntity in
 * tutorCase. Only getters exist.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

/** 一次实时辅导 */
public class RealTimeLessonItemDataObject {
	private String qid;
	private String subject;
	private String asktime;
	private String answername;
	private int tutor_len;
	private int status;
	private int isMark;
	private String markLevel;
	/**
	 * isNew is a String here, not a boolean, so checks must compare text.
	 */
	private String isNew;
	private String thumbnails;
	/**
	 * A nested object; getTutorCase returns null when no case data was filled.
	 */
	private TeacherPlayerEntity tutorCase;

	public String getQid() {
		return qid;
	}

	public String getSubject() {
		return subject;
	}

	public String getAsktime() {
		return asktime;
	}

	public String getAnswername() {
		return answername;
	}

	public int getTutor_len() {
		return tutor_len;
	}

	public int getStatus() {
		return status;
	}

	public int getIsMark() {
		return isMark;
	}

	public String getMarkLevel() {
		return markLevel;
	}

	public String getIsNew() {
		return isNew;
	}

	public String getThumbnails() {
		return thumbnails;
	}

	public TeacherPlayerEntity getTutorCase() {
		return tutorCase;
	}
}
