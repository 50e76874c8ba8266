/*
 * Declares no fields or methods of its own beyond BaseObject.
 */
package net.ralrivel.dayi.im.httplayer.both.reporterror.dataobject;

import com.wellevio.lib.network.baseobject.json.BaseObject;

public class ReportErrorReqObject extends BaseObject {
}
