/*
 * Adds no members to BaseObject; only its type name sets it apart.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class StudentQueueObject extends BaseObject {
}
