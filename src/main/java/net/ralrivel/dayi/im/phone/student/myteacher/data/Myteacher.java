/*
 * Holds a flag for whether the user has teachers and the list of their details, with plain getters
 * and setters.
 */
package net.ralrivel.dayi.im.phone.student.myteacher.data;

import java.util.List;

public class Myteacher {
	/**
	 * 是否有老师
	 */
	private boolean isMyTeacher;
	
	/**
	 * 老师列表
	 */
	private List<MyteacherDetail> teacherList;

	/**
	 * Returns the stored flag, not derived from teacherList.
	 */
	public boolean isMyTeacher() {
		return isMyTeacher;
	}

	public void setMyTeacher(boolean isMyTeacher) {
		this.isMyTeacher = isMyTeacher;
	}

	public List<MyteacherDetail> getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(List<MyteacherDetail> teacherList) {
		this.teacherList = teacherList;
	}
	
	
	
	
	
}
