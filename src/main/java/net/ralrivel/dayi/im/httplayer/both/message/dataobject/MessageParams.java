/*
 * Key/value data object built on BaseObject. Both fields start as empty strings, so the getters
 * return "" rather than null until they are set.
 */
package net.ralrivel.dayi.im.httplayer.both.message.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class MessageParams extends BaseObject {
	private String custom_key="";
	private String custom_value="";
	public String getCustom_key() {
		return custom_key;
	}
	public void setCustom_key(String custom_key) {
		this.custom_key = custom_key;
	}
	public String getCustom_value() {
		return custom_value;
	}
	public void setCustom_value(String custom_value) {
		this.custom_value = custom_value;
	}
}
