/*
 * Request object naming a uid and one message_id, both write-only strings.
 */
package net.ralrivel.dayi.im.httplayer.both.message.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class ReadMessageRequestDataObject extends BaseObject {
	private String uid;
	private String message_id;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
}
