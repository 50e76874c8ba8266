/*
 * Request object holding write-only pid, cid and gid strings; any field left unset stays null.
 */
package net.ralrivel.dayi.im.httplayer.both.area.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class SchoolRequestDataObject extends BaseObject {
	private String pid;
	private String cid;
	private String gid;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}
}
