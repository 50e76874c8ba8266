/*
 * Read-only evaluation of user name, avatar, content, date and evaluation, all Strings, so date
 * and evaluation need parsing before any comparison.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

/** 一条评价 */
public class ServiceEvaluateEntity {
	private String username;
	private String avatar;
	private String content;
	private String date;
	private String evaluation;

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public String getEvaluation() {
		return evaluation;
	}
}
