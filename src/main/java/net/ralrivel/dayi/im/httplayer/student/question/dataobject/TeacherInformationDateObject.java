/*
 * Pairs a student id and a teacher id, both Strings with setters only; nothing in this class reads
 * them back.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class TeacherInformationDateObject extends BaseObject {
	private String stuID;
	private String teacherID;

	public void setStuID(String stuID) {
		this.stuID = stuID;
	}

	public void setTeacherID(String teacherID) {
		this.teacherID = teacherID;
	}
}
