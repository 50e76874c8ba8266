/*
 * Adds nothing to BaseObject; it differs from it only by its type name.
 */
package net.ralrivel.dayi.im.httplayer.teacher.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class ServerStatus extends BaseObject {
}
