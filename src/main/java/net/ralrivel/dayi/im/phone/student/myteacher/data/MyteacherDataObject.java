/*
 * Holds what the student's tutor screen needs: a flag for whether the student has a tutor, and the
 * list of tutor details.
 */
package net.ralrivel.dayi.im.phone.student.myteacher.data;

import java.util.List;

/**
 * 我的导师DataObject
 * @name MyteacherDataObject.java
 */ 
public class MyteacherDataObject {
	
	/** 是否拥有辅导老师 */
    private boolean isMyTeacher;
    
    /** MyteacherDetail */
    private List<MyteacherDetail> teacherList;

	public boolean isMyTeacher() {
		return isMyTeacher;
	}

	public void setMyTeacher(boolean isMyTeacher) {
		this.isMyTeacher = isMyTeacher;
	}

	/**
	 * Returns the held list itself, which is null until a list is set.
	 */
	public List<MyteacherDetail> getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(List<MyteacherDetail> teacherList) {
		this.teacherList = teacherList;
	}    
}
