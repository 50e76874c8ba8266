/*
 * Request object for the tutoring list, carrying one write-only uid.
 */
package net.ralrivel.dayi.im.httplayer.both.privateteacher.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class QueryPrivateTutorListParams extends BaseObject {
	private String uid;

	public void setUid(String uid) {
		this.uid = uid;
	}
}
