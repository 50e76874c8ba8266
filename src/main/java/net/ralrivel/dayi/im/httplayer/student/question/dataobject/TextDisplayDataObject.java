/*
 * Holds one read-only display String and narrows the parse result to this type.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class TextDisplayDataObject extends BaseObject {
	private String display;

	public String getDisplay() {
		return display;
	}

	/**
	 * Calls the base parser with jsonstr and desKey only, dropping returnObject, and casts the
	 * result to this type; a null result passes the cast as null.
	 */
	@Override
	public TextDisplayDataObject initWithJsonDesStr(String jsonstr, String desKey, boolean... returnObject) {
		return (TextDisplayDataObject) super.initWithJsonDesStr(jsonstr, desKey);
	}
}
