/*
 * Carries a user id and a task id as Strings, with setters only; the field is named userId here,
 * not uid as in the other request types.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class TaskRequestDataObject extends BaseObject {
	private String userId;
	private String taskId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
