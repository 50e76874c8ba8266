/*
 * Carries a user id and a device id, both Strings with setters only; each stays null unless set.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class MyAccountDetailRequestDataObject extends BaseObject {
	private String uid;
	private String deviceId;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
