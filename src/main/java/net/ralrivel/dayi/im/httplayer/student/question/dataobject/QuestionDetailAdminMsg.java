/*
 * Read-only user name and avatar, both Strings; with no setters, their values come from outside
 * this class.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

public class QuestionDetailAdminMsg {
	private String username;
	private String avatar;

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}
}
