/*
 * Request object for the invited-user list, carrying one write-only uid.
 */
package net.ralrivel.dayi.im.httplayer.both.invitation.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class QueryInvitedRegUsersParams extends BaseObject {
	private String uid;

	public void setUid(String uid) {
		this.uid = uid;
	}
}
