/*
 * Read-only upload response carrying url and vid strings, each null when not filled.
 */
package net.ralrivel.dayi.im.httplayer.both.uploadres.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/** 上传后的资源 */
public class RemoteResDataObject extends BaseObject {
	private String url;
	private String vid;

	public String getUrl() {
		return url;
	}

	public String getVid() {
		return vid;
	}
}
