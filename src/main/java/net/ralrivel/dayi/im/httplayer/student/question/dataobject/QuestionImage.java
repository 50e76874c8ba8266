/*
 * Wraps a single read-only file path String.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

public class QuestionImage {
	private String filepath;

	public String getFilepath() {
		return filepath;
	}
}
