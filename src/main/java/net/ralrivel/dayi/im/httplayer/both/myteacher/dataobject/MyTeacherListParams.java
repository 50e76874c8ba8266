/*
 * Declares no fields of its own beyond what BaseObject provides.
 */
package net.ralrivel.dayi.im.httplayer.both.myteacher.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class MyTeacherListParams extends BaseObject {
}
