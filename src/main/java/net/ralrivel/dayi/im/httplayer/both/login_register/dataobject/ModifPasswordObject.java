/*
 * Password-change request holding phone, validate and new_password as write-only strings, each
 * null until set.
 */
package net.ralrivel.dayi.im.httplayer.both.login_register.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class ModifPasswordObject extends BaseObject {
	private String phone;
	private String validate;
	private String new_password;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}

	public void setNew_password(String new_password) {
		this.new_password = new_password;
	}
}
