/*
 * Wraps a single string, mUrl, noted as a consult link.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class ConsultCustom extends BaseObject {
	private String mUrl; // 咨询链接

	/**
	 * The accessor names keep the m prefix as getmUrl and setmUrl.
	 */
	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

}
