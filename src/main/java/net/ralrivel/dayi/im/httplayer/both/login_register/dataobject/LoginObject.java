/*
 * Declares no fields of its own beyond what it inherits from BaseObject.
 */
package net.ralrivel.dayi.im.httplayer.both.login_register.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class LoginObject extends BaseObject {
}
