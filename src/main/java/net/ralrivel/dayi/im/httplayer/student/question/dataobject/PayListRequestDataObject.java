/*
 * Carries a user id, a gid and an is_new flag; the flag is a primitive boolean, so it is false
 * unless setIs_new(true) is called.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class PayListRequestDataObject extends BaseObject {
	private String uid;
	private String gid;
	private boolean is_new;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setIs_new(boolean is_new) {
		this.is_new = is_new;
	}
}
