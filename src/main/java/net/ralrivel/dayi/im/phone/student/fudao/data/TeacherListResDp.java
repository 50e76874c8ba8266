/*
 * Holder for a subject and its teacher list; the list is null, not empty, when it was never
 * filled.
 */
package net.ralrivel.dayi.im.phone.student.fudao.data;

import java.util.List;

/**
 * 老师列表（TCP 126），subject 为所请求的科目，"0" 为全部
 */
public class TeacherListResDp {
	private String subject;
	private List<TeacherInfo> teacherList;

	public String getSubject() {
		return subject;
	}

	public List<TeacherInfo> getTeacherList() {
		return teacherList;
	}
}
