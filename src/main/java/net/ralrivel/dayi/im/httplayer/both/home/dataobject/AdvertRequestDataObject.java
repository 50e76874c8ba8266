/*
 * Request payload with no fields of its own; callers only set its act.
 */
package net.ralrivel.dayi.im.httplayer.both.home.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class AdvertRequestDataObject extends BaseObject {

	public AdvertRequestDataObject() {
		super();
	}

}
