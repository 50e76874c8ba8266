/*
 * Holds the fields of a booking request as a BaseObject, so BookDayiSubmitService can set its act
 * on it and encode it with toJsonDesStr. It has only getters and setters. No value is checked, so
 * unset strings stay null and unset codes stay 0.
 */
package net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class BookDayiSubmitForm extends BaseObject {
	private int subjectCode;
	private int gradeCode;
	/**
	 * A plain string. Whatever format the caller puts here is sent unchanged.
	 */
	private String bookTime;
	private String bookTeacherId;
	private String phoneNo;
	private String userId;

	public int getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(int subjectCode) {
		this.subjectCode = subjectCode;
	}

	public int getGradeCode() {
		return gradeCode;
	}

	public void setGradeCode(int gradeCode) {
		this.gradeCode = gradeCode;
	}

	public String getBookTime() {
		return bookTime;
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public String getBookTeacherId() {
		return bookTeacherId;
	}

	public void setBookTeacherId(String bookTeacherId) {
		this.bookTeacherId = bookTeacherId;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
