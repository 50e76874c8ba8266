/*
 * Adds no fields or methods to BaseObject; its type alone sets it apart.
 */
package net.ralrivel.dayi.im.httplayer.both.personinfo.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class UserSimpleInfoDataObject extends BaseObject {
}
