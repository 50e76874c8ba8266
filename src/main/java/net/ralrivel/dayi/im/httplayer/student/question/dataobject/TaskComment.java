/*
 * Read-only tip message and list of explanation lines; getExplain returns the held list itself, so
 * changes a caller makes alter this object.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import java.util.List;

/** 任务说明 */
public class TaskComment {
	private String tipMessage;
	private List<String> explain;

	public String getTipMessage() {
		return tipMessage;
	}

	public List<String> getExplain() {
		return explain;
	}
}
