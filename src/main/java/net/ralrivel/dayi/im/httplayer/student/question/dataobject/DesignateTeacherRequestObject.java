/*
 * Paged teacher-list request with a string uid and int grade, subject, group, type, curPage and
 * eachRows, all 0 until set. Only group also has a getter, so it is the one value callers can read
 * back after setting it.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class DesignateTeacherRequestObject extends BaseObject {
	private String uid;
	private int grade;
	private int subject;
	private int group;
	private int type;
	private int curPage;
	private int eachRows;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setEachRows(int eachRows) {
		this.eachRows = eachRows;
	}
}
