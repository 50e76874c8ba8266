/*
 * Request object pairing a studentId with a teacherId, both write-only strings that stay null
 * until set.
 */
package net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class PrivateTutorCardParams extends BaseObject {
	private String studentId;
	private String teacherId;

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
}
