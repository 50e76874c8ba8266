/*
 * Pairs a teacher detail object with a student detail object, each reached through its own getter
 * and setter; the fields use underscore names while the accessors use camel case.
 */
package net.ralrivel.dayi.im.phone.student.fudao.data;

public class ResultInfo {
	
	private TeacherInfoDetail teacher_info;
	private StudentInfoDetail student_info;
	
	public TeacherInfoDetail getTeacherInfo() {
		return teacher_info;
	}
	public void setTeacherInfo(TeacherInfoDetail teacherInfo) {
		this.teacher_info = teacherInfo;
	}
	public StudentInfoDetail getStudentInfo() {
		return student_info;
	}
	public void setStudentInfo(StudentInfoDetail studentInfo) {
		this.student_info = studentInfo;
	}

}
