/*
 * Response object carrying a single result string, read through getResult.
 */
package net.ralrivel.dayi.im.httplayer.both.direct.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class HaveBuyLessionDo extends BaseObject {
	private String result;

	public String getResult() {
		return result;
	}
}
