/*
 * Pairs a uid with a status string; both are read-only and null until filled.
 */
package net.ralrivel.dayi.im.phone.student.fudao.data;

/**
 * 老师状态变化（TCP 110），status 取 TeacherStatusEnum 的值
 */
public class TeacherUpdata {
	private String uid;
	private String status;

	public String getUid() {
		return uid;
	}

	public String getStatus() {
		return status;
	}
}
