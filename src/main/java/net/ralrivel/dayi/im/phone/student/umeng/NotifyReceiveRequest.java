/*
 * Request object with a single pushId field, extending BaseObject from the network library.
 */
package net.ralrivel.dayi.im.phone.student.umeng;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/** 推送点击上报：推送的 id */
class NotifyReceiveRequest extends BaseObject {
	private String pushId;

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}
}
