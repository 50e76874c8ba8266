/*
 * Carries a user id, a numeric unique id and a numeric type, offering setters only, so callers
 * fill it and pass it on.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class DiscoverThumbsDataObject extends BaseObject {
	private String uid;
	private int uniqueId;
	private int type;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setType(int type) {
		this.type = type;
	}
}
