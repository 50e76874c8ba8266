/*
 * Paged message-list request holding a uid plus page and count, all passed as strings rather than
 * numbers, so callers convert page and count before setting them.
 */
package net.ralrivel.dayi.im.httplayer.both.message.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class MessageListRequestDataObject extends BaseObject {
	private String uid;
	private String page;
	private String count;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
