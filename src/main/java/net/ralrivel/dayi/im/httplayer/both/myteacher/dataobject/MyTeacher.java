/*
 * Teacher record with string fields for identity, subject, description, years worked and tutor
 * count, plus an int onlineStatus that isOnline reads. Most fields have setters, but postion has
 * only a getter, so its value comes from whatever filled the object.
 */
package net.ralrivel.dayi.im.httplayer.both.myteacher.dataobject;

/** 我的老师，onlineStatus 取 TeacherStatusEnum 的值 */
public class MyTeacher {
	private String tid;
	private String name;
	private String avatar;
	private String subject;
	private String description;
	private String postion;
	/**
	 * Kept as a string, like tutorCount, so any arithmetic needs parsing first.
	 */
	private String workedYear;
	private String tutorCount;
	private int onlineStatus;

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPostion() {
		return postion;
	}

	public String getWorkedYear() {
		return workedYear;
	}

	public void setWorkedYear(String workedYear) {
		this.workedYear = workedYear;
	}

	public String getTutorCount() {
		return tutorCount;
	}

	public void setTutorCount(String tutorCount) {
		this.tutorCount = tutorCount;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	/**
	 * Status values 1 and 2 both count as online; 0, which is the default, and any other value
	 * count as offline.
	 */
	public boolean isOnline() {
		return onlineStatus == 1 || onlineStatus == 2;
	}
}
