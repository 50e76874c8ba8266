/*
 * Feedback request holding uid, username and the suggestion content, all write-only strings left
 * null unless set.
 */
package net.ralrivel.dayi.im.httplayer.both.suggestion;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class SuggestionRequestObject extends BaseObject {
	private String uid;
	private String username;
	private String content;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
