/*
 * Read-only record of one tutoring session: its id, the teacher's id, name and image address, an
 * int grade and subject, and start and end times as millisecond longs, which default to 0.
 */
package net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject;

/** 一次私教辅导 */
public class PrivateTutorDo {
	private String id;
	private String tchId;
	private String tchName;
	private String imgUrl;
	private int grade;
	private int subject;
	private long startTimeInMillis;
	private long endTimeInMillis;

	public String getId() {
		return id;
	}

	public String getTchId() {
		return tchId;
	}

	public String getTchName() {
		return tchName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getGrade() {
		return grade;
	}

	public int getSubject() {
		return subject;
	}

	public long getStartTimeInMillis() {
		return startTimeInMillis;
	}

	public long getEndTimeInMillis() {
		return endTimeInMillis;
	}
}
