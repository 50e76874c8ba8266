/*
 * Request object linking a uid to a deviceToken for Umeng, both write-only strings that stay null
 * until set.
 */
package net.ralrivel.dayi.im.httplayer.both.umeng.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class SetUmengObject extends BaseObject {
	private String uid;
	private String deviceToken;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
}
