/*
 * Read-only nickname, image URL and text_mark of one evaluation, all Strings without setters, so
 * null means never filled.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

public class TeacherEvaluateDataObject {
	private String nickname;
	private String imgurl;
	private String text_mark;

	public String getNickname() {
		return nickname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getText_mark() {
		return text_mark;
	}
}
