/*
 * Exposes one read-only token String, which is null until filled from outside this class.
 */
package net.ralrivel.dayi.im.httplayer.student.token.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class TokenObject extends BaseObject {
	private String token;

	public String getToken() {
		return token;
	}
}
