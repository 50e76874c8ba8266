/*
 * Read-only content text and voice length, with the length kept as a String rather than a number.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

public class QuestionVoice {
	private String content;
	private String voicelength;

	public String getContent() {
		return content;
	}

	public String getVoicelength() {
		return voicelength;
	}
}
