/*
 * Request parameter object for the home-page popup activity, holding a single write-only uid.
 */
package net.ralrivel.dayi.im.httplayer.both.activity.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class IndexPopupActivityParam extends BaseObject {
	private String uid;

	public void setUid(String uid) {
		this.uid = uid;
	}
}
