/*
 * Request object for a mobile check, holding uid, userphone and code as write-only strings, each
 * null until its setter runs.
 */
package net.ralrivel.dayi.im.httplayer.both.login_register.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class CheckMobileAndValidNumberOjbect extends BaseObject {
	private String uid;
	private String userphone;
	private String code;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
