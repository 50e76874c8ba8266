/*
 * Carries a single user id, set through its setter and read by nothing in this class.
 */
package net.ralrivel.dayi.im.httplayer.student.token.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class GetTokenParams extends BaseObject {
	private String uid;

	public void setUid(String uid) {
		this.uid = uid;
	}
}
