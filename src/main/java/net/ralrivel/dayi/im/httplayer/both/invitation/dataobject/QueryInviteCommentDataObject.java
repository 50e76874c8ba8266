/*
 * Read-only pair of text strings, word1 and word2, describing an invitation.
 */
package net.ralrivel.dayi.im.httplayer.both.invitation.dataobject;

/** 邀请说明文字 */
public class QueryInviteCommentDataObject {
	private String word1;
	private String word2;

	public String getWord1() {
		return word1;
	}

	public String getWord2() {
		return word2;
	}
}
