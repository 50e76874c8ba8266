/*
 * Empty BaseObject subclass that NotifyReceiveService decodes the server's encrypted reply into.
 */
package net.ralrivel.dayi.im.phone.student.umeng;

import com.wellevio.lib.network.baseobject.json.BaseObject;

class NotifyReceiveResponse extends BaseObject {
}
