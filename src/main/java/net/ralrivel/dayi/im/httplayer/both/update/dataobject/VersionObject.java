/*
 * Version-check request carrying an app name and a version code, both as write-only strings.
 */
package net.ralrivel.dayi.im.httplayer.both.update.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class VersionObject extends BaseObject {
	private String appname;
	private String vercode;

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setVercode(String vercode) {
		this.vercode = vercode;
	}
}
