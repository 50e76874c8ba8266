/*
 * Request body with one write-only field, gradeId, which stays 0 until setGradeId is called.
 */
package net.ralrivel.dayi.im.phone.student.login_register.controller;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/** login_show_page 请求：学生年级 */
public class StudentGradeRequest extends BaseObject {
	private int gradeId;

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}
}
