/*
 * Read-only discussion message: user name, avatar, time, text, image, a voice URL with its length
 * as a String, and an int isStudent flag.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

public class QuestionDetailDiscuss {
	private String username;
	private String avatar;
	private String time;
	private String content;
	private String image;
	private String voiceUrl;
	private String voiceLength;
	/**
	 * An int rather than a boolean, so callers compare it with a number; it reads 0 when absent.
	 */
	private int isStudent;

	public String getUsername() {
		return username;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getImage() {
		return image;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public String getVoiceLength() {
		return voiceLength;
	}

	public int getIsStudent() {
		return isStudent;
	}
}
