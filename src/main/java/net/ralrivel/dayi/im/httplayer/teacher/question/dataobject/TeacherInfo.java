/*
 * Carries one grade String, written through its setter and never read within this class.
 */
package net.ralrivel.dayi.im.httplayer.teacher.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class TeacherInfo extends BaseObject {
	private String grade;

	public void setGrade(String grade) {
		this.grade = grade;
	}
}
