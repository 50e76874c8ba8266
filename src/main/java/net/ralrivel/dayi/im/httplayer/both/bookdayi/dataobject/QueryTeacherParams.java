/*
 * Carries the grade and subject codes that BookDayiQueryTeacherService sends, after setting the
 * act, to look up teachers. Both stay 0 if never set.
 */
package net.ralrivel.dayi.im.httplayer.both.bookdayi.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class QueryTeacherParams extends BaseObject{
	private int grade;
	private int subjectCode;
	
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public int getSubjectCode() {
		return subjectCode;
	}
	public void setSubjectCode(int subjectCode) {
		this.subjectCode = subjectCode;
	}
}
