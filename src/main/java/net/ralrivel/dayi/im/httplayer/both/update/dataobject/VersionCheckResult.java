/*
 * Update-check response with needupdate, url and info strings; only info has a setter, so info can
 * be replaced after the object is filled.
 */
package net.ralrivel.dayi.im.httplayer.both.update.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

/** 版本检查结果，needupdate 为 "1" 表示需要更新 */
public class VersionCheckResult extends BaseObject {
	private String needupdate;
	private String url;
	private String info;

	public String getNeedupdate() {
		return needupdate;
	}

	public String getUrl() {
		return url;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
