/*
 * Carries one student id, stuID, written through its setter and read by nothing in this class.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class StudentAccountRequestDataObject extends BaseObject {
	private String stuID;

	public void setStuID(String stuID) {
		this.stuID = stuID;
	}
}
