/*
 * Request object holding uid and max_id as write-only strings, null until set.
 */
package net.ralrivel.dayi.im.httplayer.both.message.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class PushMessageRequestDataObject extends BaseObject {
	private String uid;
	private String max_id;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setMax_id(String max_id) {
		this.max_id = max_id;
	}
}
